/*
 * Lets the signed-in user change their password by requesting an SMS code and then submitting that
 * code with a new password, both tied to the session's user name. The activity is the view for two
 * presenters: ModifyPwdPresenter, created by initPresenter and reached through mPresenter, and a
 * VerifyCodePresenter created on each send-code tap, whose callbacks drive the send button's
 * countdown label. On success, any returned user info replaces the stored session user and the
 * screen closes.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.user.UserSession;
import app.presenter.ModifyPwdPresenter;
import app.presenter.VerifyCodePresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.user.UserInfo;

public class ModifyPwdByPhoneActivity extends BaseTitleActivity<ModifyPwdPresenter>
        implements View.OnClickListener, ModifyPwdPresenter.ModifyPwdView, VerifyCodePresenter.VerifyCodeView {
    public TextView accountText;
    public TextView sendCodeButton;
    public EditText codeInput;
    public EditText passwordInput;
    public Button submitButton;
    public ImageButton passwordToggle;
    /**
     * Stays null until the first send-code tap, and each later tap replaces it with a new
     * presenter.
     */
    public VerifyCodePresenter smsSender;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_modify_pwd_by_phone;
    }

    @Override
    public ModifyPwdPresenter initPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("修改密码");

        accountText = (TextView) findViewById(ResourceIds.ViewIds.tv_account);
        codeInput = (EditText) findViewById(ResourceIds.ViewIds.et_code);
        sendCodeButton = (TextView) findViewById(ResourceIds.ViewIds.tv_get_code);
        passwordInput = (EditText) findViewById(ResourceIds.ViewIds.et_password);
        submitButton = (Button) findViewById(ResourceIds.ViewIds.btn_submit);
        passwordToggle = (ImageButton) findViewById(ResourceIds.ViewIds.ibtn_password_toggle);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        accountText.setText("账号：" + UserSession.getUserName());

        // The field starts hidden, and 129 is not the 144 the toggle checks for, so the first
        // toggle tap reveals the text.
        passwordInput.setInputType(129);
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            String account = UserSession.getUserName();
            String token = UserSession.getToken();
            // The session user name is passed in both the first and third argument positions.
            smsSender = new VerifyCodePresenter(this);
            smsSender.sendVerifyCode(account, token, account, 2);

            // Closes the keyboard after a send so the countdown label is visible.
            hideSoftInput(this);
        } else if (v == submitButton) {
            String pwd = passwordInput.getText().toString();
            String verifyCode = codeInput.getText().toString();

            // The code is checked before the password, so when both are empty only the code toast
            // appears.
            if (TextUtils.isEmpty(verifyCode)) {
                showToast("请输入手机验证码");
                return;
            }

            // The length bounds are inclusive: a 3-character password is rejected, and both 4 and
            // 16 characters pass.
            if (TextUtils.isEmpty(pwd) || pwd.length() < 4 || pwd.length() > 16) {
                showToast("请输入4-16位密码");
                return;
            }

            String account = UserSession.getUserName();

            // The null check covers a submit made without first tapping send-code on this screen.
            if (smsSender != null) {
                smsSender.resetCountdown();
            }

            mPresenter.modifyPassword(account, pwd, verifyCode);

            hideSoftInput(this);
        } else if (v == passwordToggle) {
            // 144: visible password, 129: hidden text password
            if (passwordInput.getInputType() == 144) {
                passwordInput.setInputType(129);
                passwordToggle.setImageResource(ResourceIds.DrawableIds.ic_password_hidden);
            } else {
                passwordInput.setInputType(144);
                passwordToggle.setImageResource(ResourceIds.DrawableIds.ic_password_visible);
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onUpdateSuccess(UserInfo userInfo) {
        // A null result keeps the previously stored user, but the success toast and finish still
        // run.
        if (userInfo != null) {
            UserSession.saveUser(userInfo);
        }

        ToastUtil.show("修改成功");

        finish();
    }

    @Override
    public void showCountdown(int seconds) {
        // Disabling the button while the countdown runs blocks repeat sends until
        // onCountdownFinished re-enables it.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(seconds + "s");
    }

    @Override
    public void onCountdownFinished() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    @Override
    public void onCodeSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void showCodeError(String msg) {
        ToastUtil.show(msg);
    }
}
