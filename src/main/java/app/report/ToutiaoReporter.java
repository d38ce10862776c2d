/*
 * Drives the AppLog analytics SDK purely through reflection, so this class loads and runs even
 * when that SDK is absent; reflective calls sit in try blocks whose failures are ignored or only
 * logged. init stores appId, channelId and appName, configures and starts AppLog, and sets
 * initialized. It then fetches the OAID and hooks Activity lifecycle callbacks. Each report method
 * returns at once until initialized is true. The OAID is cached statically, filled by an AppLog
 * observer or, if still empty one second later, by repairToutiaoOaid from DeviceIdHelper. Checkout
 * and purchase amounts arrive in cents and are cut to whole yuan and bucketed by mapReportPrice.
 */
package app.report;

import app.nav.DeviceIdHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

import org.json.JSONObject;

import app.core.AppContextHolder;

/**
 * 头条(AppLog)统计上报，通过反射调用头条SDK。<br/>
 * 上报事件：注册、登录、订单、付费。
 */
public class ToutiaoReporter {

    /**
     * Main-thread handler used to delay the pause report after CollectionActivity is destroyed.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached OAID, null until the observer callback or repairToutiaoOaid sets it.
     */
    public static String oaid;
    public static String channelId; // 渠道号
    public static String appId;
    public static String appName;
    /**
     * Set true only after AppLog.init returns without error; gates the report methods, fetchOaid
     * and repairToutiaoOaid.
     */
    public static boolean initialized;

    /**
     * 获取oaid
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * Becomes true once repairToutiaoOaid has stored an OAID, after which that method returns
     * early; sent as isRepairToutiaoOaid in StatsReporter's summary.
     */
    public static boolean oaidRepaired;

    /**
     * 是否已修复oaid
     */
    public static boolean isOaidRepaired() {
        return oaidRepaired;
    }

    /**
     * 修复oaid返回空的问题
     */
    public static void repairOaid() {
        repairToutiaoOaid();
    }

    /**
     * 获取渠道号
     */
    public static String getChannelId() {
        return channelId;
    }

    /**
     * 获取头条SDK信息的JSON格式
     */
    public static String getSdkInfoJson() {
        // Missing values become empty strings, and if building the JSON fails the result is the
        // empty string.
        String json = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("appId", null == appId ? "" : appId);
            obj.put("channelId", null == channelId ? "" : channelId);
            obj.put("appName", null == appName ? "" : appName);
            json = obj.toString();
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Returns the cached OAID when present; otherwise it starts an asynchronous fetch and returns
     * "" at once, so callers must ask again later.
     */
    public static synchronized String getOaidSync() {

        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        } else {
            fetchOaid();
            // 首次获取时返回空
            return "";
        }
    }

