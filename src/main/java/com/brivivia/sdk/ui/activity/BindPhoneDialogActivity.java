/*
 * Dialog version of the phone binding flow, with the same get code and bind steps, validation,
 * countdown and loading handling. The tip text comes from ConfigHolder. Closing by button or back
 * key goes through finishIfNotLoggedIn, which restarts login with the session user and closes
 * unless the login state is 2. A successful bind saves the user, sends two broadcasts and then
 * starts login with the session user before closing.
 */
package com.brivivia.sdk.ui.activity;

import app.device.AppHelper;
import app.device.ResourceIds;
import app.nav.StatusViewManager;
import app.presenter.BindPhonePresenter;
import app.presenter.VerifyCodePresenter;

import app.core.AppContextHolder;
import app.config.ConfigHolder;
import app.user.UserSession;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivivia.sdk.common.base.BaseDialogActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.user.UserInfo;

public class BindPhoneDialogActivity extends BaseDialogActivity<BindPhonePresenter> implements View.OnClickListener, VerifyCodePresenter.VerifyCodeView, BindPhonePresenter.BindPhoneView  {

    public ScrollView scrollView;
    public TextView tipText;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView getCodeButton;
    public Button bindButton;
    public Button closeButton;
    /**
     * Created in onCreate over the scroll view and used by showLoading and showError.
     */
    public StatusViewManager statusViewManager;

    @Override
    public View createContentView() {
        return View.inflate(this, ResourceIds.LayoutIds.dialog_bind_phone, null);
    }

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeButton) {
            String phone = phoneInput.getText().toString();
            // Only emptiness is checked before requesting a code of type 4.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();
            new VerifyCodePresenter(this).sendVerifyCode(userName, token, phone, 4);
            hideSoftInput(this);
        } else if (v == bindButton) {
            String phone = phoneInput.getText().toString();
            String verifyCode = codeInput.getText().toString();

            // The phone is checked before the code, so only one toast appears per tap.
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
        } else if(v == closeButton) {
            // When the login state is not 2 the helper has already restarted login and finished.
            // The following finish closes the dialog in every case.
            finishIfNotLoggedIn();
            finish();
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

        scrollView = findViewById(ResourceIds.ViewIds.scroll_view);
        tipText = findViewById(ResourceIds.ViewIds.tv_tip);
        phoneInput = findViewById(ResourceIds.ViewIds.et_phone);
        codeInput = findViewById(ResourceIds.ViewIds.et_code);
        getCodeButton = findViewById(ResourceIds.ViewIds.tv_get_code);
        bindButton = findViewById(ResourceIds.ViewIds.btn_bind);
        closeButton = findViewById(ResourceIds.ViewIds.btn_close);

        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The tip text is taken from the shared config at creation.
        tipText.setText(ConfigHolder.getInstance().getBindPhoneTip());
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
        getCodeButton.setText(count + "s");
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null userInfo skips saving and the broadcasts, but login still starts and the dialog
        // closes.
        if (userInfo != null) {
            UserSession.saveUser(userInfo);
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.USER_INFO_CHANGED));
            BroadcastUtil.sendBroadcast(new Intent(SDKActions.BIND_PHONE_SUCCESS));
        }
        ToastUtil.show("手机号绑定成功");
        // 启动自动登录
        AppHelper.startLoginWithUser(BindPhoneDialogActivity.this, UserSession.getUserInfo());
        finish();
    }

    @Override
    public void showError(String msg) {
        statusViewManager.hide();
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        statusViewManager.showLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, login may restart first; the key still goes to super, which performs the
        // default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishIfNotLoggedIn();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the close button and the back key. Login state 2 leaves the dialog open; any
     * other value restarts login with the session user and finishes.
     */
    public final void finishIfNotLoggedIn() {
        // 登录状态不为 2 时重新发起登录并关闭页面
        if (ConfigHolder.getInstance().getLoginState() != 2) {
            AppHelper.startLoginWithUser(BindPhoneDialogActivity.this, UserSession.getUserInfo());
            finish();
        }
    }
}
