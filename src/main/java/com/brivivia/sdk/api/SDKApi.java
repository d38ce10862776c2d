/*
 * Provides the SDK's static entry points for the game. init sets up device ids, shared context and
 * crash reporting, and login, pay, exit and the floating window then act on that shared state.
 * Most calls throw on a null argument, return silently when AppContextHolder.isEnabled() is false,
 * and record the current Activity through AppContextHolder.onActivity before starting a flow.
 * Login and pay each register their listener with AppContextHolder.setCallback, and pay also
 * stores its PayInfo there before handing off to AppHelper. The static sFloatWindow is shared by
 * showFloatView, removeFloatView and the exit dialog.
 */
package com.brivivia.sdk.api;

import app.core.AppContextHolder;
import app.nav.FloatWindow;
import app.nav.DeviceIdHelper;
import app.report.CrashHandler;
import app.report.EventReporter;
import app.report.StatsReporter;
import app.device.PathConfig;
import app.device.AppHelper;
import app.core.TaskRunner;
import app.user.UserSession;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.permission.OnPermissionListener;
import com.brivivia.sdk.permission.PermissionActivity;

/**
 * SDK统一接入对外接口
 */
public class SDKApi {

    /**
     * login returns at once while this flag is true. The flag is public, and this class only reads
     * it.
     */
    public static boolean sIsLogining = false;

    /**
     * Holds the window last created by showFloatView. removeFloatView and the exit dialog detach
     * it and reset the field to null, so null means this class holds no attached window.
     */
    private static FloatWindow sFloatWindow = null;

