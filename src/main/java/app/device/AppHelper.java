/*
 * Static helpers for the SDK's flows, plus thin wrappers over system services. The flow helpers
 * fetch server config on a background thread, store the parsed sections in ConfigHolder, pop up
 * pending pushes, report the role and route to the login or pay screens. The pay route reads the
 * ControlInfo stored by saveConfig and the user state in UserSession, so the gates it applies
 * depend on whether config has been loaded. Most intents are started from AppContextHolder's
 * context with FLAG_ACTIVITY_NEW_TASK, and many failures are printed and swallowed, not thrown.
 */
package app.device;

import app.api.request.LoginStateRequest;
import app.api.request.PushListRequest;
import app.api.request.RoleReportRequest;
import app.config.ConfigHolder;
import app.core.AppContextHolder;
import app.list.ApiRequestHandler;
import app.user.UserSession;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.api.RoleInfo;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.common.entity.AltIntroInfo;
import com.brivivia.sdk.common.entity.BtgoAppInfo;
import com.brivivia.sdk.common.entity.ChlConfInfo;
import com.brivivia.sdk.common.entity.ControlInfo;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.common.entity.PushInfo;
import com.brivivia.sdk.common.entity.ServiceInfo;
import com.brivivia.sdk.common.entity.ShareInfo;
import com.brivivia.sdk.common.user.UserInfo;
import com.brivivia.sdk.ui.activity.BindPhoneActivity;
import com.brivivia.sdk.ui.activity.IdentityCollectNewActivity;
import com.brivivia.sdk.ui.activity.LoginActivity;
import com.brivivia.sdk.ui.activity.MessageActivity;
import com.brivivia.sdk.ui.activity.PayActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * SDK流程及系统功能的工具方法
 */
public class AppHelper {

    /**
     * 是否运行在BTGO盒子内
     */
    public static boolean fromApp;

    /**
     * VIP等级标识
     */
    private static final int[] VIP_LEVEL_ICONS = {
            ResourceIds.DrawableIds.ic_vip_level_0, ResourceIds.DrawableIds.ic_vip_level_1
    };

    public static boolean isFromApp() {
        return fromApp;
    }

