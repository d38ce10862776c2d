/*
 * Starts the SDK's screens from anywhere in the app. Most openers look up the foreground activity
 * through ActivityHolder, start a target activity from it, and do nothing when no activity is
 * current. handleJump dispatches a JumpInfo by its numeric type, either to these openers or to
 * AppHelper actions such as opening a URL or copying text. Data for a target screen travels as
 * intent extras under string keys, so each key here must match what the receiving activity reads.
 * Some openers check UserSession first, either requiring a login or refusing to open the charge
 * screen.
 */
package app.nav;

import app.device.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.entity.DownloadAppTipInfo;
import com.brivivia.sdk.common.entity.GiftInfo;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.RebateInfo;
import com.brivivia.sdk.common.entity.RebateRecordInfo;
import com.brivivia.sdk.common.entity.RedPointInfo;
import com.brivivia.sdk.common.user.UserInfo;
import com.brivivia.sdk.ui.activity.ApplyDetailActivity;
import com.brivivia.sdk.ui.activity.ApplyRebateActivity;
import com.brivivia.sdk.ui.activity.BindPhoneActivity;
import com.brivivia.sdk.ui.activity.ChargeActivity;
import com.brivivia.sdk.ui.activity.ChargeHistoryActivity;
import com.brivivia.sdk.ui.activity.ChooseSubAccountActivity;
import com.brivivia.sdk.ui.activity.CouponActivity;
import com.brivivia.sdk.ui.activity.DownloadAppTipActivity;
import com.brivivia.sdk.ui.activity.GameWebActivity;
import com.brivivia.sdk.ui.activity.IdentityCollectNewActivity;
import com.brivivia.sdk.ui.activity.MyGiftListActivity;
import com.brivivia.sdk.ui.activity.PersonalMsgActivity;
import com.brivivia.sdk.ui.activity.ReBindPhoneActivity;
import com.brivivia.sdk.ui.activity.RebateHistoryActivity;
import com.brivivia.sdk.ui.activity.RebateListActivity;
import com.brivivia.sdk.ui.activity.SdkBagDetailActivity;
import com.brivivia.sdk.ui.activity.SdkMainActivity;
import com.brivivia.sdk.ui.activity.ServiceCenterActivity;
import com.brivivia.sdk.ui.activity.ServiceMsgActivity;
import com.brivivia.sdk.ui.activity.ServiceqFaqActivity;
import com.brivivia.sdk.ui.activity.VipActivity;

import app.core.AppContextHolder;
import app.user.UserSession;

/**
 * Has only static methods and keeps no state of its own. Each call reads the current activity when
 * it runs, so where a screen opens depends on which activity is in front at that moment.
 */
public class IntentRouter {

