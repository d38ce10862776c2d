/*
 * Binds a phone number to the logged-in account in two steps. Tapping get code checks the phone
 * field and asks a new VerifyCodePresenter to send a code with the session user name, token and
 * type 4; its countdown callbacks disable the button and show the seconds left, then re-enable it.
 * Tapping bind checks both fields and passes them to BindPhonePresenter. Success saves the
 * returned user, sends three broadcasts, toasts and closes. An error hides loading and shows the
 * message.
 */
package com.brivivia.sdk.ui.activity;

import app.device.ResourceIds;
import app.nav.StatusViewManager;
import app.user.UserSession;
import app.presenter.BindPhonePresenter;
import app.presenter.VerifyCodePresenter;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.user.UserInfo;

public class BindPhoneActivity extends BaseTitleActivity<BindPhonePresenter> implements View.OnClickListener, VerifyCodePresenter.VerifyCodeView, BindPhonePresenter.BindPhoneView {

    public ScrollView scrollView;
    public TextView accountLabel;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView getCodeButton;
    public Button bindButton;
    /**
     * Created in onCreate over the scroll view and used by showLoading and showError.
     */
    public StatusViewManager statusViewManager;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_bind_phone;
    }

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeButton) {
            String phone = phoneInput.getText().toString();
            // Only emptiness is checked; the number's format is left to the server side of the
            // presenter.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();
            // A new VerifyCodePresenter is made per tap; 4 is passed through as the code type.
            new VerifyCodePresenter(this).sendVerifyCode(userName, token, phone, 4);
            hideSoftInput(this);
        } else if (v == bindButton) {
            String phone = phoneInput.getText().toString();
            String verifyCode = codeInput.getText().toString();

            // The phone is checked first, so with both fields empty only the phone toast appears.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show("请输入手机验证码");
                return;
            }
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();
            mPresenter.bindPhone(userName, token, phone, verifyCode);
            hideSoftInput(this);
        }

    }

    @Override
    public void onCodeSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void showCodeError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("手机号绑定");
        scrollView = findViewById(ResourceIds.ViewIds.scroll_view);
        accountLabel = findViewById(ResourceIds.ViewIds.tv_account);
        phoneInput = findViewById(ResourceIds.ViewIds.et_phone);
        codeInput = findViewById(ResourceIds.ViewIds.et_code);
        getCodeButton = findViewById(ResourceIds.ViewIds.tv_get_code);
        bindButton = findViewById(ResourceIds.ViewIds.btn_bind);

        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // The account label is read from the session once at creation.
        accountLabel.setText("账号：" + UserSession.getUserName());
        statusViewManager = new StatusViewManager(scrollView);
    }

    @Override
    public void onCountdownFinished() {
        // 倒计时结束
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重新获取");
    }

    @Override
    public void showCountdown(int count) {
        // 倒计时中
        getCodeButton.setEnabled(false);
        // For count 59 the button reads "59s" and stays disabled until onCountdownFinished.
        getCodeButton.setText(count + "s");
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null userInfo skips saving and the broadcasts, but the success toast and finish still
        // happen.
        if (userInfo != null) {
            UserSession.saveUser(userInfo);
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.USER_INFO_CHANGED));
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.BIND_PHONE_SUCCESS));
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.GET_MINE_INFO));
        }
        ToastUtil.show("手机号绑定成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        statusViewManager.hide();
        // Loading is hidden before the message so the form is usable again.
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        statusViewManager.showLoading();
    }

}
