/*
 * Wraps the GDT action SDK behind static state. init stores the channel settings and sets enabled
 * only when both the user action set id and the secret key are present and this is the main
 * process. Every reporting method checks enabled first, so calls made before a successful init, or
 * after SdkChannelManager turns reporting off, are dropped. logAction is the only path to the SDK.
 */
package app.report;

import app.device.AppHelper;

import android.content.Context;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

/**
 * 广点通广告信息统计上报
 */
public class GdtStatsReporter {

    /** sdk是否开启 */
    public static boolean enabled;
    /** Application Context */
    public static Context appContext;
    /**
     * 广点通用户行为数据集ID
     */
    public static String userActionSetId;

    /**
     * 广点通应用密钥
     */
    public static String appSecretKey;

    /**
     * 渠道号
     */
    public static String channelId;

    public static void setEnabled(boolean enabled) {
        GdtStatsReporter.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 用户打开应用(启动)
     */
    public static void onAppStart() {
        if (!enabled) {
            return;
        }
        logAction("START_APP", null);
    }

    /**
     * 完成订单(成功提交订单)
     */
    public static void onOrderComplete() {
        if (!enabled) {
            return;
        }
        logAction("COMPLETE_ORDER", null);
    }

    /**
     * 用户注册(注册成功)
     */
    public static void onRegister() {
        if (!enabled) {
            return;
        }
        logAction("REGISTER", null);
    }

    public static String buildConfigJson() {
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Null settings are written as empty strings, so the JSON always has all three keys.
            // Any failure makes the method return an empty string.
            jsonObject.put("userActionSetID", userActionSetId == null ? "" : userActionSetId);
            jsonObject.put("appSecretKey", appSecretKey == null ? "" : appSecretKey);
            jsonObject.put("channelId", channelId == null ? "" : channelId);
            ret = jsonObject.toString();
        } catch (Exception e) {
            // 忽略，返回空串
        }
        return ret;
    }

    public static void init(Context appContext, String userActionSetId, String appSecretKey, String channelId) {
        // Stores the application context rather than the caller's. The settings are stored even
        // when the early return below leaves the SDK uninitialized.
        GdtStatsReporter.appContext = appContext.getApplicationContext();
        GdtStatsReporter.userActionSetId = userActionSetId;
        GdtStatsReporter.appSecretKey = appSecretKey;
        GdtStatsReporter.channelId = channelId;
        // init never clears enabled, so a failed re-init after an earlier success leaves reporting
        // on unless setEnabled(false) was called first.
        if (TextUtils.isEmpty(userActionSetId)
                || TextUtils.isEmpty(appSecretKey)
                || !AppHelper.isMainProcess(appContext)) {
            return;
        }
        GDTAction.init(GdtStatsReporter.appContext,
                userActionSetId,
                appSecretKey);
        LogUtil.d("sdkstatis", "--✔initGdtSdk. " +
                "userActionSetID=" + userActionSetId);
        enabled = true;
    }

    public static void logAction(String actionType, JSONObject action) {
        if (!enabled) {
            return;
        }
        LogUtil.d("sdkstatis", "--(广点通" + channelId + ")actionType=" + actionType);
        if (action == null) {
            GDTAction.logAction(actionType);
            return;
        }
        GDTAction.logAction(actionType, action);
    }

    public static void onPurchase(int productId, int purchaseAmount) {
        if (!enabled) {
            return;
        }
        // SdkChannelManager passes the pay type in as productId. A purchase with a non-positive
        // amount or one of the two excluded ids is not logged.
        if (!SdkChannelManager.isValidPurchase(productId, purchaseAmount)) {
            return;
        }
        try {
            JSONObject action = new JSONObject();
            action.put("value", purchaseAmount );
            logAction("PURCHASE", action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
