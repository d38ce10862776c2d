/*
 * Hosts the login flow as a dialog-style screen made of seven fragments stacked in one container,
 * and switchPage shows one of them at a time. On create it adds all fragments hidden, then
 * checkAutoLogin picks the start. The start is the SMS login page, the account page prefilled from
 * a saved or passed-in user, or a token login run straight through the presenter. From then on the
 * presenter drives the screen through the LoginView callbacks, which map to page codes, loading
 * messages and success handling. canGoBack blocks the back key while the loading page is shown,
 * and finish resets it along with the SDK's logging-in flag.
 */
package com.brivivia.sdk.ui.activity;

import app.nav.IntentRouter;
import app.user.UserHolder;
import app.user.UserSession;
import app.device.AppDataManager;
import app.device.AppHelper;
import app.device.ResourceIds;
import app.config.ConfigHolder;
import app.presenter.LoginPresenter;
import app.presenter.OnlineControlPresenter;
import app.account.panel.AccountLoginFragment;
import app.account.panel.HintFragment;
import app.account.panel.LoginErrorFragment;
import app.account.panel.RegisterFragment;
import app.account.panel.LoginTipFragment;
import app.account.panel.ResetPasswordFragment;
import app.account.panel.SmsLoginFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.common.base.BaseDialogActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.ControlInfo;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends BaseDialogActivity<LoginPresenter> implements LoginPresenter.LoginView {

    public ViewGroup fragmentContainer;
    /**
     * False only while page 23 (loading) is shown; onKeyDown swallows back presses then.
     */
    public boolean canGoBack = true;

    public HintFragment loadingFragment;
    public SmsLoginFragment loginFragment;
    public AccountLoginFragment autoLoginFragment;
    public LoginTipFragment loginTipFragment;
    public LoginErrorFragment loginErrorFragment;
    public RegisterFragment registerFragment;
    public ResetPasswordFragment resetPasswordFragment;

    @Override
    public View createContentView() {
        return View.inflate(this, ResourceIds.LayoutIds.activity_login, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentContainer = (ViewGroup) findViewById(ResourceIds.ViewIds.layout_root);

        initFragments();

        checkAutoLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the loading page cannot be left while a request
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canGoBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public RegisterFragment getRegisterFragment() {
        return registerFragment;
    }

    /**
     * 页面初始化
     */
    public final void initFragments() {
        // All seven fragments are created once and kept for the activity's lifetime. switchPage
        // only toggles their visibility, so each keeps its state between pages.
        loadingFragment = HintFragment.newInstance();
        loginFragment = SmsLoginFragment.newInstance();
        autoLoginFragment = AccountLoginFragment.newInstance();
        loginTipFragment = LoginTipFragment.newInstance();
        loginErrorFragment = LoginErrorFragment.newInstance();
        registerFragment = RegisterFragment.newInstance();
        resetPasswordFragment = ResetPasswordFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, loadingFragment);
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, loginFragment);
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, autoLoginFragment);
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, loginTipFragment);
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, loginErrorFragment);
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, registerFragment);
        transaction.add(ResourceIds.ViewIds.layout_fragment_container, resetPasswordFragment);

        // Everything starts hidden; checkAutoLogin chooses the first visible page right after
        // this.
        transaction
                .hide(loginFragment)
                .hide(autoLoginFragment)
                .hide(loginTipFragment)
                .hide(loginErrorFragment)
                .hide(registerFragment)
                .hide(resetPasswordFragment)
                .hide(loadingFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of that change being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检测自动登录
     */
    public void checkAutoLogin() {
        // The start user is the stored current user unless the intent carries one. A passed-in
        // user counts as having a token only when user name, token and user ID are all non-empty.
        UserInfo user = UserHolder.getCurrentUser();
        boolean isAutoLoginDisabled = AppDataManager.getInstance().isAutoLoginDisabled();
        boolean showLoading = getIntent().getBooleanExtra("intent_key_isauto_loading", true);
        boolean hasToken = false;
        if (getIntent().hasExtra("INTENT_KEY_USERINFO")) {
            // The extra replaces the stored user even when it is incomplete or null.
            user = getIntent().getParcelableExtra("INTENT_KEY_USERINFO");
            if (user != null
                    && !TextUtils.isEmpty(user.getUserName())
                    && !TextUtils.isEmpty(user.getToken())
                    && !TextUtils.isEmpty(user.getUserId())) {
                hasToken = true;
            }
        }
        // A complete passed-in user bypasses the auto-login-disabled setting. Example: with no
        // extra, a stored user and auto login disabled, page 16 is shown; with auto login enabled,
        // the same case continues into the else branch.
        if (!hasToken && (user == null || isAutoLoginDisabled)) {
            switchPage(16);
        } else {
            String username = user.getUserName();
            String token = user.getToken();
            String userId = user.getUserId();
            // With a token and the loading extra absent or true, a presenter login of type 3 runs
            // at once. onLoginCanceled and showLoginFailed read the same username, token and
            // userid keys back. With the extra false, the values only prefill the account page.
            if (!TextUtils.isEmpty(token)) {
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                bundle.putString("token", token);
                bundle.putString("userid", userId);

                if (showLoading) {
                    getPresenter().login(3, bundle);
                } else {
                    autoLoginFragment.getArguments().putString("username", username);
                    autoLoginFragment.getArguments().putString("token", token);
                    autoLoginFragment.getArguments().putString("userid", userId);
                    switchPage(17);
                }
            } else {
                // Without a token, only the user name is prefilled and the account page is shown.
                autoLoginFragment.getArguments().putString("username", username);
                switchPage(17);
            }
        }
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public boolean shouldApplyOrientation() {
        return true;
    }

    /**
     * 通知登录成功
     */
    public final void notifyLoginSuccess() {
        // The sub-account screen opens only when the session holds user info; the success
        // broadcast is sent either way.
        if (UserSession.getUserInfo() != null) {
            IntentRouter.openSubAccount();
        }
        BroadcastUtil.sendBroadcast(new Intent(SDKActions.LOGIN_SUCCESS));

        ControlInfo controlInfo = ConfigHolder.getInstance().getControlInfo();
        if (controlInfo != null) {
            // 开启防沉迷轮询
            if (controlInfo.getFcmState() == 1) {
                OnlineControlPresenter.getInstance().schedulePolling(controlInfo.getFcmInterval());
            }
            // 需要绑定手机号
            if (controlInfo.getPhoneRegState() == 1 && TextUtils.isEmpty(UserSession.getBindPhoneNum())) {
                startActivity(new Intent(this, BindPhoneDialogActivity.class));
            }
        }
    }

    // ============================ 登录界面切换 ============================

    /**
     * 页面切换
     *
     * @param page
     */
    public void switchPage(int page) {
        // Ignored once the activity is finishing, so late presenter callbacks do not commit
        // transactions on a closing screen.
        if (isFinishing()) {
            return;
        }
        canGoBack = !(23 == page); //加载页不允许点击回退按钮

        if (23 == page) {
            //加载页使用单独的背景
            fragmentContainer.setBackgroundResource(ResourceIds.ColorIds.loading_bg);
        } else {
            fragmentContainer.setBackgroundResource(ResourceIds.DrawableIds.login_bg);
        }

        // Every fragment is hidden first, so at most one is visible after the commit. A code not
        // listed in the switch leaves all of them hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(loginFragment)
                .hide(autoLoginFragment)
                .hide(loginTipFragment)
                .hide(loginErrorFragment)
                .hide(registerFragment)
                .hide(resetPasswordFragment)
                .hide(loadingFragment);

        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // In landscape the window height is set to wrap its content; in portrait the attributes
        // are left unchanged.
        if (dm.widthPixels > dm.heightPixels) {
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }

        // Page codes: 16 SMS login, 17 account, 19 tip and 20 error (both given the presenter's
        // account name before showing), 21 register, 22 reset password, 23 loading.
        switch (page) {
            case 16:
                transaction.show(loginFragment);
                break;
            case 17:
                transaction.show(autoLoginFragment);
                break;
            case 19:
                loginTipFragment.setTip(getPresenter().getAccountName());
                transaction.show(loginTipFragment);
                break;
            case 20:
                loginErrorFragment.setMessage(getPresenter().getAccountName());
                transaction.show(loginErrorFragment);
                break;
            case 21:
                transaction.show(registerFragment);
                break;
            case 22:
                transaction.show(resetPasswordFragment);
                break;
            case 23:
                transaction.show(loadingFragment);
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * 显示账号信息
     *
     * @param list     账号列表
     * @param codeType 为0时显示在自动登录页，否则显示在短信登录页
     */
    @Override
    public void showAccounts(List<UserInfo> list, int codeType) {
        if (codeType == 0) {
            autoLoginFragment.setSavedAccounts(list);
        } else {
            loginFragment.setSavedAccounts(list);
        }
    }

    /**
     * 显示重置密码加载效果
     */
    @Override
    public void showLoadingDialog() {
        // Each loading callback switches to page 23 first, then sets the message on the loading
        // fragment that is now visible.
        switchPage(23);
        loadingFragment.showMessage("正在重置密码，请稍候...");
    }

    /**
     * 显示注册加载效果
     */
    @Override
    public void showRegisterLoading() {
        switchPage(23);
        loadingFragment.showMessage("正在注册，请稍候...");
    }

    /**
     * 取消登录，回到登录页
     */
    @Override
    public void onLoginCanceled() {
        // Type 1 returns to the SMS page. Any other type returns to the account page, and type 3
        // also refills it with the token credentials that started the login.
        int loginType = getPresenter().getLoginType();
        if (loginType == 1) {
            switchPage(16);
        } else {
            switchPage(17);
            if (loginType == 3) {
                Bundle bundle = getPresenter().getLoginParams();
                String userName = bundle.getString("username");
                String token = bundle.getString("token");
                String userId = bundle.getString("userid");
                autoLoginFragment.fillTokenAccount(userName, token, userId);
            }
        }
    }

    /**
     * 登录失败，回到登录页
     */
    @Override
    public void showLoginFailed() {
        // Same routing as onLoginCanceled, including the type 3 refill from the presenter's login
        // parameters.
        int loginType = getPresenter().getLoginType();
        if (loginType == 1) {
            switchPage(16);
        } else {
            switchPage(17);
            if (loginType == 3) {
                Bundle bundle = getPresenter().getLoginParams();
                String userName = bundle.getString("username");
                String token = bundle.getString("token");
                String userId = bundle.getString("userid");
                autoLoginFragment.fillTokenAccount(userName, token, userId);
            }
        }
    }

    @Override
    public void onRegisterDone() {
        switchPage(21);
    }

    @Override
    public void showLoginLoading() {
        switchPage(23);
        loadingFragment.showMessage("正在登录，请稍候...");
    }

    @Override
    public void showLoginSuccess() {
        // Auto login is turned back on before the success broadcast and close, so the next
        // checkAutoLogin can take the saved-user path.
        AppDataManager.getInstance().setAutoLoginDisabled(false);
        notifyLoginSuccess();
        finish();
    }

    /**
     * 密码修改完成
     */
    @Override
    public void onPasswordResetSuccess() {
        ToastUtil.show("已更改密码");
        // This screen is finished first, then startAuthFlow is called with it as the context.
        finish();
        AppHelper.startAuthFlow(this);
    }
    @Override
    public void onPasswordResetFailed() {
        switchPage(22);
    }
    @Override
    public void showRegisterSuccess() {
        notifyLoginSuccess();
        finish();
    }

    /**
     * 登录凭证过期，清除已保存的密码
     */
    @Override
    public void onTokenExpired() {
        // The null check covers a call that arrives before initFragments has assigned the field.
        if (autoLoginFragment != null) {
            autoLoginFragment.clearSavedPassword();
        }
    }

    /**
     * 结束页面
     */
    @Override
    public void finish() {
        super.finish();
        // Any call to finish clears the SDK-wide logging-in flag and restores back navigation.
        SDKApi.sIsLogining = false;
        canGoBack = true;
    }
}