    /**
     * Does nothing before init or once an OAID is cached. Otherwise it registers a dynamic proxy
     * as the AppLog OAID observer, then starts a thread that checks again after one second and
     * falls back to repairOaid. Each call made while the OAID is empty registers a new observer
     * and starts a new thread.
     */
    public static void fetchOaid() {
        if (!isInitialized()) {
            return;
        }
        String oaid = getOaid();
        if (TextUtils.isEmpty(oaid)) {
            try {
                Class<?> observerClass = Class.forName("com.bytedance.applog.IOaidObserver");
                // The proxy acts only on onOaidLoaded, reading the public field id from its first
                // argument and caching it; it returns null for every method, and exceptions are
                // swallowed.
                Object observer = Proxy.newProxyInstance(observerClass.getClassLoader(), new Class[]{observerClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        try {
                            if ("onOaidLoaded".equals(method.getName())) {
                                Object oaidResult = args[0];
                                Class<?> oaidResultClass = oaidResult.getClass();
                                String oaid = (String) oaidResultClass.getField("id").get(oaidResult);
                                setOaid(oaid);
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }
                });
                Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
                Method method = appLogClass.getMethod("setOaidObserver", observerClass);
                // setOaidObserver is static, hence the null receiver.
                method.invoke(null, observer);
            } catch (Exception e) {
                // ignore
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    // 1秒后重取，未取到则修复
                    String oaid = getOaid();
                    if (TextUtils.isEmpty(oaid)) {
                        repairOaid();
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the value just stored, so the assignment can be used as an expression.
     */
    public static String setOaid(String oaid) {
        return ToutiaoReporter.oaid = oaid;
    }

    /**
     * 用户注册完成
     */
    public static void reportRegister(boolean isSuccess) {
        // 未初始化，不上报
        if (!isInitialized()) {
            return;
        }
        try {
            // The event name string goes in as the first argument together with the success flag;
            // nothing is logged if the reflective call fails.
            Class.forName("com.bytedance.applog.GameReportHelper")
                    .getMethod("onEventRegister", String.class, boolean.class).invoke(null, "btgo_app_register", isSuccess);
            LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onEventRegister. isSuccess=" + isSuccess);
        } catch (Exception e) {
        }
    }

    /**
     * 设置是否已初始化头条SDK
     */
    public static void setInitialized(boolean isAppInit) {
        ToutiaoReporter.initialized = isAppInit;
    }

    /**
     * 头条SDK是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化头条SDK
     *
     * @param context
     * @param appId
     * @param channelId
     * @param appName
     */
    public static void init(Context context, String appId, String channelId, String appName) {
        // Stored before SDK setup so getSdkInfoJson still reports them if the initialization below
        // fails.
        ToutiaoReporter.appId = appId;
        ToutiaoReporter.channelId = channelId;
        ToutiaoReporter.appName = appName;
        // 初始化头条SDK的R类
        try {
            // The resource class init is tried in its own block so that its failure does not stop
            // the main setup.
            Method initMethod = Class.forName("com.bytedance.applog.R")
                    .getMethod("init", Context.class);
            initMethod.invoke(null, context);
            LogUtil.d("sdkstatis", "--initToutiaoR.");
        } catch (Exception e) {
        }
        // 头条统计
        try {
            Class<?> configClass = Class.forName("com.bytedance.applog.InitConfig");
            Constructor<?> constructor = configClass.getDeclaredConstructor(String.class, String.class);
            // The (String, String) constructor receives appId and channelId in that order.
            Object configObj = constructor.newInstance(appId, channelId);
            // 配置appName字段
            Method setAppName = configClass.getMethod("setAppName", String.class);
            setAppName.invoke(configObj, appName);
            // 配置uriConfig字段
            Method setUriConfig = configClass.getMethod("setUriConfig", int.class);
            setUriConfig.invoke(configObj, 0);
            // Playtime tracking on, A/B tests off, auto start on; each setter is looked up by name
            // and exact parameter type, and a missing one sends the whole setup into the catch.
            boolean isEnablePlay = true;
            Method setEnablePlay = configClass.getMethod("setEnablePlay", boolean.class);
            setEnablePlay.invoke(configObj, isEnablePlay);
            // 关闭AB测试
            boolean abEnable = false;
            Method setAbEnable = configClass.getMethod("setAbEnable", boolean.class);
            setAbEnable.invoke(configObj, abEnable);
            boolean autoActive = true;
            Method setAutoStart = configClass.getMethod("setAutoStart", boolean.class);
            setAutoStart.invoke(configObj, autoActive);

            Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
            // The parameter type is taken from the config object's own class, the InitConfig class
            // loaded above.
            Method setup = appLogClass.getMethod("init", Context.class, configObj.getClass());
            setup.invoke(null, context, configObj);
            // fetchOaid, which follows, returns early unless this flag is true, so this order must
            // be kept.
            setInitialized(true);
            LogUtil.d("sdkstatis", "--✔initToutiaoSdk. appId=" + appId + ", channelId=" + channelId + ", appName=" + appName);
            // 获取oaid
            fetchOaid();
            // 注册Activity生命周期回调，上报onResume/onPause
            registerLifecycleCallbacks(context);
        } catch (Exception e) {
            // On failure initialized stays as it was (false on a first call), so every report
            // method keeps returning early.
            LogUtil.d("sdkstatis", "--initToutiaoSdk failed.");
        }
    }

    /**
     * Stops the callbacks from being registered twice when init is called more than once.
     */
    public static boolean lifecycleRegistered;

    /**
     * 注册Activity生命周期
     *
     * @param context
     */
    public static void registerLifecycleCallbacks(Context context) {
        if (lifecycleRegistered) {
            return;
        }
        // Set before the Application check, so a context whose application context is not an
        // Application never gets callbacks, and later calls do not retry.
        lifecycleRegistered = true;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Matching is by class-name substring; CollectionActivity gets an onResume
                    // here at creation in addition to the one from onActivityResumed.
                    if (activity != null && activity.getClass().getName().contains("CollectionActivity")) {
                        try {
                            Method onResume = Class.forName("com.bytedance.applog.AppLog").getMethod("onResume", Activity.class);
                            onResume.invoke(null, activity);
                            LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onResume(CollectionActivity).");
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Every resumed Activity is passed to AppLog.onResume, with the method looked
                    // up again on each call.
                    try {
                        Method onResume = Class.forName("com.bytedance.applog.AppLog").getMethod("onResume", Activity.class);
                        onResume.invoke(null, activity);
                        LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onResume.");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    try {
                        Method onPause = Class.forName("com.bytedance.applog.AppLog").getMethod("onPause", Activity.class);
                        onPause.invoke(null, activity);
                        LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onPause.");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The matching onPause for CollectionActivity is sent 2000 ms after it is
                    // destroyed, through the main-thread handler.
                    if (activity != null && activity.getClass().getName().contains("CollectionActivity")) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Method onPause = Class.forName("com.bytedance.applog.AppLog").getMethod("onPause", Activity.class);
                                    onPause.invoke(null, activity);
                                    LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onPause(CollectionActivity).");
                                } catch (Exception e) {
                                }
                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    /**
     * 用户登录完成
     *
     * @param isSuccess 是否成功
     */
    public static void reportLogin(boolean isSuccess) {
        // 未初始化，不上报
        if (!isInitialized()) {
            return;
        }
        try {
            Class.forName("com.bytedance.applog.GameReportHelper")
                    .getMethod("onEventLogin", String.class, boolean.class).invoke(null, "btgo_app_login", isSuccess);
            LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onEventLogin. isSuccess=" + isSuccess);
        } catch (Exception e) {
        }
    }

    /**
     * 创建订单，金额换算为元并映射为上报价格
     *
     * @param isSuccess           是否成功
     * @param currencyAmountCents 金额，单位为分
     */
    public static void reportCheckout(boolean isSuccess, int currencyAmountCents) {
        // 未初始化，不上报
        if (!isInitialized()) {
            return;
        }
        // Integer division truncates: 199 cents gives 1 yuan, and anything under 100 cents gives
        // 0, so nothing is reported.
        int currencyAmountYuan = currencyAmountCents / 100;
        if (currencyAmountYuan <= 0) {
            return;
        }
        // Example: 3000 cents is 30 yuan and maps to 30, while 700 cents is 7 yuan and maps to 10.
        int reportPrice = mapReportPrice(currencyAmountYuan);
        try {
            // The first seven arguments are fixed values; only the success flag and the bucketed
            // price vary, and the raw amount appears only in the log.
            Class.forName("com.bytedance.applog.GameReportHelper")
                    .getMethod("onEventCheckOut", String.class, String.class, String.class, int.class, boolean.class, String.class, String.class, boolean.class, int.class).invoke(null, "unknown", "unknown", "1", 1, false, "", "¥", isSuccess, reportPrice);
            LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onEventCheckOut. isSuccess=" + isSuccess + ", currencyAmountYuan=" + currencyAmountYuan + ", reportPrice=" + reportPrice);
        } catch (Exception e) {
        }
    }

    /**
     * 支付，金额换算为元并映射为上报价格
     *
     * @param payType             支付方式
     * @param isSuccess           是否成功
     * @param currencyAmountCents 金额，单位为分
     */
    public static void reportPurchase(int payType, boolean isSuccess, int currencyAmountCents) {
        // 未初始化，不上报
        if (!isInitialized()) {
            return;
        }
        int currencyAmountYuan = currencyAmountCents / 100;
        // Validity is decided by SdkChannelManager from the pay type and whole-yuan amount,
        // whereas checkout only requires at least one yuan.
        if (!SdkChannelManager.isValidPurchase(payType, currencyAmountYuan)) {
            return;
        }
        int reportPrice = mapReportPrice(currencyAmountYuan);
        // Example: pay type 3 is sent as paytype_3.
        String payTypeInfo = "paytype_" + payType;
        try {
            Class.forName("com.bytedance.applog.GameReportHelper")
                    .getMethod("onEventPurchase", String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class).invoke(null, "unknown", "unknown", "1", 1, payTypeInfo, "¥", isSuccess, reportPrice);
            LogUtil.d("sdkstatis", "--(头条" + getChannelId() + ")onEventPurchase. payType=" + payType + ", isSuccess=" + isSuccess + ", currencyAmountYuan=" + currencyAmountYuan + ", reportPrice=" + reportPrice);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a whole-yuan amount to a fixed tier by testing ascending upper bounds and returning the
     * first match. Amounts of 1 or less, including zero and negatives, give 1, and anything above
     * 9000 gives 10000. The tier can be above or below the input: 2 gives 4, 16 gives 22, 650
     * gives 648 and 8000 gives 7500.
     */
    public static int mapReportPrice(int currencyAmountYuan) {
        if (currencyAmountYuan <= 1) {
            return 1;
        }
        if (currencyAmountYuan <= 6) {
            return 4;
        }
        if (currencyAmountYuan <= 15) {
            return 10;
        }
        if (currencyAmountYuan <= 25) {
            return 22;
        }
        if (currencyAmountYuan <= 40) {
            return 30;
        }
        if (currencyAmountYuan <= 60) {
            return 50;
        }
        if (currencyAmountYuan <= 80) {
            return 68;
        }
        if (currencyAmountYuan <= 95) {
            return 88;
        }
        if (currencyAmountYuan <= 100) {
            return 100;
        }
        if (currencyAmountYuan <= 150) {
            return 128;
        }
        if (currencyAmountYuan <= 188) {
            return 168;
        }
        if (currencyAmountYuan <= 200) {
            return 198;
        }
        if (currencyAmountYuan <= 300) {
            return 250;
        }
        if (currencyAmountYuan <= 400) {
            return 350;
        }
        if (currencyAmountYuan <= 600) {
            return 500;
        }
        if (currencyAmountYuan <= 700) {
            return 648;
        }
        if (currencyAmountYuan <= 1000) {
            return 900;
        }
        if (currencyAmountYuan <= 1500) {
            return 1400;
        }
        if (currencyAmountYuan <= 2000) {
            return 1800;
        }
        if (currencyAmountYuan <= 3000) {
            return 2500;
        }
        if (currencyAmountYuan <= 4000) {
            return 3500;
        }
        if (currencyAmountYuan <= 4500) {
            return 4500;
        }
        if (currencyAmountYuan <= 5000) {
            return 5000;
        }
        if (currencyAmountYuan <= 6000) {
            return 6000;
        }
        if (currencyAmountYuan <= 7000) {
            return 7000;
        }
        if (currencyAmountYuan <= 8000) {
            return 7500;
        }
        if (currencyAmountYuan <= 9000) {
            return 9000;
        }
        return 10000;
    }

    /**
     * 修复oaid
     */
    public static void repairToutiaoOaid() {
        // Only one repair can succeed, and the guards below also skip it before init or when an
        // OAID is already cached.
        if (oaidRepaired) {
            return;
        }
        // 尚未初始化，不处理
        if (!isInitialized()) {
            return;
        }
        // 已取到oaid，不处理
        if (!TextUtils.isEmpty(ToutiaoReporter.getOaid())) {
            return;
        }
        String oaid = DeviceIdHelper.getInstance().getOaid();
        // When DeviceIdHelper has no OAID either, nothing changes and oaidRepaired stays false, so
        // a later fetchOaid cycle can try again.
        if (!TextUtils.isEmpty(oaid)) {
            try {
                // 修复 oaid not available
                SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("device_register_oaid_refine", Context.MODE_PRIVATE);
                String prevOaid = sp.getString("oaid", "");
                // A record is written to the private preferences file device_register_oaid_refine
                // only when it has no oaid entry yet; an existing entry is left untouched, and
                // apply() writes to disk asynchronously.
                if (TextUtils.isEmpty(prevOaid)) {
                    JSONObject oaidObj = new JSONObject();
                    oaidObj.put("id", oaid);
                    oaidObj.put("req_id", UUID.randomUUID().toString());
                    oaidObj.put("is_track_limited", false);
                    oaidObj.put("take_ms", 2);
                    oaidObj.put("time", System.currentTimeMillis());
                    oaidObj.put("query_times", 1);
                    oaidObj.put("hw_id_version_code", 202003021704L);
                    sp.edit().putString("oaid", oaidObj.toString()).apply();
                }
                // 已有记录时也设置oaid，不再重复修复
                oaidRepaired = true;
                ToutiaoReporter.setOaid(oaid);
                LogUtil.d("sdkstatis", "--repairToutiaoOaid. oaid=" + ToutiaoReporter.getOaid());
            } catch (Exception e) {
                // A failure while reading or writing the preferences leaves oaidRepaired false, so
                // the repair can be attempted again.
                e.printStackTrace();
            }
        }
    }
}
