/*
 * Shows the signed-in user's account panel: a profile header, verification and phone status, VIP
 * level, and entry rows that open other screens, dialogs or broadcasts. newInstance stores an
 * optional red-dot record in the arguments and onCreate reads it back. onViewCreated then calls
 * initViews, which binds the views, wires listeners, fills the profile from UserSession and
 * decides which optional rows appear. The presenter calls onUserInfoChanged to repaint the
 * profile, and onClick handles each registered row by comparing the clicked view with the stored
 * fields.
 */
package app.account.panel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.user.UserSession;
import app.config.ConfigHolder;
import app.nav.FloatWindow;
import app.nav.IntentRouter;
import app.report.EventReporter;
import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.device.ImageLoader;
import app.device.ResourceIds;
import app.presenter.UserInfoPresenter;
import app.ui.dialog.DebugModeDialog;
import app.ui.dialog.DeleteAccountDialog;

import com.brivivia.framework.base.BaseMvpFragment;
import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.BtgoAppInfo;
import com.brivivia.sdk.common.entity.OtherConfigInfo;
import com.brivivia.sdk.common.entity.RedPointInfo;
import com.brivivia.sdk.ui.activity.BindPhoneActivity;
import com.brivivia.sdk.ui.activity.IdentityCollectNewActivity;
import com.brivivia.sdk.ui.activity.ModifyPwdActivity;
import com.brivivia.sdk.ui.activity.ModifyPwdByPhoneActivity;
import com.brivivia.sdk.ui.activity.SubAccountActivity;
import com.brivivia.sdk.ui.widget.button.SwitchButton;
import com.brivivia.sdk.ui.widget.roundimageview.RoundedImageView;

/**
 * 我的资料fragment
 */
public class AccountFragment extends BaseMvpFragment<UserInfoPresenter> implements View.OnClickListener, UserInfoPresenter.IUserInfoView {

    /**
     * All view fields stay null until initViews runs from onViewCreated, and both
     * updateUserInfoViews and onClick depend on them being bound.
     */
    public ImageLoader imageLoader;//图片加载器
    public RoundedImageView avatarView;//头像
    public TextView nicknameView;//昵称
    public TextView versionView;//版本
    public ImageView levelIcon;//等级图标
    public TextView accountIdView;//账号
    public TextView phoneView;
    public LinearLayout giftLayout;//我的礼包
    public LinearLayout subAccountLayout;//子账号
    public LinearLayout securityLayout;
    public View securityDivider;
    public LinearLayout feedbackLayout;
    public LinearLayout noticeLayout;//消息中心
    public LinearLayout bindPhoneLayout;//绑定手机
    public LinearLayout identityLayout;//实名认证
    public LinearLayout modifyPwdLayout;//修改密码
    public LinearLayout floatLayout;//悬浮窗
    public LinearLayout deleteAccountLayout;//注销账号
    public LinearLayout promoLayout;
    public TextView chargeItem;//充值
    public TextView rebateItem;//返利

    public View unverifiedView;//未实名认证
    public View verifiedView;//已实名认证

    public ImageView redDotView;
    public TextView mobileView;//绑定手机
    public TextView realNameStatusView;//实名认证
    public SwitchButton floatViewSwitch;

    /**
     * Red-dot record taken from the arguments. It may be null, in which case the dot is never
     * shown and tapping the message row saves no version.
     */
    public RedPointInfo redPointInfo;