    /**
     * 非主线程调用时抛出异常
     */
    public static void checkMainThread(String msg) {
        // A thread with no looper has a null myLooper, so it also fails this check and throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * 后台拉取服务端配置
     */
    public static void preloadConfig() {
        // The request runs on a new thread because network calls are not allowed on the main
        // thread. Each call starts another thread, and nothing stops repeated fetches.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LoginStateRequest().refresh();
            }
        }).start();
    }

    /**
     * 保存服务端配置（802）
     */
    public static void saveConfig(ApiRequestHandler request, String data) {
        try {
            // Invalid JSON throws here before any setter runs, so the stored config stays as it
            // was. An exception further down leaves the sections already set in place.
            JSONObject json = new JSONObject(data);
            ConfigHolder config = ConfigHolder.getInstance();
            // A missing section is stored as null and clears any value held from an earlier load,
            // rather than keeping it.
            JSONObject item = json.optJSONObject("controlinfo");
            config.setControlInfo(item == null ? null : ControlInfo.parseJson(item.toString()));
            item = json.optJSONObject("serviceinfo");
            config.setServiceInfo(item == null ? null : ServiceInfo.parseJson(item.toString()));
            item = json.optJSONObject("otherconfig");
            config.setOtherConfigInfo(item == null ? null : OtherConfigInfo.fromJson(item.toString()));
            item = json.optJSONObject("chlconf");
            config.setChannelConfig(item == null ? null : ChlConfInfo.parse(item.toString()));
            item = json.optJSONObject("altintro");
            config.setAltIntroInfo(item == null ? null : AltIntroInfo.parse(item.toString()));
            item = json.optJSONObject("btgoapp");
            config.setBtgoAppInfo(item == null ? null : BtgoAppInfo.parse(item.toString()));
            // optInt returns 0 when the key is missing, so absent type or loginstate fields reset
            // those values to 0.
            config.setType(json.optInt("type"));
            config.setLoginState(json.optInt("loginstate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 后台拉取推送消息（1001），逐条弹出
     */
    public static void showPendingPush() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushListRequest request = new PushListRequest().requestPushList();
                List<PushInfo> pushes = request.getPushes();
                // A failed request or a null list shows nothing; an empty list simply starts no
                // activities.
                if (!request.isSuccess() || pushes == null) {
                    return;
                }
                Context context = AppContextHolder.getContext();
                for (PushInfo pushInfo : pushes) {
                    Intent intent = new Intent(context, MessageActivity.class);
                    intent.putExtra("pushinfo", pushInfo);
                    // NEW_TASK is needed because the context from AppContextHolder is not
                    // necessarily an Activity. Each push starts its own MessageActivity, in list
                    // order.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }).start();
    }

    /**
     * 打开登录页面
     */
    public static void startAuthFlow(Activity activity) {
        SDKApi.sIsLogining = true;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 以指定账号打开登录页面
     */
    public static void startLoginWithUser(Activity activity, UserInfo userInfo) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("INTENT_KEY_USERINFO", userInfo);
        activity.startActivity(intent);
    }

    /**
     * 支付前检查实名认证及绑定手机，通过后打开支付页面
     */
    public static void startRealNameCheck(Activity activity) {
        ControlInfo controlInfo = ConfigHolder.getInstance().getControlInfo();
        if (controlInfo != null) {
            // The real-name gate is checked before the bind-phone gate, and each one returns
            // without opening payment. For example, with realNameAuthPay 1 and a real-name state
            // of 0, the user sees the tip and goes to the identity page. Any state other than 1
            // counts as unverified. When no ControlInfo has been loaded, both gates are skipped
            // and payment opens at once.
            if (controlInfo.getRealNameAuthPay() != 0 && UserSession.getRealNameState() != 1) {
                ToastUtil.show(controlInfo.getRealNameAuthPayBeforeTip());
                activity.startActivity(new Intent(activity, IdentityCollectNewActivity.class));
                return;
            }
            if (controlInfo.getBindPhoneStatePay() == 1 && TextUtils.isEmpty(UserSession.getBindPhoneNum())) {
                activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                return;
            }
        }
        // The pay info is passed as stored in AppContextHolder, with no check that it is set.
        PayInfo payInfo = AppContextHolder.getPayInfo();
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("payinfo", payInfo);
        activity.startActivity(intent);
    }

    /**
     * 后台上报角色信息（10902）
     */
    public static void uploadRoleInfo(final RoleInfo roleInfo) {
        // A null role returns before any thread starts. The user id and name are read from
        // UserSession on the worker thread when it runs.
        if (roleInfo == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RoleReportRequest().requestRoleReport(UserSession.getUserId(), UserSession.getUserName(),
                        roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getServerId(),
                        roleInfo.getServerName(), roleInfo.getRoleLevel());
            }
        }).start();
    }

    /**
     * 页面（Activity、Fragment或其实现的View接口）是否仍有效
     */
    public static boolean isAlive(Object view) {
        // Null counts as not alive. An Activity must be neither finishing nor destroyed, and a
        // Fragment must be added. Any other object, such as a view interface, is taken as alive.
        if (view == null) {
            return false;
        }
        if (view instanceof Activity) {
            Activity activity = (Activity) view;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            return fragment.isAdded();
        }
        return true;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 if it is not
        // found.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * VIP等级对应的标识图片
     */
    public static int getVipLevelIcon(int level) {
        // Out-of-range levels are clamped to the table. With two icons, level 5 maps to index 1
        // and level -3 to index 0.
        if (level < 0) {
            level = 0;
        }
        if (level >= VIP_LEVEL_ICONS.length) {
            level = VIP_LEVEL_ICONS.length - 1;
        }
        return VIP_LEVEL_ICONS[level];
    }

    /**
     * BTGO盒子的包名
     */
    public static String getBoxPackageName() {
        OtherConfigInfo otherConfig = ConfigHolder.getInstance().getOtherConfigInfo();
        // Returns "" when config is not loaded or has no package name, never null.
        if (otherConfig == null || TextUtils.isEmpty(otherConfig.getAppPackageName())) {
            return "";
        }
        return otherConfig.getAppPackageName();
    }

    public static void launchApp(Activity activity, String packageName) {
        // A null intent, for example when the package is not installed or has no launcher
        // activity, means nothing happens and no error is raised.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 启动应用并传入跳转数据
     */
    public static void launchAppWithData(Activity activity, String packageName, String data) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The target app gets the data as a string extra named "data".
            intent.putExtra("data", data);
            activity.startActivity(intent);
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 浏览器打开链接
     */
    public static void openUrl(String url) {
        startView(Uri.parse(url));
    }

    public static void dialPhone(String phone) {
        try {
            // Failures such as having no dialer app are caught and printed, so the caller gets no
            // error.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ聊天，未安装QQ时打开链接
     */
    public static void openQqChat(String qq, String url) {
        // The URL is opened only when the QQ chat scheme could not be started and a URL was given.
        if (!startView(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)) && !TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /**
     * 加QQ群
     */
    public static void joinQqGroup(String key, String group) {
        // The key is appended to the percent-encoded query. If no app handles the scheme, the
        // group text is copied to the clipboard instead.
        if (!startView(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key))) {
            copyToClipboard(group);
        }
    }

    public static void openContact(String qq, String url) {
        openQqChat(qq, url);
    }

    public static void openContactPage(String key) {
        joinQqGroup(key, key);
    }

    /**
     * Returns true only if startActivity did not throw. When no app handles the URI, Android
     * throws ActivityNotFoundException, which is caught and returned as false. NEW_TASK is added
     * because the context may not be an Activity.
     */
    private static boolean startView(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 关闭SDK页面及游戏页面
     */
    public static void finishPausedActivities() {
        // Closes every activity ActivityHolder is tracking, then the game activity held in
        // AppContextHolder.
        ActivityHolder.getInstance().finishCurrAllActivities();
        Activity activity = AppContextHolder.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "" so callers never get null.
        return androidId == null ? "" : androidId;
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The current process is matched by pid and counts as main only if its name equals the
        // package name, so "pkg:push" gives false. A null list or no matching pid falls through to
        // true.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static void bringTaskToFront(Activity activity) {
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Any exception from moving the task, such as a missing permission, is printed and
            // ignored.
            am.moveTaskToFront(activity.getTaskId(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机号隐藏中间四位
     */
    public static String maskPhone(String phone) {
        // Null gives "", and empty strings or strings shorter than 11 characters are returned
        // unchanged. Otherwise the first 3 and last 4 characters are kept with exactly four stars
        // between them: "13812345678" gives "138****5678".
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token, so the keyboard is left as is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus is requested first so the input method has a view to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatus(boolean on, Activity activity) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 由盒子APP打开分享福利页面
     */
    public static void showWelfareActivity(ShareInfo shareInfo, int type) {
        try {
            Intent intent = new Intent();
            // The activity class is looked up inside the box package. If the package name is "" or
            // the activity cannot be started, the exception is printed and nothing opens.
            intent.setClassName(getBoxPackageName(), "com.brivivia.android.ui.activity.WelfareActivity");
            intent.putExtra("shareinfo", shareInfo);
            intent.putExtra("type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能状态上报（无对应接口）
     */
    public static void reportFeatureState() {
    }
}
