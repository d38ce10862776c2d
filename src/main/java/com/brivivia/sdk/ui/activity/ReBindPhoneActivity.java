/*
 * Lets a logged-in user replace the phone number bound to the account, which needs one code sent
 * to the current number and one sent to the new number. onCreate fills the account name and
 * current number from UserSession and routes the two code buttons and the submit button to
 * onClick. Each code button builds its own VerifyCodePresenter, whose callbacks drive that
 * button's countdown text and toasts. submit checks the three inputs and hands them to
 * BindAccountPresenter, which answers through showProgress, onBindSuccess or onBindFailed.
 */
package com.brivivia.sdk.ui.activity;

import app.user.UserSession;
import app.device.ResourceIds;
import app.nav.IntentRouter;
import app.nav.StatusViewManager;
import app.presenter.BindAccountPresenter;
import app.presenter.VerifyCodePresenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.user.UserInfo;

/**
 * 更换绑定手机号，需分别验证原手机号和新手机号
 */
public class ReBindPhoneActivity extends BaseTitleActivity<BindAccountPresenter> implements View.OnClickListener, BindAccountPresenter.IBindAccountView {

    /**
     * Given to StatusViewManager at the end of onCreate; showProgress and onBindFailed switch the
     * loading state through that helper.
     */
    public ScrollView scrollView;
    public TextView accountText;
    public TextView originalPhoneText;
    public EditText oldCodeInput;
    public EditText newPhoneInput;
    public EditText newCodeInput;
    public TextView oldCodeButton;
    public TextView newCodeButton;
    public Button submitButton;
    public TextView tipText;
    public StatusViewManager loadingHelper;
    /**
     * Null until the matching code button is first tapped, then replaced by a new presenter on
     * each later tap; submit null-checks these for that reason.
     */
    public VerifyCodePresenter oldCodeTimer;
    public VerifyCodePresenter newCodeTimer;