    /**
     * The "reddot" key written here must match the key onCreate reads, and data may be null.
     */
    public static Fragment newInstance(RedPointInfo data) {
        AccountFragment fragment = new AccountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("reddot", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentAccount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        redPointInfo = getArguments().getParcelable("reddot");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter(this);
    }

    /**
     * Must run before updateUserInfoViews, because it creates imageLoader and binds every view
     * that method writes to.
     */
    public final void initViews(View rootView) {
        imageLoader = new ImageLoader();
        avatarView = (RoundedImageView) rootView.findViewById(ResourceIds.ViewIds.ivAvatar);
        nicknameView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvNickname);
        versionView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvVersion);
        // Puts the app name into the version string resource before showing it.
        versionView.setText(DeviceUtil.replaceAppName(getString(ResourceIds.StringIds.versionInfo)));
        levelIcon = (ImageView) rootView.findViewById(ResourceIds.ViewIds.ivLevel);
        accountIdView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvAccount);
        phoneView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvPhone);
        chargeItem = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvCharge);
        rebateItem = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvRebate);

        giftLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutGift);
        subAccountLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutSubAccount);
        securityLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutSecurity);
        securityDivider = rootView.findViewById(ResourceIds.ViewIds.dividerSecurity);
        feedbackLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutFeedback);
        noticeLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutNotice);
        bindPhoneLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutBindPhone);
        identityLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutIdentity);
        modifyPwdLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutModifyPwd);
        floatLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutFloat);
        deleteAccountLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutDeleteAccount);
        promoLayout = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.layoutPromo);
        unverifiedView = rootView.findViewById(ResourceIds.ViewIds.viewUnverified);
        verifiedView = rootView.findViewById(ResourceIds.ViewIds.viewVerified);
        redDotView = rootView.findViewById(ResourceIds.ViewIds.ivRedDot);
        TextView titleView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvTitle);
        mobileView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvMobile);
        realNameStatusView = (TextView) rootView.findViewById(ResourceIds.ViewIds.tvRealNameStatus);
        ImageView logo = (ImageView) rootView.findViewById(ResourceIds.ViewIds.ivLogo);
        floatViewSwitch = rootView.findViewById(ResourceIds.ViewIds.switchFloat);

        // 充值和返利
        chargeItem.setOnClickListener(this);
        rebateItem.setOnClickListener(this);

        // Every row that onClick handles is registered here with this fragment as its listener;
        // promoLayout gets its own listener in refreshPromoEntry.
        giftLayout.setOnClickListener(this);
        subAccountLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        identityLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        floatLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        unverifiedView.setOnClickListener(this);
        // 4秒内在头像上长按两次打开调试对话框
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A press more than 4000 ms after the recorded time restarts the count at
                        // 1 and records that time, and a later press within 4000 ms of it raises
                        // the count. Example: presses at 1000 and 4500 ms differ by 3500, so the
                        // count reaches 2 and the dialog opens.
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastTapTime > 4000) {
                            lastTapTime = currentTime;
                            tapCount = 1;
                        } else {
                            tapCount++;
                            if (tapCount >= 2) {
                                new DebugModeDialog(getActivity()).show();
                                // Setting the time to 0 makes the next press appear far more than
                                // 4000 ms later, so it starts a fresh count at 1.
                                lastTapTime = 0;
                            }
                        }
                        // Returning true consumes the long press, so the avatar does not also
                        // perform a click when the finger lifts.
                        return true;
                    }
                }
        );

        // The switch shows the float window's visibility as it is when the view is created; later
        // changes made elsewhere are not read back here.
        if (FloatWindow.isFloatVisible()) {
            floatViewSwitch.setToggleOn();
        } else {
            floatViewSwitch.setToggleOff();
        }

        floatViewSwitch.setOnToggleChanged(new SwitchButton.OnToggleChanged() {
            @Override
            public void onToggle(View view, boolean on) {
                // The switch only sends a broadcast; whatever receives SHOW_FLOAT_VIEW or
                // HIDE_FLOAT_VIEW does the actual showing or hiding.
                if(on){
                    BroadcastUtil.sendBroadcast(new Intent(SDKActions.SHOW_FLOAT_VIEW));
                    ToastUtil.show("悬浮图标已显示");
                }else{
                    BroadcastUtil.sendBroadcast(new Intent(SDKActions.HIDE_FLOAT_VIEW));
                    ToastUtil.show("悬浮图标已隐藏");
                }
            }
        });
        // Fills the profile once now; later changes arrive through onUserInfoChanged.
        updateUserInfoViews();

        // The dot appears only when the record is enabled (state 1) and its version differs from
        // the last saved one. Example: state 1 with version 3 and a saved 2 shows the dot; after
        // the message row saves 3, the versions match and the dot stays hidden.
        if(redPointInfo != null){
            int status = redPointInfo.getState();//1 开启
            String version = redPointInfo.getVersion();
            if(status == 1 && !AppDataManager.getInstance().getRedDotVersion().equals(version)){
                redDotView.setVisibility(View.VISIBLE);
            }
        }
        // A security entry state of 0 hides both the row and its divider; any other value leaves
        // them as laid out.
        if(UserSession.getSecurityEntryState() == 0){
            securityLayout.setVisibility(View.GONE);
            securityDivider.setVisibility(View.GONE);
        }

        refreshPromoEntry();
    }

    /**
     * 根据配置决定是否展示入口
     */
    public final void refreshPromoEntry() {
        // Both config objects are read once here and captured by the click listener, so a later
        // config change takes effect only if this method runs again.
        OtherConfigInfo communityInfo = ConfigHolder.getInstance().getOtherConfigInfo();
        BtgoAppInfo appInfo = ConfigHolder.getInstance().getBtgoAppInfo();
        // Whether the row is shown depends only on communityInfo being present; appInfo may still
        // be null.
        if (communityInfo != null) {
            promoLayout.setVisibility(View.VISIBLE);
            promoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the package name is set and that app is installed, the app is launched.
                    // Otherwise the short URL is opened, and nothing happens when appInfo is null.
                    if (!TextUtils.isEmpty(communityInfo.getAppPackageName()) && DeviceUtil.isPackageInstalled(communityInfo.getAppPackageName())) {
                        AppHelper.launchApp(getActivity(), communityInfo.getAppPackageName());
                    } else {
                        if (appInfo != null) {
                            AppHelper.openUrl(appInfo.getShortUrl());
                        }
                    }
                }
            });
        } else {
            promoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every value fresh from UserSession, so it can be called again at any time to repaint
     * the profile.
     */
    public final void updateUserInfoViews() {
        String avatar = UserSession.getAvatarUrl();
        imageLoader.display(avatarView, ResourceIds.DrawableIds.defaultAvatar, ResourceIds.DrawableIds.defaultAvatar, avatar);
        nicknameView.setText(UserSession.getNickName());
        accountIdView.setText("账号：" + UserSession.getUserName());
        phoneView.setText(UserSession.getPhoneInfo());

        mobileView.setText(AppHelper.maskPhone(UserSession.getBindPhoneNum()));
        // Real-name state 1 counts as verified. Any other value shows the unverified label and the
        // tappable unverified badge instead of the verified one.
        realNameStatusView.setText(UserSession.getRealNameState() == 1 ? "已实名" : "未实名");
        unverifiedView.setVisibility(UserSession.getRealNameState() == 1 ? View.GONE : View.VISIBLE);
        verifiedView.setVisibility(UserSession.getRealNameState() == 1 ? View.VISIBLE : View.GONE);
        // A non-zero level state shows the icon that AppHelper picks for the current level; a
        // state of 0 hides the icon.
        if (UserSession.getLevelState() != 0) {
            levelIcon.setVisibility(View.VISIBLE);
            int levelIconResId = AppHelper.getVipLevelIcon(UserSession.getLevel());
            levelIcon.setImageResource(levelIconResId);

        } else {
            levelIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Long-press tracking for the debug dialog. Both start at 0, so the first press is always more
     * than 4000 ms after lastTapTime.
     */
    public long lastTapTime;
    public int tapCount;

    @Override
    public void onUserInfoChanged() {
        updateUserInfoViews();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews; a view that matches
        // none of them does nothing.
        if (v == giftLayout) {
            IntentRouter.openGiftList();
        } else if (v == subAccountLayout) {
            startActivity(new Intent(getActivity(), SubAccountActivity.class));
        } else if (v == chargeItem) {
            IntentRouter.openCharge();
            // Charge, rebate and message taps each report a fixed event code after opening their
            // screen.
            EventReporter.reportEvent(15);
        } else if (v == rebateItem) {
            IntentRouter.openCurrentRebateList();
            EventReporter.reportEvent(16);
        } else if (v == securityLayout) {
            IntentRouter.openVip();
        } else if (v == feedbackLayout) {
            IntentRouter.openCurrentServiceCenter();
        } else if (v == noticeLayout) {
            IntentRouter.openPersonalMsg();
            // Opening messages hides the dot and saves its version, so the dot stays hidden until
            // a record with a different version arrives.
            redDotView.setVisibility(View.GONE);
            if (redPointInfo != null){
                AppDataManager.getInstance().saveRedDotVersion(redPointInfo.getVersion());
            }
            EventReporter.reportEvent(17);
        } else if (v == bindPhoneLayout) {
            // With no bound number the bind screen opens. With a number, login types 1 and 3 get a
            // toast instead of the rebind screen, and every other type goes to rebind.
            if (TextUtils.isEmpty(UserSession.getBindPhoneNum())) {// 此时跳转至绑定手机页面
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
            } else {
                if (UserSession.getLoginType() == 1 || UserSession.getLoginType() == 3) {// 该类账号无法换绑手机号，需要联系客服处理
                    showToast("该账号无法换绑手机号，请联系客服处理");
                } else {// 此时跳转至换绑手机页面
                    IntentRouter.openRebindPhone();
                }
            }
        } else if (v == identityLayout || v == unverifiedView) {
            startActivity(new Intent(getActivity(), IdentityCollectNewActivity.class));
        } else if (v == modifyPwdLayout) {
            // Modify-password type 1 opens the phone-based screen; any other value opens the plain
            // password screen.
            startActivity(UserSession.getModifyPwdType() == 1 ? new Intent(getActivity(), ModifyPwdByPhoneActivity.class) : new Intent(getActivity(), ModifyPwdActivity.class));
        }  else if (v == deleteAccountLayout) {
            new DeleteAccountDialog(getActivity()).show();
        }  else if (v == floatLayout) {
            // Tapping the row flips the switch itself rather than sending a broadcast from here.
            floatViewSwitch.toggle();
        }
    }
}
