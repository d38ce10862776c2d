/*
 * Collects a phone number, SMS code and new password, checks them and asks the hosting
 * LoginActivity's presenter to reset the password. A VerifyCodePresenter is created on each code
 * request and reports back through the VerifyCodeView callbacks, which show toasts and run a
 * countdown on the send button. The host activity is captured in onActivityCreated and is also
 * used to switch to the third-party login page and to open the service dialog. The help icon for
 * that dialog is shown only when the service config is complete.
 */
package app.account.panel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ConfigHolder;
import app.device.ResourceIds;
import app.presenter.VerifyCodePresenter;
import app.ui.dialog.ServiceDialog;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.entity.ServiceInfo;
import com.brivivia.sdk.ui.activity.LoginActivity;

// 手机号登录面板

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener,
        VerifyCodePresenter.VerifyCodeView {
    /**
     * Cast of the host activity, so this fragment must be attached to a LoginActivity or the cast
     * throws.
     */
    public LoginActivity loginActivity;

    public EditText phoneInput; // 手机号码输入框
    public EditText codeInput; // 验证码输入框
    public EditText passwordInput; // 新密码输入框
    public TextView sendCodeButton; // 获取验证码按钮
    public Button submitButton; // 提交按钮
    public ImageView thirdPartyLoginIcon; // 第三方登录 图标
    public ImageView helpIcon; // 人工服务 图标

    // 验证码接口
    public VerifyCodePresenter codePresenter;

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragment_phone_login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 控件查找
        phoneInput = view.findViewById(ResourceIds.ViewIds.et_phone);
        codeInput = view.findViewById(ResourceIds.ViewIds.et_code);
        passwordInput = view.findViewById(ResourceIds.ViewIds.et_password);
        sendCodeButton = view.findViewById(ResourceIds.ViewIds.tv_get_code);
        submitButton = view.findViewById(ResourceIds.ViewIds.btn_submit);
        thirdPartyLoginIcon = view.findViewById(ResourceIds.ViewIds.iv_third_login);
        helpIcon = view.findViewById(ResourceIds.ViewIds.iv_service);

        // 事件处理
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        thirdPartyLoginIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        // 检查客服 人工服务功能是否开启
        updateServiceVisibility();
    }

    @Override
    public void onClick(View v) {
        // All four views share this listener, so the clicked view is told apart by identity.
        if (v == submitButton) { // 提交手机号码 + 验证码 + 新密码
            submitPasswordReset();
        } else if (v == sendCodeButton) { // 发送改密验证码
            String phoneNum = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("请输入手机号");
                return;
            }

            // A fresh presenter is built for each request and kept in codePresenter so
            // submitPasswordReset can stop its countdown later.
            codePresenter = new VerifyCodePresenter(this);
            codePresenter.sendVerifyCode("", "", phoneNum, 2);
        } else if (v == thirdPartyLoginIcon) { // 第三方登录列表
            loginActivity.switchPage(17);
        } else if (v == helpIcon) { // 人工服务
            new ServiceDialog(loginActivity).show();
        }
    }

    @Override
    public void onCodeSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void showCodeError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void showCountdown(int second) {
        sendCodeButton.setEnabled(false);
        // Shows the remaining seconds, so 59 becomes "59s", and the button stays disabled until
        // onCountdownFinished.
        sendCodeButton.setText(second + "s");
    }

    @Override
    public void onCountdownFinished() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    // 提交注册数据
    public final void submitPasswordReset() {
        // The checks run in order and stop at the first failure, so only one toast appears.
        String phoneNum = phoneInput.getText().toString();
        String verifyCode = codeInput.getText().toString();
        String password = passwordInput.getText().toString();

        // 判断
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            showToast("请输入短信验证码");
            return;
        }

        // The length limit is inclusive from 4 to 16: a 3-character password is rejected and a
        // 16-character one is accepted.
        if (TextUtils.isEmpty(password)
                || password.length() < 4
                || password.length() > 16) {
            showToast("请输入4-16位新密码");
            return;
        }

        // Null when no code was requested in this fragment instance, for example when the user
        // types a code received earlier.
        if (codePresenter != null) {
            codePresenter.resetCountdown();
        }

        // 发送注册请求
        loginActivity.getPresenter().resetPassword(phoneNum, verifyCode, password);
        // The keyboard is hidden after the reset request has been sent.
        hideSoftInput(getActivity());
    }

    // 检查客服、人工服务是否开启
    public final void updateServiceVisibility() {
        // Reads the service info from the shared config holder; a missing object, empty contact or
        // empty title hides the help icon.
        ServiceInfo serviceInfo = ConfigHolder.getInstance().getServiceInfo();

        if (serviceInfo == null
                || TextUtils.isEmpty(serviceInfo.getContact())
                || TextUtils.isEmpty(serviceInfo.getTitle())) {
            helpIcon.setVisibility(View.GONE);
        } else {
            helpIcon.setVisibility(View.VISIBLE);
        }
    }
}
