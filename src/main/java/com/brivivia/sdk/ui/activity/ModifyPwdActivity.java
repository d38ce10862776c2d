/*
 * Lets the signed-in user change their password. onCreate binds the views, shows the session user
 * name and masks both password fields. Submit validates both entries and passes the session user
 * name with the old and new passwords to the presenter, while the eye buttons toggle masking. The
 * presenter answers through onAccountInfo, which stores any returned user and closes, or
 * onChangeFailed, which shows the message and keeps the form open.
 */
package com.brivivia.sdk.ui.activity;

import app.user.UserSession;
import app.device.ResourceIds;
import app.presenter.ChangePasswordPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.user.UserInfo;

/**
 * 修改密码页面
 */

public class ModifyPwdActivity extends BaseTitleActivity<ChangePasswordPresenter> implements View.OnClickListener, ChangePasswordPresenter.ChangePasswordView {

    public TextView accountText;
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public Button submitButton;
    public ImageButton oldPwdToggle;
    public ImageButton newPwdToggle;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_modify_pwd;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            final String oldPwd = oldPwdEdit.getText().toString();
            // Length must be 4 to 16 inclusive: a 3-character entry is rejected and a 16-character
            // one passes. The old password is checked first, so only its toast shows when both are
            // invalid.
            if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 4 || oldPwd.length() > 16) {
                showToast("请输入4-16位旧密码");
                return;
            }
            final String newPwd = newPwdEdit.getText().toString();
            if (TextUtils.isEmpty(newPwd) || newPwd.length() < 4 || newPwd.length() > 16) {
                showToast("请输入4-16位新密码");
                return;
            }
            String userName = UserSession.getUserName();
            mPresenter.changePassword(userName, oldPwd, newPwd);
            // The keyboard is hidden after the request is handed to the presenter.
            hideSoftInput(this);
        } else if (v == oldPwdToggle) {
            // Compares against the shared singleton. If the field currently shows plain text, it
            // is masked and the icon is switched to hidden. Otherwise, including the masked state
            // set in onCreate, it is revealed.
            if (oldPwdEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                oldPwdToggle.setImageResource(ResourceIds.DrawableIds.ic_pwd_hide);
            } else {
                oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oldPwdToggle.setImageResource(ResourceIds.DrawableIds.ic_pwd_show);
            }
        } else if (v == newPwdToggle) {
            // Same toggle for the new password field and its own icon.
            if (newPwdEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPwdToggle.setImageResource(ResourceIds.DrawableIds.ic_pwd_hide);
            } else {
                newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPwdToggle.setImageResource(ResourceIds.DrawableIds.ic_pwd_show);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("修改密码");
        accountText = (TextView) findViewById(ResourceIds.ViewIds.tv_account);
        oldPwdEdit = (EditText) findViewById(ResourceIds.ViewIds.et_old_pwd);
        newPwdEdit = (EditText) findViewById(ResourceIds.ViewIds.et_new_pwd);
        submitButton = (Button) findViewById(ResourceIds.ViewIds.btn_modify_submit);
        oldPwdToggle = (ImageButton) findViewById(ResourceIds.ViewIds.ib_old_pwd_eye);
        newPwdToggle = (ImageButton) findViewById(ResourceIds.ViewIds.ib_new_pwd_eye);
        submitButton.setOnClickListener(this);
        oldPwdToggle.setOnClickListener(this);
        newPwdToggle.setOnClickListener(this);

        accountText.setText("账号：" + UserSession.getUserName());
        // Both fields start masked, so the first tap on an eye button reveals its field.
        oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public ChangePasswordPresenter initPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    public void onAccountInfo(UserInfo userInfo) {
        // A null user is tolerated: the session keeps its current user, but success is still shown
        // and the screen closes.
        if (userInfo != null) {
            UserSession.saveUser(userInfo);
        }
        ToastUtil.show("修改成功");
        finish();
    }

    @Override
    public void onChangeFailed(String message) {
        // The screen stays open so the user can correct the entries and submit again.
        ToastUtil.show(message);
    }

}
