/*
 * Fixed directory paths under the external storage root for the SDK's apk, image, install, plugin
 * and config files, computed once when the class loads. prepare creates any of them that are
 * missing.
 */
package app.device;

import android.os.Environment;

import java.io.File;

/**
 * SDK文件目录
 */
public class PathConfig {

    /**
     * 存储根目录
     */
    public static final String DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Every other path is built from this directory, which ends with a slash.
     */
    private static final String SDK_DIR = DATA_DIR + "/Android/BTGoDir/";

    public static final String APK_DIR = SDK_DIR + "apk/";

    public static final String IMAGE_DIR = SDK_DIR + "image/";

    /**
     * Unlike APK_DIR and IMAGE_DIR, this path and pluginDir have no trailing slash, so callers
     * must add one before a file name.
     */
    public static final String installDir = SDK_DIR + "install";

    public static final String pluginDir = SDK_DIR + "plugin";

    public static final String storeFilePath = SDK_DIR + "config/store";

    /**
     * 创建SDK目录
     */
    public static void prepare() {
        // The config directory is listed separately because storeFilePath names a file inside it,
        // not a directory.
        String[] dirs = {APK_DIR, IMAGE_DIR, installDir, pluginDir, SDK_DIR + "config"};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
