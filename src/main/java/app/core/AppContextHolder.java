/*
 * Static store for the SDK's process-wide state. init saves the application context and
 * integration params, starts the other modules, and marks the SDK enabled only after all of them
 * return. Getters fall back to 0, an empty string or landscape while no params are set. The
 * current game Activity is held weakly, and the login listener, pay listener and pending PayInfo
 * are single slots that each new set call replaces.
 */
package app.core;

import app.nav.InstallHelper;
import app.report.SdkChannelManager;
import app.report.StatsReporter;

import android.app.Activity;
import android.content.Context;

import com.brivivia.framework.FwManager;
import com.brivivia.sdk.api.OnLoginListener;
import com.brivivia.sdk.api.OnPayListener;
import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.api.SdkParams;

import java.lang.ref.WeakReference;

/**
 * 持有应用上下文、接入参数及游戏回调
 */
public class AppContextHolder {

    private static Context sContext;
    private static SdkParams sParams;
    private static boolean sInitialized;
    private static WeakReference<Activity> sActivity;
    private static OnLoginListener sLoginListener;
    private static OnPayListener sPayListener;
    private static PayInfo sPayInfo;

    /**
     * 保存上下文和接入参数，初始化各模块
     */
    public static void init(Context context, SdkParams params) {
        // The application context is stored rather than the passed one, so this static field does
        // not keep a caller's Activity alive.
        sContext = context.getApplicationContext();
        sParams = params;
        // sInitialized is set only after every module starts, so if any of them throws, isEnabled
        // stays false.
        FwManager.init(sContext);
        InstallHelper.getInstance().init(sContext);
        StatsReporter.init(sContext);
        SdkChannelManager.initChannel(sContext);
        sInitialized = true;
    }

    public static Context getContext() {
        return sContext;
    }

    public static long getAppId() {
        return sParams == null ? 0 : sParams.getAppId();
    }

    public static String getAppKey() {
        return sParams == null ? "" : sParams.getAppKey();
    }

    public static long getChannelId() {
        return sParams == null ? 0 : sParams.getChannelId();
    }

    /**
     * 横竖屏，0横屏，1竖屏
     */
    public static int getScreenOrientation() {
        // Without params the orientation defaults to landscape.
        return sParams == null ? SdkParams.LANDSCAPE : sParams.getOrientation();
    }

    public static boolean isEnabled() {
        return sInitialized;
    }

    /**
     * 记录游戏当前的Activity
     */
    public static void onActivity(Activity activity) {
        // A weak reference lets the Activity be garbage-collected after it is destroyed, after
        // which getActivity returns null.
        sActivity = new WeakReference<>(activity);
    }

    public static Activity getActivity() {
        return sActivity == null ? null : sActivity.get();
    }

    /**
     * The two overloads are chosen by listener type, and each call replaces the earlier listener
     * of that type.
     */
    public static void setCallback(OnLoginListener listener) {
        sLoginListener = listener;
    }

    public static void setCallback(OnPayListener listener) {
        sPayListener = listener;
    }

    public static OnLoginListener getLoginListener() {
        return sLoginListener;
    }

    public static OnPayListener getPayListener() {
        return sPayListener;
    }

    /**
     * Only one pending PayInfo is kept, and a new one overwrites the last.
     */
    public static void setPayInfo(PayInfo payInfo) {
        sPayInfo = payInfo;
    }

    public static PayInfo getPayInfo() {
        return sPayInfo;
    }

}
