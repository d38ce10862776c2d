/*
 * Collects a real name and ID number, submits them through the presenter, and shows the outcome on
 * screen. On create it binds the views and asks the presenter to schedule a query. It also loads
 * HTML from ConfigHolder into the web view and takes the title and tip texts from ControlInfo when
 * its real-name title is set, using a default string otherwise. The presenter calls back into the
 * view methods. onBindSuccess and onBindFailed drive the loading overlay, onTokenLoaded shows an
 * already verified identity as read-only, and onAccountLoaded reports a finished submission,
 * broadcasts the change and closes the screen.
 */
package com.brivivia.sdk.ui.activity;

import app.config.ConfigHolder;
import app.nav.StatusViewManager;
import app.user.UserSession;
import app.device.ResourceIds;
import app.presenter.RealNamePresenter;
import sdk.lib.core.ui.dialog.ImageDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.base.BaseTitleActivity;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.ControlInfo;

/**
 * 实名认证信息提交
 */

public class IdentityCollectNewActivity extends BaseTitleActivity<RealNamePresenter> implements RealNamePresenter.RealNameView, View.OnClickListener {

    public Button submitButton;
    public EditText idNumberEdit;
    public EditText nameEdit;
    public ScrollView scrollView;
    public StatusViewManager loadingHelper;
    public WebView webView;
    public TextView tipText;
    public TextView tipTextSecond;

    /**
     * Static flag shared across instances: it is set true in onCreate and cleared in finish, so it
     * reads true between those two calls.
     */
    public static boolean isShowing = false;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_identity_collect;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener. Both fields must be non-empty.
        // The name is checked first, so when both are blank only the name toast appears and
        // nothing is sent.
        if (v == submitButton) {
            String name = nameEdit.getText().toString();
            String idNumber = idNumberEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(idNumber)) {
                ToastUtil.show("身份证号码不能为空");
                return;
            }
            // The account's user name and token come from the session, not from the form, and go
            // to the presenter along with the typed name and ID number.
            String userName = UserSession.getUserName();
            String token = UserSession.getToken();

            mPresenter.submitRealName(userName, token, name, idNumber);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        scrollView = (ScrollView) findViewById(ResourceIds.ViewIds.scroll_view);
        nameEdit = (EditText) findViewById(ResourceIds.ViewIds.et_name);
        tipText = (TextView) findViewById(ResourceIds.ViewIds.tv_tip);
        tipTextSecond = (TextView) findViewById(ResourceIds.ViewIds.tv_tip_second);
        idNumberEdit = (EditText) findViewById(ResourceIds.ViewIds.et_id_number);
        submitButton = (Button) findViewById(ResourceIds.ViewIds.btn_identity_submit);
        webView = (WebView) findViewById(ResourceIds.ViewIds.web_view);
        submitButton.setOnClickListener(this);
        mPresenter.scheduleQuery();
        // StatusViewManager wraps the scroll view; onBindSuccess, onBindFailed and onTokenLoaded
        // show or hide its loading state.
        loadingHelper = new StatusViewManager(scrollView);

        // Both the base URL and the history URL are null; the page HTML comes wholly from
        // ConfigHolder and is read as UTF-8.
        webView.loadDataWithBaseURL(null, ConfigHolder.getInstance().getHtml(), "text/html", "utf-8", null);

        ControlInfo controlInfo = ConfigHolder.getInstance().getControlInfo();

        // This branch runs only when ControlInfo exists and its real-name title is non-empty. That
        // title is used as the plain window title and, parsed as HTML, as the first tip. The
        // header text fills the second tip.
        if (controlInfo != null && !TextUtils.isEmpty(controlInfo.getRealNameAuthTitle())) {
            setTitleText(controlInfo.getRealNameAuthTitle());
            tipText.setText(Html.fromHtml(controlInfo.getRealNameAuthTitle()));
            tipTextSecond.setText(Html.fromHtml(controlInfo.getRealNameAuthHeader()));
            // The watchers that strip whitespace are attached only in this configured branch.
            idNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When the text holds a space or newline, both are removed, the field is reset
                    // and the cursor moves to the end. setText fires this callback again, but the
                    // cleaned text has none left, so it stops after one extra pass. Example: "1101
                    // 05" becomes "110105" with the cursor at 6.
                    if (!TextUtils.isEmpty(s) && (s.toString().contains(" ") || s.toString().contains("\n"))) {
                        String newText = s.toString().replace(" ", "").replace("\n", "");
                        getIdNumberEdit(IdentityCollectNewActivity.this).setText(newText);
                        getIdNumberEdit(IdentityCollectNewActivity.this).setSelection(newText.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same cleanup for the name field: "a b" becomes "ab" with the cursor at 2.
                    if (!TextUtils.isEmpty(s) && (s.toString().contains(" ") || s.toString().contains("\n"))) {
                        String newText = s.toString().replace(" ", "").replace("\n", "");
                        getNameEdit(IdentityCollectNewActivity.this).setText(newText);
                        getNameEdit(IdentityCollectNewActivity.this).setSelection(newText.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Without a usable config, only the title and the first tip get the default string.
            // The second tip keeps its layout text, and no whitespace-stripping watchers are
            // added.
            setTitleText(getString(ResourceIds.StringIds.identity_default_title));//无配置时显示默认标题
            tipText.setText(getString(ResourceIds.StringIds.identity_default_title));
        }

    }

    /**
     * Static accessors the anonymous watchers use to reach the fields through the outer instance.
     */
    public static EditText getIdNumberEdit(IdentityCollectNewActivity activity) {
        return activity.idNumberEdit;
    }

    public static EditText getNameEdit(IdentityCollectNewActivity activity) {
        return activity.nameEdit;
    }

    @Override
    public void onAccountLoaded(int state, String tip, String message) {
        // A blank message falls back to a fixed success toast. Two broadcasts tell listeners that
        // user info changed and that mine info should be fetched again. An ImageDialog still held
        // in its static instance is dismissed before the screen closes.
        ToastUtil.show(TextUtils.isEmpty(message) ? "已提交实名认证信息" : message);
        BroadcastUtil.sendBroadcast(new Intent(SDKActions.USER_INFO_CHANGED));
        BroadcastUtil.sendBroadcast(new Intent(SDKActions.GET_MINE_INFO));
        ImageDialog dialog = ImageDialog.sInstance;
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();

    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so every call to finish, including the one after a
        // successful submission, resets the flag.
        isShowing = false;
    }

    @Override
    public RealNamePresenter initPresenter() {
        return new RealNamePresenter(this);
    }

    @Override
    public void onBindSuccess() {
        loadingHelper.showLoading();
    }

    @Override
    public void onBindFailed(String msg) {
        loadingHelper.hide();
        ToastUtil.show(msg);
    }

    @Override
    public void onTokenLoaded(String name, String idCard) {
        // Shows an already verified identity: both fields are filled and locked, and the button is
        // disabled and relabelled, so no second submission can be made from this screen.
        loadingHelper.hide();
        nameEdit.setText(name);
        idNumberEdit.setText(idCard);
        nameEdit.setEnabled(false);
        idNumberEdit.setEnabled(false);
        submitButton.setEnabled(false);
        submitButton.setText("已实名认证");
    }
}
