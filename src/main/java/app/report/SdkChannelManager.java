/*
 * Chooses the channel that the ad-statistics SDKs report under, fetches that channel's
 * configuration, caches it per channel, and uses it to initialize the Toutiao or the GDT reporter.
 * initChannel must run first, because it sets appContext and both channel ids. setStatisChannelId
 * can later change the wanted channel, and reloadIfChannelChanged compares it with the applied
 * one. Each report method starts its own thread, reloads if needed, and forwards the event only
 * when a reporter is ready.
 */
package app.report;

import app.user.UserSession;
import app.api.request.ChannelRequest;
import app.device.AppHelper;
import app.device.DeviceUtil;

import android.content.Context;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class SdkChannelManager {

    /**
     * Only non-empty responses are stored, so a channel whose fetch failed is fetched again on the
     * next load.
     */
    public static HashMap<String, String> sConfigCache = new HashMap<>();
    /**
     * sCurrentChannelId is the channel whose configuration was last applied, and sStatisChannelId
     * is the one that should be applied. They differ after setStatisChannelId until the next
     * reload.
     */
    public static String sCurrentChannelId;
    public static String sStatisChannelId;
    public static Context appContext;

    public static void initChannel(Context context) {
        appContext = context.getApplicationContext();
        // A launch from the app uses the session channel. Otherwise the logged-in user's ad
        // channel is used, with the device channel as the fallback when there is no user info.
        if (AppHelper.isFromApp()) {
            sStatisChannelId = UserSession.getChannelId();
        } else {
            UserInfo userInfo = UserSession.getUserInfo();
            if (userInfo != null) {
                sStatisChannelId = userInfo.getAdChannelId();
            } else {
                sStatisChannelId = String.valueOf(DeviceUtil.getChannel());
            }
        }
        sCurrentChannelId = sStatisChannelId;
        LogUtil.d("sdkstatis", "--✔初始化渠道号(" + (AppHelper.isFromApp() ? "APP" : "游戏") + "). "
                + "sCurrentChannelId=" + sCurrentChannelId
                + ", sStatisChannelId=" + sStatisChannelId);
    }

    public static void setStatisChannelId(String statisChannelId) {
        SdkChannelManager.sStatisChannelId = statisChannelId;
    }

    public static synchronized void reloadIfChannelChanged() {
        boolean isNeedLoadSdkPara = false;
        // Example: current "A" with statis "B" triggers a reload, and a null statis id always
        // does. Equal ids reload only when neither reporter is initialized.
        if (sStatisChannelId == null || !sStatisChannelId.equals(sCurrentChannelId)) {
            LogUtil.d("sdkstatis", "--☀渠道号发生变化, 重新加载sdk参数。 "
                    + "currentChannelId=" + sCurrentChannelId
                    + ", newChannelId=" + sStatisChannelId);
            isNeedLoadSdkPara = true;
        } else if (!isSdkReady()) {
            isNeedLoadSdkPara = true;
            LogUtil.d("sdkstatis", "--☀统计sdk还未初始化, 重新加载sdk参数。 "
                    + "currentChannelId=" + sCurrentChannelId
                    + ", newChannelId=" + sStatisChannelId);
        }
        if (isNeedLoadSdkPara) {
            // Both reporters are switched off before reloading, so events sent while the fetch
            // runs are dropped rather than sent under the old configuration.
            ToutiaoReporter.setInitialized(false);
            GdtStatsReporter.setEnabled(false);
            loadChannelConfig();
        }
    }

    /**
     * Reflects only the GDT reporter, whereas isSdkReady also accepts an initialized Toutiao
     * reporter.
     */
    public static boolean isStatsEnabled() {
        return GdtStatsReporter.isEnabled();
    }

    public static void applyStatsConfig(String configStr) {
        String adtype;
        String params;
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        // An unknown adtype, a parse failure or missing required params initializes neither
        // reporter. Reached through reloadIfChannelChanged, this leaves both switched off.
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            adtype = jsonObject.optString("adtype");
            // optString returns a nested object as its JSON text, so params may be either an
            // object or a JSON string; both are parsed again below.
            params = jsonObject.optString("params");

            if ("toutiao".equals(adtype)) {
                JSONObject paramsObject = new JSONObject(params);
                final String appId = paramsObject.optString("appId");
                final String appName = paramsObject.optString("appName");
                if (!TextUtils.isEmpty(appId)
                        && !TextUtils.isEmpty(appName)) {
                    ToutiaoReporter.init(appContext,
                            appId,
                            sCurrentChannelId,
                            appName);
                }
            } else if ("gdt".equals(adtype)) {
                final JSONObject paramsObject = new JSONObject(params);
                final String userActionSetId = paramsObject.optString("userActionSetID");
                final String appSecretKey = paramsObject.optString("appSecretKey");
                if (!TextUtils.isEmpty(userActionSetId)
                        && !TextUtils.isEmpty(appSecretKey)) {
                    GdtStatsReporter.init(appContext,
                            userActionSetId,
                            appSecretKey,
                            sCurrentChannelId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void loadChannelConfig() {
        String configStr = "";
        // Runs under the class lock that reloadIfChannelChanged also holds, so concurrent report
        // threads read and fill the cache one at a time. A network fetch here can hold that lock
        // for several seconds.
        if (!TextUtils.isEmpty(sStatisChannelId)) {
            if (sConfigCache.containsKey(sStatisChannelId)) {
                configStr = sConfigCache.get(sStatisChannelId);
                LogUtil.d("sdkstatis", "--✔渠道号" + sStatisChannelId + "获取sdk参数(缓存). "
                        + "configStr=" + configStr);
            } else {
                configStr = fetchRemoteConfig();
                LogUtil.d("sdkstatis", "--✔渠道号" + sStatisChannelId + "获取sdk参数(联网)"
                        + ", configStr=" + configStr);
                if (!TextUtils.isEmpty(configStr)) {
                    sConfigCache.put(sStatisChannelId, configStr);
                }
            }
        } else {
            LogUtil.d("sdkstatis", "--✔渠道号为null，无法获取sdk参数");
        }
        // The current id is updated even when no configuration was found. The next reload
        // therefore comes only from the not-ready check, which fetches again.
        sCurrentChannelId = sStatisChannelId;
        applyStatsConfig(configStr);
    }

    public static boolean isSdkReady() {
        return ToutiaoReporter.isInitialized() || GdtStatsReporter.isEnabled();
    }

    public static String getToutiaoOaid() {
        return ToutiaoReporter.getOaidSync();
    }

    public static void refreshIfNeeded() {
        reloadIfChannelChanged();
    }

    public static boolean isValidPurchase(int productId, int purchaseAmount) {
        // Example: amount 100 with id 5 is valid; amount 0, or id 99999 or 99998, is not.
        return (purchaseAmount > 0
                && productId != 99999
                && productId != 99998);
    }

    // 最多重试5次，每次间隔1秒
    public static String fetchRemoteConfig() {
        // One first request plus up to five retries makes at most six requests and about five
        // seconds of sleeping. The last request's stats config is returned even if that request
        // never succeeded.
        ChannelRequest request = new ChannelRequest().requestChannel(sStatisChannelId);
        int retry = 0;
        while (!request.isSuccess() && retry < 5) {
            retry++;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            request = new ChannelRequest().requestChannel(sStatisChannelId);
        }
        return request.getStatsConfig();
    }

    public static void reportAppStartAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When nothing is ready yet, the thread waits three seconds once before
                // refreshIfNeeded is tried.
                if (!isSdkReady()) {
                    try {
                        Thread.sleep(3000L);
                    } catch (Exception e) {
                    }
                }

                refreshIfNeeded();
                if (!isSdkReady()) {
                    return;
                }
                GdtStatsReporter.onAppStart();
            }
        }).start();
    }

    public static void reportRegisterAsync(final boolean isSuccess) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    try {
                        Thread.sleep(3000L);
                    } catch (Exception e) {
                    }
                }

                refreshIfNeeded();
                if (!isSdkReady()) {
                    return;
                }
                // Toutiao receives both successful and failed registrations, and GDT only
                // successful ones.
                ToutiaoReporter.reportRegister(isSuccess);
                if (isSuccess) {
                    GdtStatsReporter.onRegister();
                }
            }
        }).start();
    }

    public static void reportPurchaseAsync(final int payType, final boolean isSuccess, final int purchaseAmount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Purchase and checkout reports skip the three-second wait used for start,
                // register and login.
                refreshIfNeeded();
                if (!isSdkReady()) {
                    return;
                }
                ToutiaoReporter.reportPurchase(payType, isSuccess, purchaseAmount);
                if (isSuccess) {
                    GdtStatsReporter.onPurchase(payType, purchaseAmount);
                }
            }
        }).start();
    }

    public static void reportCheckoutAsync(final boolean isSuccess, final int amount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshIfNeeded();
                if (!isSdkReady()) {
                    return;
                }
                // Toutiao gets the checkout result either way; GDT logs an order completion only
                // on success.
                ToutiaoReporter.reportCheckout(isSuccess, amount);
                if (isSuccess) {
                    GdtStatsReporter.onOrderComplete();
                }
            }
        }).start();
    }

    public static void reportLoginAsync(final boolean isSuccess) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    try {
                        Thread.sleep(3000L);
                    } catch (Exception e) {
                    }
                }
                refreshIfNeeded();
                if (!isSdkReady()) {
                    return;
                }
                // Login is reported only to Toutiao.
                ToutiaoReporter.reportLogin(isSuccess);
            }
        }).start();
    }
}