    /**
     * 处理跳转
     *
     * @param data
     */
    public static void handleJump(JumpInfo data) {
        if (data == null) {
            ToastUtil.show("无跳转数据");
            return;
        }
        // Types not listed in the switch are ignored silently, because there is no default branch.
        switch (data.getType()) {
            case 1:
                AppHelper.openUrl(data.getUrl());
                break;
            case 2:
                // Type 2 opens the in-app web screen only when a URL is present. The title may be
                // null, because openWeb replaces a null title with an empty string.
                if (!TextUtils.isEmpty(data.getUrl())) {
                    openWeb(data.getUrl(), data.getTitle());
                }
                break;
            case 3:
                openCharge();
                break;
            case 4:
                openCoupon();
                break;
            case 15:
                // Types 15 and 18 need a logged-in session. Without one, only a toast is shown and
                // no screen opens.
                if (UserSession.isLoggedIn()) {
                    openCurrentRebateList();
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case 18:
                if (UserSession.isLoggedIn()) {
                    openVip();
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case 22:
                // Type 22 copies the data field, not the URL or the id, and then confirms with a
                // toast.
                AppHelper.copyToClipboard(data.getData());
                ToastUtil.show("已复制");
                break;
            case 51:
                openCurrentServiceCenter();
                break;
            case 57:
                openIdentityCollect();
                break;
            case 60:
                // Types 60, 61 and 62 all read the id field and do nothing when it is empty. Type
                // 60 passes that same id as both arguments to openContact.
                if (!TextUtils.isEmpty(data.getId()))
                    AppHelper.openContact(data.getId(), data.getId());
                break;
            case 61: // 复制微信
                if (!TextUtils.isEmpty(data.getId())) {
                    AppHelper.copyToClipboard(data.getId());

                    ToastUtil.show("已复制微信号，请进入微信联系客服");
                }
                break;
            case 62:
                if (!TextUtils.isEmpty(data.getId()))
                    AppHelper.openContactPage(data.getId());
                break;
        }
    }

    /**
     * 打开客服中心
     */
    public static void openServiceCenter(Activity activity) {
        // The caller supplies the activity here, unlike most openers. A null activity makes the
        // call a no-op.
        if (activity != null) {
            activity.startActivity(new Intent(activity, ServiceCenterActivity.class));
        }
    }

    /**
     * 打开充值历史
     */
    public static void openChargeHistory() {
        // Starting from the current activity keeps the new screen in the existing task. When no
        // activity is in front, the request is dropped without any feedback.
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ChargeHistoryActivity.class));
        }
    }

    /**
     * 打开小号
     */
    public static void openSubAccount() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ChooseSubAccountActivity.class));
        }
    }

    /**
     * 打开优惠券
     */
    public static void openCoupon() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, CouponActivity.class));
        }
    }

    /**
     * 打开礼包列表
     */
    public static void openGiftList() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, MyGiftListActivity.class));
        }
    }

    /**
     * 实名认证
     */
    public static void openIdentityCollect() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, IdentityCollectNewActivity.class));
        }
    }

    /**
     * 打开个人信息
     */
    public static void openPersonalMsg() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, PersonalMsgActivity.class));
        }
    }

    /**
     * 重新绑定手机号
     */
    public static void openRebindPhone() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ReBindPhoneActivity.class));
        }
    }

    /**
     * 打开申请记录
     */
    public static void openRebateHistory() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, RebateHistoryActivity.class));
        }
    }

    /**
     * 打开自己的返利
     */
    public static void openCurrentRebateList() {
        // Hands the lookup result to openRebateList, so the null check lives in one place.
        openRebateList(ActivityHolder.getInstance().getCurrentActivity());
    }

    /**
     * 打开客服中心
     */
    public static void openCurrentServiceCenter() {
        openServiceCenter(ActivityHolder.getInstance().getCurrentActivity());
    }

    /**
     * 打开常见问答
     */
    public static void openServiceFaq() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ServiceqFaqActivity.class));
        }
    }

    /**
     * 打开我的工单
     */
    public static void openServiceMsg() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ServiceMsgActivity.class));
        }
    }

    /**
     * 打开VIP中心
     */
    public static void openVip() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, VipActivity.class));
        }
    }


    /**
     * 打开充值
     */
    public static void openCharge() {
        // The block applies only when all three conditions hold: a user is loaded,
        // AppHelper.fromApp is true, and the young-mode state equals 1. For example, a state of 0
        // or a null user goes straight on to open the charge screen.
        UserInfo info = UserSession.getUserInfo();
        if (info != null && AppHelper.fromApp && info.getYoungModState() == 1) {
            ToastUtil.show("青少年模式下禁止充值金币");
            return;
        }
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ChargeActivity.class));
        }
    }

    /**
     * 打开网页
     *
     * @param url
     */
    public static void openWebUrl(String url) {
        // Passes an empty title, so the web screen opens with only its URL set.
        openWeb(url, "");
    }

    /**
     * 打开网页
     *
     * @param url
     */
    public static void openWeb(String url, String title) {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, GameWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            // Turning a null title into an empty string means the web screen always receives a
            // non-null title extra.
            if (title == null) {
                title = "";
            }
            bundle.putString("title", title);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开sdk首页
     */
    public static void openMain(Activity activity, RedPointInfo data) {
        if (activity != null) {
            Intent intent = new Intent(activity, SdkMainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing SdkMainActivity in
            // the task, so the main screen does not pile up on the back stack. The data passed in
            // may be null.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY_DATA", data);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开返利列表
     */
    public static void openRebateList(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, RebateListActivity.class));
        }
    }

    /**
     * 申请返利
     */
    public static void openApplyRebate(RebateInfo info, String recordId) {
        // A null info is rejected with a toast before any activity lookup. recordId is passed
        // through unchecked and may be null.
        if (info == null) {
            ToastUtil.show("数据为空");
            return;
        }
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ApplyRebateActivity.class);
            intent.putExtra("KEY_DATA", info);
            intent.putExtra("KEY_RECORD_ID", recordId);
            activity.startActivity(intent);
        }
    }

    /**
     * 申请返利（指定操作类型）
     */
    public static void openApplyRebateOption(RebateInfo info, int optType) {
        // Opens the same screen as openApplyRebate but carries KEY_OPT_TYPE instead of
        // KEY_RECORD_ID. The target therefore receives only one of these two extras, depending on
        // which opener was called.
        if (info == null) {
            ToastUtil.show("数据为空");
            return;
        }
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ApplyRebateActivity.class);
            intent.putExtra("KEY_DATA", info);
            intent.putExtra("KEY_OPT_TYPE", optType);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开返利详情
     */
    public static void openRebateDetail(RebateRecordInfo info) {
        // A null record shows a toast and opens nothing. Otherwise the record is passed to the
        // detail screen under KEY_DATA.
        if (info == null) {
            ToastUtil.show("数据为空");
            return;
        }
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ApplyDetailActivity.class);
            intent.putExtra("KEY_DATA", info);
            activity.startActivity(intent);
        }
    }

    public static void openBindPhone() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, BindPhoneActivity.class));
        }
    }

    /**
     * 下载应用提示
     */
    public static void openDownloadTip(DownloadAppTipInfo info) {
        // Unlike the other openers, this one always starts its screen. When no activity is in
        // front, it falls back to the application context.
        Context context = ActivityHolder.getInstance().getCurrentActivity();
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        Intent intent = new Intent(context, DownloadAppTipActivity.class);
        intent.putExtra("INTENT_KEY_DATA_INFO", info);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context. With an activity context the flag is left off, so the tip screen joins the
        // current task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    /**
     * giftInfo is not checked here. A null value is simply stored as the intent_key_gift extra.
     */
    public static void openGiftBag(GiftInfo giftInfo) {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SdkBagDetailActivity.class);
            intent.putExtra("intent_key_gift", giftInfo);
            activity.startActivity(intent);
        }
    }

}
