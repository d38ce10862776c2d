/*
 * Singleton whose isLoaded tries to load the plugin_phone native library on every call and returns
 * false instead of throwing when loading fails.
 */
package sdk.manager.loader;

/**
 * 插件动态库加载
 */
public class DynamicLibLoader {
    public static final DynamicLibLoader INSTANCE = new DynamicLibLoader();

    public static DynamicLibLoader getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        try {
            System.loadLibrary("plugin_phone");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