    @Override
    public BindAccountPresenter initPresenter() {
        return new BindAccountPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_rebind_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("手机号绑定");
        // The top-right service button opens the customer-service center, which is where the hint
        // set in tipText points the user.
        showView(ResourceIds.ViewIds.btn_service, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentRouter.openCurrentServiceCenter();
            }
        });
        this.scrollView = (ScrollView) findViewById(ResourceIds.ViewIds.scroll_view);
        this.accountText = (TextView) findViewById(ResourceIds.ViewIds.tv_account);
        this.originalPhoneText = (TextView) findViewById(ResourceIds.ViewIds.tv_original_phone);
        this.oldCodeInput = (EditText) findViewById(ResourceIds.ViewIds.et_old_phone_code);
        this.newPhoneInput = (EditText) findViewById(ResourceIds.ViewIds.et_new_phone);
        this.newCodeInput = (EditText) findViewById(ResourceIds.ViewIds.et_new_phone_code);
        this.oldCodeButton = (TextView) findViewById(ResourceIds.ViewIds.tv_get_old_phone_code);
        this.newCodeButton = (TextView) findViewById(ResourceIds.ViewIds.tv_get_new_phone_code);
        this.submitButton = (Button) findViewById(ResourceIds.ViewIds.btn_submit);
        this.tipText = (TextView) findViewById(ResourceIds.ViewIds.tv_tip);
        this.oldCodeButton.setOnClickListener(this);
        this.newCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // Both labels are filled once from UserSession; the current number shown here is the same
        // value the old-code request sends to.
        this.accountText.setText("账号：" + UserSession.getUserName());
        this.originalPhoneText.setText("原手机号：" + UserSession.getBindPhoneNum());
        this.tipText.setText("若有疑问，请点击右上角图标联系客服");
        this.loadingHelper = new StatusViewManager(this.scrollView);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity because this one listener is shared by the three buttons
        // registered in onCreate.
        if (view == this.oldCodeButton) {
            String bindPhoneNum = UserSession.getBindPhoneNum();
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();
            // Because a new presenter is built on every tap, its callbacks always target
            // oldCodeButton: showCountdown disables it and shows the seconds left, so 59 becomes
            // 59s, and onCountdownFinished enables it again with a retry label.
            this.oldCodeTimer = new VerifyCodePresenter(new VerifyCodePresenter.VerifyCodeView() {
                @Override
                public void onCountdownFinished() {
                    ReBindPhoneActivity.this.oldCodeButton.setEnabled(true);
                    ReBindPhoneActivity.this.oldCodeButton.setText("重新获取");
                }

                @Override
                public void showCodeError(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void showCountdown(int seconds) {
                    ReBindPhoneActivity.this.oldCodeButton.setEnabled(false);
                    ReBindPhoneActivity.this.oldCodeButton.setText(seconds + "s");
                }

                @Override
                public void onCodeSent() {
                    ToastUtil.show("验证码已发送原手机号，请注意查收");
                }
            });
            // 3：向原手机号发送验证码
            this.oldCodeTimer.sendVerifyCode(userName, token, bindPhoneNum, 3);
            hideSoftInput(this);
        } else if (view == this.newCodeButton) {
            // Only emptiness is checked here; the number is passed on as typed, with no trimming
            // or format check.
            String newPhone = this.newPhoneInput.getText().toString();
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.show("请输入新的手机号");
                return;
            }
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();
            // Same wiring as the old-code branch, but the callbacks drive newCodeButton and the
            // toast names the new phone.
            this.newCodeTimer = new VerifyCodePresenter(new VerifyCodePresenter.VerifyCodeView() {
                @Override
                public void onCountdownFinished() {
                    ReBindPhoneActivity.this.newCodeButton.setEnabled(true);
                    ReBindPhoneActivity.this.newCodeButton.setText("重新获取");
                }

                @Override
                public void showCodeError(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void showCountdown(int seconds) {
                    ReBindPhoneActivity.this.newCodeButton.setEnabled(false);
                    ReBindPhoneActivity.this.newCodeButton.setText(seconds + "s");
                }

                @Override
                public void onCodeSent() {
                    ToastUtil.show("验证码已发送新手机号，请注意查收");
                }
            });
            // 4：向新手机号发送验证码
            this.newCodeTimer.sendVerifyCode(userName, token, newPhone, 4);
            hideSoftInput(this);
        } else if (view == this.submitButton) {
            submit();
        }
    }

    /**
     * Checks the fields in the order new phone, old code, new code and stops at the first empty
     * one, so with all three empty only the new-phone prompt shows. Only when all three are filled
     * does it reset the timers and call the bind presenter.
     */
    public final void submit() {
        String newPhone = this.newPhoneInput.getText().toString();
        String oldCode = this.oldCodeInput.getText().toString();
        String newCode = this.newCodeInput.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.show("请输入新手机号");
        } else if (TextUtils.isEmpty(oldCode)) {
            ToastUtil.show("请输入原手机验证码");
        } else if (TextUtils.isEmpty(newCode)) {
            ToastUtil.show("请输入新手机验证码");
        } else {
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();
            // A timer is null when its code was never requested on this screen, so resetCountdown
            // is called only on presenters that exist.
            if (this.oldCodeTimer != null) {
                this.oldCodeTimer.resetCountdown();
            }
            if (this.newCodeTimer != null) {
                this.newCodeTimer.resetCountdown();
            }
            // 原手机验证码与新手机验证码拼接后一并提交
            this.mPresenter.submit(userName, token, newPhone, oldCode + newCode);
            hideSoftInput(this);
        }
    }

    @Override
    public void showProgress() {
        // Called by the presenter when the request starts; onBindFailed clears the loading state,
        // while success closes the screen instead.
        this.loadingHelper.showLoading();
    }

    @Override
    public void onBindSuccess(UserInfo userInfo) {
        // A null userInfo skips the session update and the USER_INFO_CHANGED broadcast, but the
        // success toast still shows and the screen still closes.
        if (userInfo != null) {
            UserSession.saveUser(userInfo);
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.USER_INFO_CHANGED));
        }
        ToastUtil.show("新手机号绑定成功");
        finish();
    }

    @Override
    public void onBindFailed(String msg) {
        // Hiding the loading view gives the form back so the user can correct the codes and submit
        // again.
        this.loadingHelper.hide();
        ToastUtil.show(msg);
    }
}
