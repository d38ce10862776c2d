/*
 * Routes each statistics event (register, login, checkout, purchase, app start) along one of three
 * paths chosen per call. When AppHelper.isFromApp() is true, the statistics channel id becomes the
 * user id. When reportByApp is set, the event is packed into an Intent and handed to the host
 * app's CollectionActivity after a delay. Otherwise the channel id becomes the uid or channel
 * number. The first and third paths then report through SdkChannelManager. Successful events, or
 * for app start an enabled stats switch, also queue a delayed JSON summary sent through
 * EventReporter. All state is static, and init must run before any path that starts an Activity.
 */
package app.report;

import app.device.AppHelper;
import app.device.DeviceUtil;
import app.nav.DeviceIdHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.sdk.common.entity.OtherConfigInfo;

import org.json.JSONObject;

import app.core.AppContextHolder;
import app.config.ConfigHolder;
import app.user.UserSession;

/**
 * 统计上报包装类
 */
public class StatsReporter {
    /**
     * Application context saved by init and read through getContext() when starting host
     * Activities, so it is null until init has run.
     */
    public static Context appContext;
    /**
     * When true, and the process is not from the app, each onEvent method forwards the event to
     * the host app by Intent instead of reporting it here; also sent as 0 or 1 in the reportEvent
     * summary.
     */
    public static boolean reportByApp;

    public static Context getContext() {
        return appContext;
    }