    /**
     * A null context or null params throws a RuntimeException before anything is set up.
     * DeviceIdHelper is started first, and then AppContextHolder receives the context and params
     * that later calls read back through it.
     */
    public static void init(Context context, SdkParams params) {
        if (context == null) {
            throw new RuntimeException("context can't be null.");
        }
        if (params == null) {
            throw new RuntimeException("sdkParams can't be null.");
        }
        LogUtil.d("--BTGoSDK->init()");

        DeviceIdHelper.getInstance().init(context, null);

        AppContextHolder.init(context, params);
        LogUtil.d("--sdkparams=appId=" + params.getAppId() + ",orientation=" + params.getOrientation()
                + ",channelId=" + params.getChannelId());
        AppHelper.preloadConfig();
        AppHelper.showPendingPush();
        // Reports event 1. Then, as the last step, init installs CrashHandler as the default
        // uncaught-exception handler for all threads, replacing any default that was set earlier.
        EventReporter.reportEvent(1);
        // 初始化崩溃日志收集
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static void login(final Activity activity, final OnLoginListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        // When the SDK is disabled, login does nothing, and this method calls no listener
        // callback.
        if (!AppContextHolder.isEnabled()) {
            return;
        }
        if (sIsLogining) {
            return;
        }
        LogUtil.d("--BTGoSDK->login()");
        // Requests phone-state and storage permissions. Both the denied and the granted callbacks
        // go on to startLogin, so login proceeds whatever the user chooses.
        PermissionActivity.checkAndRequestPermissions(activity, new String[] {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, false, new OnPermissionListener() {
            @Override
            public void onPermissionDenied() {
                startLogin(activity, listener);
            }

            @Override
            public void onPermissionGranted() {
                startLogin(activity, listener);
            }
        });

    }

    private static void startLogin(Activity activity, OnLoginListener listener) {
        // Prepares paths, then records the activity and listener with AppContextHolder before
        // AppHelper.startAuthFlow runs, so both are in place when the auth flow begins.
        PathConfig.prepare();
        AppContextHolder.onActivity(activity);
        AppContextHolder.setCallback(listener);
        AppHelper.startAuthFlow(activity);
    }

    public static String getOaid() {
        // Blocks the calling thread until DeviceIdHelper reports ready. wait() releases the
        // helper's monitor while it sleeps, and the loop re-checks isReady after every wake-up. An
        // interrupt is printed and the loop keeps waiting, so the method returns only once the
        // helper is ready.
        synchronized (DeviceIdHelper.getInstance()) {
            while (!DeviceIdHelper.getInstance().isReady()) {
                try {
                    DeviceIdHelper.getInstance().wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return DeviceIdHelper.getInstance().getOaid();
    }

    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (payInfo == null) {
            throw new RuntimeException("payInfo can't be null.");
        }
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        if (!AppContextHolder.isEnabled()) {
            return;
        }
        // Paying needs a logged-in session with a non-empty token. Without one, a toast asks the
        // user to log in, and no listener is registered or called.
        if (!UserSession.isLoggedIn() || TextUtils.isEmpty(UserSession.getToken())) {
            ToastUtil.show("请先登录");
            return;
        }
        LogUtil.d("--BTGoSDK->pay()");
        AppContextHolder.onActivity(activity);
        // Overwrites coupon and serverPayData on the caller's object with empty strings before it
        // is stored, so any values the game set in them are lost.
        payInfo.setCoupon("");
        payInfo.setServerPayData("");
        AppContextHolder.setCallback(listener);
        AppContextHolder.setPayInfo(payInfo);
        // The activity, listener and PayInfo are all stored before AppHelper.startRealNameCheck
        // runs, so they are already set when payment continues from there.
        AppHelper.startRealNameCheck(activity);
    }

    public static void reportRoleInfo(RoleInfo roleInfo) {
        LogUtil.d("--BTGoSDK->reportRoleInfo()");
        AppHelper.uploadRoleInfo(roleInfo);
    }

    public static void exitSdk(Activity activity, final RoleInfo roleInfo) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!AppContextHolder.isEnabled()) {
            return;
        }
        LogUtil.d("--BTGoSDK->exitSdk()");
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("您确定要退出游戏吗？");
        // On confirm, the dialog reports the role, detaches any float window, reports event 21,
        // waits one second on the thread that handles the click, and then kills this process.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportRoleInfo(roleInfo);
                if (sFloatWindow != null) {
                    sFloatWindow.detach();
                    sFloatWindow = null;
                }
                EventReporter.reportEvent(21);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Process.killProcess(Process.myPid());
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each lifecycle hook from here through onStop follows the same steps. It throws
     * IllegalArgumentException on a null activity, checks the main thread through
     * AppHelper.checkMainThread, logs, and records the activity with AppContextHolder.onActivity.
     * In this hook, requestCode, resultCode and intent are not used.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onActivityResult must run on main thread");
        LogUtil.d("--BTGoSDK.onActivityResult->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onBackPressed(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onBackPressed must run on main thread");
        LogUtil.d("--BTGoSDK.onBackPressed->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onCreate(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onCreate must run on main thread");
        LogUtil.d("--BTGoSDK.onCreate->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onDestroy(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onDestroy must run on main thread");
        LogUtil.d("--BTGoSDK.onDestroy->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onNewIntent must run on main thread");
        LogUtil.d("--BTGoSDK.onNewIntent->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onPause(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onPause must run on main thread");
        LogUtil.d("--BTGoSDK.onPause->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onRestart(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onRestart must run on main thread");
        LogUtil.d("--BTGoSDK.onRestart->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onResume(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onResume must run on main thread");
        LogUtil.d("--BTGoSDK.onResume->activity=" + activity);
        AppContextHolder.onActivity(activity);
        // Only onResume also reports an app-start event, so one is sent on every resume and not
        // just the first.
        StatsReporter.onEventAppStart();
    }

    public static void onStart(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onStart must run on main thread");
        LogUtil.d("--BTGoSDK.onStart->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    public static void onStop(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity参数不能为null.");
        }
        AppHelper.checkMainThread("onStop must run on main thread");
        LogUtil.d("--BTGoSDK.onStop->activity=" + activity);
        AppContextHolder.onActivity(activity);
    }

    /**
     * Does nothing unless the SDK is enabled and a user is logged in, and it also returns when
     * FloatWindow.isTopActivity(activity) is true.
     */
    public static void showFloatView(final Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!AppContextHolder.isEnabled()) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (FloatWindow.isTopActivity(activity)) {
            return;
        }
        LogUtil.d("--BTGoSDK->showFloatView()");
        // Creating and attaching the window happen later, through TaskRunner.post. Any exception
        // from attach is ignored, and sFloatWindow keeps the new window even if the attach failed.
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                sFloatWindow = new FloatWindow(activity);
                try {
                    sFloatWindow.attach();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs with no enabled or login checks. The detach is posted through TaskRunner, does nothing
     * if no window is held, and ignores any exception from detach.
     */
    public static void removeFloatView() {
        LogUtil.d("--BTGoSDK->removeFloatView()");
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sFloatWindow != null) {
                        sFloatWindow.detach();
                        sFloatWindow = null;
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
