/*
 * Singleton holding the state of a pay call: which checks are done (main thread, permissions,
 * WeChat, QQ, environment), the parsed request parameters, the version and the pay request map.
 * Callers set these flags through the setters as each check finishes, and reset clears the
 * per-call state before the next call. pluginInitialized, wechatRequired and dynamicLibLoaded are
 * not cleared by reset, so their values carry over between calls.
 */
package sdk.manager.state;

import com.ipaynow.plugin.manager.route.dto.RequestParams;

import java.util.Map;

/**
 * 插件状态
 */
public class PayStateManager {
    public static final PayStateManager INSTANCE = new PayStateManager();

    /**
     * pluginInitialized has only a getter here, so it changes only through a direct write to the
     * field.
     */
    public boolean pluginInitialized;
    public boolean mainThreadVerified;
    public boolean permissionsVerified;
    public RequestParams requestParams;
    public String version;
    public Map<String, String> payRequest;
    /**
     * wechatRequired has no setter here and is not touched by reset.
     */
    public boolean wechatRequired;
    public boolean wechatAvailable;
    public boolean wechatChecked;
    public boolean qqAvailable;
    public boolean qqChecked;
    public boolean environmentChecked;
    public boolean dynamicLibLoaded;

    public static PayStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * 重置本次调用的检查状态
     */
    public void reset() {
        // Leaves pluginInitialized, wechatRequired and dynamicLibLoaded alone, so a library load
        // or initialization recorded earlier still counts for the new call.
        mainThreadVerified = false;
        permissionsVerified = false;
        requestParams = null;
        version = null;
        payRequest = null;
        wechatAvailable = false;
        wechatChecked = false;
        qqAvailable = false;
        qqChecked = false;
        environmentChecked = false;
    }

    public boolean isPluginInitialized() {
        return pluginInitialized;
    }

    public boolean isMainThreadVerified() {
        return mainThreadVerified;
    }

    public void setMainThreadVerified(boolean mainThreadVerified) {
        this.mainThreadVerified = mainThreadVerified;
    }

    public boolean isPermissionsVerified() {
        return permissionsVerified;
    }

    public void setPermissionsVerified(boolean permissionsVerified) {
        this.permissionsVerified = permissionsVerified;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getPayRequest() {
        return payRequest;
    }

    public void setPayRequest(Map<String, String> payRequest) {
        this.payRequest = payRequest;
    }

    public boolean isWechatRequired() {
        return wechatRequired;
    }

    public void setWechatAvailable(boolean wechatAvailable) {
        this.wechatAvailable = wechatAvailable;
    }

    public void setWechatChecked(boolean wechatChecked) {
        this.wechatChecked = wechatChecked;
    }

    public void setQqAvailable(boolean qqAvailable) {
        this.qqAvailable = qqAvailable;
    }

    public void setQqChecked(boolean qqChecked) {
        this.qqChecked = qqChecked;
    }

    public void setEnvironmentChecked(boolean environmentChecked) {
        this.environmentChecked = environmentChecked;
    }

    public boolean isDynamicLibLoaded() {
        return dynamicLibLoaded;
    }

    public void setDynamicLibLoaded(boolean dynamicLibLoaded) {
        this.dynamicLibLoaded = dynamicLibLoaded;
    }
}