    /**
     * 构建启动宿主CollectionActivity的Intent
     */
    public static Intent buildCollectionIntent() {
        // Builds an explicit Intent for the host's CollectionActivity, with the package falling
        // back to the empty string when no config or package name is set; callers add event extras
        // and pass it to launchDelayed.
        Intent intent = new Intent();
        OtherConfigInfo otherConfig = ConfigHolder.getInstance().getOtherConfigInfo();
        intent.setClassName(otherConfig != null && !TextUtils.isEmpty(otherConfig.getAppPackageName()) ? otherConfig.getAppPackageName() : "", "com.brivivia.android.ui.activity.CollectionActivity");
        try {
            if (UserSession.getUserInfo() != null) {
                // 将当前用户信息传递给宿主APP
                String userInfo = UserSession.getUserInfo().toString();
                // Sent as the user object's toString() form; any exception while reading the user
                // only drops this extra, and the Intent is still returned.
                intent.putExtra("userInfo", userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Intent is later started from the application context rather than an Activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 注册完成
     *
     * @param isSuccess 是否成功
     */
    public static void onEventRegister(boolean isSuccess) {
        // Exactly one branch runs, and isFromApp takes precedence over reportByApp.
        if (AppHelper.isFromApp()) {
            LogUtil.d("sdkstatis", "--★盒子上报[event= onEventRegister. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportUserId();
            SdkChannelManager.reportRegisterAsync(isSuccess);
        } else if (reportByApp) {
            // On this path nothing goes through SdkChannelManager here; the host app receives the
            // event name under key_event and the flag under isSuccess.
            Intent intent = buildCollectionIntent();
            intent.putExtra("key_event", "event_register");
            intent.putExtra("isSuccess", isSuccess);
            launchDelayed(intent); // 通知宿主APP启动Activity
        } else {
            LogUtil.d("sdkstatis", "--★游戏上报[event= onEventRegister. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportDeviceId();
            SdkChannelManager.reportRegisterAsync(isSuccess);
        }
        // The summary is queued on every branch, including the forwarding one, but only for
        // successful registrations.
        if (isSuccess) {
            reportEvent("event_register");
        }
    }


    /**
     * 设置全局统计channelId,传用户id
     */
    public static void reportUserId() {
        // Used on the from-app path: the statistics channel id becomes the logged-in user's id.
        SdkChannelManager.setStatisChannelId(UserSession.getUserId());
    }

    /**
     * 设置全局统计channelId,传uid或渠道id
     */
    public static void reportDeviceId() {
        // Used on the game path: prefers the session uid and falls back to the device channel
        // number converted to a string.
        SdkChannelManager.setStatisChannelId(UserSession.hasUid() ? UserSession.getUid() : String.valueOf(DeviceUtil.getChannel()));
    }

    /**
     * Created at class load with the no-argument constructor, so it posts to the Looper of
     * whichever thread first loads StatsReporter; that thread must have a Looper.
     */
    public static Handler handler = new Handler();
    /**
     * Number of consecutive forwarded events that arrived less than retryIntervalMs after the
     * previous one; a gap of at least that long resets it to 0.
     */
    public static int retryCount;
    /**
     * Epoch milliseconds of the last forwarded event; it starts at 0, so the first call sees a
     * large gap and resets retryCount.
     */
    public static long lastEventTime;
    public static int retryIntervalMs = 3000;

    /**
     * Schedules the Intent after 2000 ms plus one retryIntervalMs per burst step, so rapid events
     * start their Activities one after another instead of together. With the default 3000 ms,
     * calls at 0, 1000 and 2500 ms give retryCount 0, 1 and 2 and delays of 2000, 5000 and 8000
     * ms. Nothing is scheduled when the box package is not installed.
     */
    public static void launchDelayed(final Intent intent) {
        // 短时间内连续上报时逐次延后启动
        try {
            if (!DeviceUtil.isPackageInstalled(AppHelper.getBoxPackageName())) {
                return;
            }
            // The gap is measured from the previous call, not the first of the burst, so calls
            // that keep arriving under 3 s apart keep raising the delay.
            if (System.currentTimeMillis() - lastEventTime < retryIntervalMs) {
                retryCount++;
            } else {
                retryCount = 0;
            }
            lastEventTime = System.currentTimeMillis();
            long delay = 2000 + retryCount * retryIntervalMs;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the handler's thread and relies on appContext having been set
                    // by init.
                    getContext().startActivity(intent);
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录完成
     *
     * @param isSuccess 是否成功
     */
    public static void onEventLogin(boolean isSuccess) {
        if (AppHelper.isFromApp()) {
            LogUtil.d("sdkstatis", "--★盒子上报[event= onEventLogin. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportUserId();
            SdkChannelManager.reportLoginAsync(isSuccess);
        } else if (reportByApp) {
            Intent intent = buildCollectionIntent();
            intent.putExtra("key_event", "event_login");
            intent.putExtra("isSuccess", isSuccess);
            launchDelayed(intent); // 通知宿主APP启动Activity
        } else {
            LogUtil.d("sdkstatis", "--★游戏上报[event= onEventLogin. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportDeviceId();
            SdkChannelManager.reportLoginAsync(isSuccess);
        }
        if (isSuccess) {
            reportEvent("event_login");
        }
    }

    /**
     * 订单完成
     *
     * @param isSuccess           是否成功
     * @param currencyAmountCents 支付金额，注意：单位为分
     */
    public static void onEventCheckout(boolean isSuccess, int currencyAmountCents) {
        if (AppHelper.isFromApp()) {
            LogUtil.d("sdkstatis", "--★盒子上报[event= onEventCheckout. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportUserId();
            SdkChannelManager.reportCheckoutAsync(isSuccess, currencyAmountCents);
        } else if (reportByApp) {
            Intent intent = buildCollectionIntent();
            intent.putExtra("key_event", "event_check_out");
            intent.putExtra("isSuccess", isSuccess);
            // The amount is forwarded in cents, unchanged.
            intent.putExtra("currencyAmount", currencyAmountCents);
            launchDelayed(intent); // 通知宿主APP启动Activity
        } else {
            LogUtil.d("sdkstatis", "--★游戏上报[event= onEventCheckout. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportDeviceId();
            SdkChannelManager.reportCheckoutAsync(isSuccess, currencyAmountCents);
        }
        if (isSuccess) {
            reportEvent("event_check_out");
        }
    }

    /**
     * 购买
     *
     * @param payType             支付方式
     * @param isSuccess           是否成功
     * @param currencyAmountCents 支付金额
     */
    public static void onEventPurchase(int payType, boolean isSuccess, int currencyAmountCents) {
        if (AppHelper.isFromApp()) {
            LogUtil.d("sdkstatis", "--★盒子上报[event= onEventPurchase. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportUserId();
            SdkChannelManager.reportPurchaseAsync(payType, isSuccess, currencyAmountCents);
        } else if (reportByApp) {
            Intent intent = buildCollectionIntent();
            intent.putExtra("key_event", "event_purchase");
            intent.putExtra("payType", payType);
            intent.putExtra("isSuccess", isSuccess);
            intent.putExtra("currencyAmount", currencyAmountCents);
            launchDelayed(intent); // 通知宿主APP启动Activity
        } else {
            LogUtil.d("sdkstatis", "--★游戏上报[event= onEventPurchase. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportDeviceId();
            SdkChannelManager.reportPurchaseAsync(payType, isSuccess, currencyAmountCents);
        }
        if (isSuccess) {
            reportEvent("event_purchase");
        }
    }

    // 30s重复上报即过滤
    public static long lastStartTime;

    /**
     * 应用启动
     */
    public static void onEventAppStart() {
        // lastStartTime starts at 0, so the first call passes. A call within 30 000 ms of the last
        // accepted start returns before any branch runs and does not move lastStartTime. Example:
        // starts at 0 s, 20 s and 35 s are reported at 0 s and 35 s.
        if (System.currentTimeMillis() - lastStartTime < 30 * 1000) {
            return;
        }
        lastStartTime = System.currentTimeMillis();
        if (AppHelper.isFromApp()) {
            LogUtil.d("sdkstatis", "--★盒子上报[event= onEventAppStart. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportUserId();
            SdkChannelManager.reportAppStartAsync();
        } else if (reportByApp) {
            Intent intent = buildCollectionIntent();
            intent.putExtra("key_event", "event_app_start");
            launchDelayed(intent); // 通知宿主APP启动Activity
        } else {
            LogUtil.d("sdkstatis", "--★游戏上报[event= onEventAppStart. userinfo= " + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().toChannelJson() : null) + "]");
            reportDeviceId();
            SdkChannelManager.reportAppStartAsync();
        }
        // Unlike the other events, the summary here depends on SdkChannelManager.isStatsEnabled()
        // rather than on a success flag.
        if (SdkChannelManager.isStatsEnabled()) {
            reportEvent("event_app_start");
        }
    }

    /**
     * 启动宿主APP的AuthActivity
     *
     * @param isRealNameOnly true: 附带type=2
     * @return true: 已启动
     */
    public static boolean startAuthActivity(boolean isRealNameOnly) {
        // Returns true only after startActivity was called, and false when the host package (from
        // config, or empty) is not installed or any step throws.
        try {
            Intent intent = new Intent();
            OtherConfigInfo otherConfig = ConfigHolder.getInstance().getOtherConfigInfo();
            String hostPackageName = otherConfig != null && !TextUtils.isEmpty(otherConfig.getAppPackageName()) ? otherConfig.getAppPackageName() : "";
            intent.setClassName(hostPackageName, "com.brivivia.android.ui.activity.AuthActivity");
            // Tells the host which package made the request, read through AppContextHolder's
            // context, while the start itself uses appContext.
            intent.putExtra("packageName", DeviceUtil.getPackageInfo(AppContextHolder.getContext()).packageName);
            if (isRealNameOnly) {
                // Without isRealNameOnly, no type extra is added at all.
                intent.putExtra("type", 2);
            }
            try {
                if (UserSession.getUserInfo() != null) {
                    // 将当前用户信息传递给宿主APP
                    String userInfo = UserSession.getUserInfo().toString();
                    intent.putExtra("userInfo", userInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 判断应用是否存在
            if (!DeviceUtil.isPackageInstalled(hostPackageName)) {
                return false;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @param context 保存其ApplicationContext
     */
    public static void init(Context context) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // held by this static field.
        appContext = context.getApplicationContext();
    }

    /**
     * Each call starts a new thread that waits 4500 ms. It sends only when the other config has
     * isPushAdLog equal to 1 and SdkChannelManager reports the SDK ready. Otherwise, and on any
     * exception, the event is dropped without logging.
     */
    public static void reportEvent(final String eventName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4500);
                    OtherConfigInfo otherConfig = ConfigHolder.getInstance().getOtherConfigInfo();
                    if (null != otherConfig && otherConfig.getIsPushAdLog() == 1) {
                        if (!SdkChannelManager.isSdkReady()) {
                            return;
                        }
                        JSONObject json = new JSONObject();
                        json.put("event", eventName);
                        json.put("sdkAppId", AppContextHolder.getAppId());
                        // Each user field falls back to the empty string when no user is logged
                        // in, so the JSON keeps the same keys either way.
                        json.put("userId", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getUserId());
                        json.put("uidToutiao", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getUidToutiao());
                        json.put("userName", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getUserName());
                        json.put("nickName", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getNickName());
                        json.put("isNewUser", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getIsNewUser());
                        json.put("channelId", String.valueOf(DeviceUtil.getChannel()));
                        json.put("toutiaoChannelId", DeviceUtil.getStoredChannel());
                        json.put("userChannelId", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getUserChannelId());
                        json.put("adChannelId", UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getAdChannelId());
                        json.put("sdkVer", 224);
                        json.put("appVer", DeviceUtil.getVersionName());
                        json.put("model", DeviceUtil.getModel());
                        json.put("osVer", DeviceUtil.getOsVersion());
                        json.put("brand", DeviceUtil.getBrand());
                        json.put("cpuAbis", DeviceUtil.getAbis());
                        json.put("brandDiy", "acme");
                        // getSdkInfoJson returns a String, so its summary is stored as an escaped
                        // string value rather than a nested object.
                        json.put("ttSdkInfo", ToutiaoReporter.getSdkInfoJson()); // 头条SDK信息
                        json.put("gdtSdkInfo", GdtStatsReporter.buildConfigJson()); // 优量汇SDK信息
                        json.put("pushAdData", otherConfig.getPushAdData());
                        json.put("reportByApp", reportByApp ? 1 : 0);
                        json.put("isRepairToutiaoOaid", ToutiaoReporter.isOaidRepaired() ? 1 : 0);
                        // Records the OAID from two sources side by side, the second obtained
                        // through SdkChannelManager.
                        json.put("oaidByMsa", DeviceIdHelper.getInstance().getOaid());
                        json.put("oaidByToutiao", SdkChannelManager.getToutiaoOaid());
                        String code = json.toString();
                        EventReporter.reportEventAsync(22, "", code);
                        LogUtil.d("sdkstatis", "--**统计数据明细**=" + code);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
