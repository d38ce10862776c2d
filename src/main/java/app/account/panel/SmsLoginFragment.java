/*
 * Runs the phone-and-SMS-code login page inside LoginActivity. Requesting a code creates a
 * VerifyCodePresenter that reports back through the VerifyCodeView methods; these disable the
 * request button while counting down and re-enable it afterwards. A submit checks the phone, the
 * code and the agreement box, then calls the presenter's login with type 1. The cached-account
 * dropdown fills the phone box with an account's bound phone number, and the class is itself the
 * phone box's TextWatcher.
 */
package app.account.panel;

import app.presenter.VerifyCodePresenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.api.ApiConfig;
import app.config.ConfigHolder;
import app.device.DeviceUtil;
import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;
import app.nav.IntentRouter;
import app.presenter.LoginPresenter;
import app.ui.dialog.AccountPopup;
import app.user.UserHolder;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.user.UserInfo;
import com.brivivia.sdk.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own TextWatcher, so setSavedAccounts can detach and reattach it around writes to the
 * phone box.
 */
public class SmsLoginFragment extends BaseFragment implements View.OnClickListener, VerifyCodePresenter.VerifyCodeView, AccountPopup.OnAccountListener, TextWatcher {

    public EditText phoneInput;
    public ImageView clearPhoneView;
    public EditText smsCodeInput;
    public TextView getSmsCodeButton;
    public Button loginButton;
    public CheckBox agreementCheckBox;
    public TextView accountLoginText;
    public Button registerButton;
    public TextView agreementLink;

    public ImageView dropdownArrow;
    public LinearLayout anchorLayout;
    public List<UserInfo> savedAccounts = new ArrayList<>();
    public LoginActivity loginActivity;
    public AccountPopup accountPopup;

    /**
     * Null until the first code request; each request replaces it with a new presenter, and
     * submitSmsLogin calls resetCountdown on the latest one.
     */
    public VerifyCodePresenter smsCountdown;

    public static SmsLoginFragment newInstance() {
        return new SmsLoginFragment();
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.fragment_sms_login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginActivity = (LoginActivity) getActivity();

        LoginPresenter loginPresenter = loginActivity.getPresenter();
        loginPresenter.loadAccounts();

        // The phone box is wired here rather than in onViewCreated; the views already exist
        // because onViewCreated runs before onActivityCreated.
        clearPhoneView.setVisibility(View.GONE);
        phoneInput.setCursorVisible(false);
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPhoneView.setVisibility(View.GONE);
                }
            }
        });
        // Returning false lets the EditText still take focus. The clear button appears on touch
        // only if there is text, and hides on focus loss.
        phoneInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneInput.setCursorVisible(true);
                    clearPhoneView.setVisibility(TextUtils.isEmpty(phoneInput.getText()) ? View.GONE : View.VISIBLE);
                }
                return false;
            }
        });
        // The watcher is added only at this point, so nothing written to the phone box earlier
        // toggles the clear button.
        phoneInput.addTextChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        anchorLayout = (LinearLayout) view.findViewById(ViewIds.phone_input_layout);
        clearPhoneView = (ImageView) view.findViewById(ViewIds.clear_phone_button);
        dropdownArrow = (ImageView) view.findViewById(ViewIds.dropdown_arrow);
        phoneInput = (EditText) view.findViewById(ViewIds.phone_input);
        smsCodeInput = (EditText) view.findViewById(ViewIds.sms_code_input);
        getSmsCodeButton = (TextView) view.findViewById(ViewIds.get_sms_code_button);
        accountLoginText = (TextView) view.findViewById(ViewIds.register_text);
        registerButton = (Button) view.findViewById(ViewIds.register_button);
        loginButton = (Button) view.findViewById(ViewIds.login_button);
        agreementCheckBox = (CheckBox) view.findViewById(ViewIds.agreement_checkbox);
        agreementLink = (TextView) view.findViewById(ViewIds.agreement_link);
        clearPhoneView.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountLoginText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getSmsCodeButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);

        //类型为2时隐藏注册按钮
        if (ConfigHolder.getInstance().getType() == 2) {
            // Config type 2 hides registration and moves the login button to the row's left edge.
            registerButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            params.leftMargin = 0;
            loginButton.setLayoutParams(params);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cached accounts each time the page is shown after being hidden.
        if (!hidden) {
            LoginPresenter loginPresenter = loginActivity.getPresenter();
            loginPresenter.loadAccounts();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            //登陆
            submitSmsLogin();
        } else if (v == accountLoginText) {
            // Code 17 leads to the account page. Registration from here gets setLoginType(16), the
            // code the account page switches to for this page.
            loginActivity.switchPage(17);
        } else if (v == registerButton) {
            loginActivity.getRegisterFragment().setLoginType(16);
            loginActivity.switchPage(21);
        } else if (v == getSmsCodeButton) {
            // 获取验证码
            String phone = phoneInput.getText().toString();
            // Only an empty phone is rejected here.
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            // A new presenter is created for each request, with this page as the view that
            // receives the callbacks below.
            smsCountdown = new VerifyCodePresenter(this);
            smsCountdown.sendVerifyCode("", "", phone, 1);
        } else if (v == clearPhoneView) {
            phoneInput.setText("");
        } else if (v == dropdownArrow) {
            hideSoftInput(getActivity());
            // Same delayed, guarded opening as on the account page: a second quick tap finds the
            // popup open and does nothing.
            anchorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 下拉按钮显示账号切换框
                    if (accountPopup == null || !accountPopup.isShowing()) {
                        showAccountPopup();
                        dropdownArrow.setImageResource(DrawableIds.ic_dropdown_opened);
                    }
                }
            }, 200L);
        } else if (v == agreementLink) {
            // Every "/?" in the base URL is removed before the license path is appended; the
            // result opens through IntentRouter.
            String baseUrl = ApiConfig.getBaseUrl().replace("/?", "");
            String url = baseUrl + "/html/license.html";
            IntentRouter.openWebUrl(url);
        }
    }

    /**
     * Checks run in the order phone, code, agreement, and the first failure shows its toast and
     * stops the submit.
     */
    public void submitSmsLogin() {
        String phone = phoneInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            showToast("请先阅读并勾选同意《用户协议与隐私政策》哦～");
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        extras.putString("smsCode", smsCode);

        // Skipped when no code has been requested on this page instance.
        if (smsCountdown != null) {
            smsCountdown.resetCountdown();
        }
        LoginPresenter loginPresenter = loginActivity.getPresenter();
        // Login type 1 carries the phone and the code under the keys "phone" and "smsCode".
        loginPresenter.login(1, extras);
        // 隐藏软键盘
        hideSoftInput(getActivity());
    }

    /**
     * Built once with 1 as the second argument (the account page passes 0) and reused; its width
     * comes from anchorLayout at creation, and it opens 2 dp up under the anchor.
     */
    public final void showAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new AccountPopup(getActivity(), 1);
            accountPopup.setWidth(anchorLayout.getWidth());
            accountPopup.setOnAccountListener(this);
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dropdownArrow.setImageResource(DrawableIds.ic_dropdown_closed);
                }
            });
        }
        accountPopup.setAccounts(savedAccounts);
        accountPopup.showAsDropDown(anchorLayout, 0, DeviceUtil.dpToPx(2.0F) * -1);
    }

    @Override
    public void showCodeError(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Receives the remaining seconds. The button stays disabled and reads, for example, "42s"
     * until onCountdownFinished re-enables it with a retry label.
     */
    @Override
    public void showCountdown(int seconds) {
        getSmsCodeButton.setEnabled(false);
        getSmsCodeButton.setText(seconds + "s");
    }

    @Override
    public void onCodeSent() {
        ToastUtil.show("验证码发送成功，请注意查收");
    }

    @Override
    public void onCountdownFinished() {
        getSmsCodeButton.setEnabled(true);
        getSmsCodeButton.setText("重新获取");
    }

    /**
     * Writes the bound phone number and puts the cursor at its end. That write fires
     * onTextChanged, which shows the clear button, so the button is hidden again after the popup
     * closes.
     */
    @Override
    public void onAccountSelected(int position, UserInfo userInfo) {
        // 自动填充手机号
        phoneInput.setText("" + userInfo.getBindPhoneNum());
        phoneInput.setSelection(("" + userInfo.getBindPhoneNum()).length());
        // 隐藏账号切换框
        accountPopup.dismiss();
        clearPhoneView.setVisibility(View.GONE);
    }

    @Override
    public void onAccountRemoved(int position, UserInfo userInfo) {
        // position indexes savedAccounts directly, so it must match the list last given to the
        // popup. When the last entry goes, the arrow hides and the popup closes.
        savedAccounts.remove(position);
        UserHolder.removeAccount(userInfo);
        accountPopup.setAccounts(savedAccounts);
        if (savedAccounts.size() == 0) {
            dropdownArrow.setVisibility(View.GONE);
            accountPopup.dismiss();
        }
    }

    /**
     * Copies the list; null or an empty list hides the dropdown arrow.
     */
    public void setSavedAccounts(List<UserInfo> savedAccounts) {
        this.savedAccounts.clear();
        if (null != savedAccounts && savedAccounts.size() > 0) {
            this.savedAccounts.addAll(savedAccounts);
        }
        // 如果有缓存初始化要以缓存第一个用户数据来填充
        dropdownArrow.setVisibility(this.savedAccounts.size() == 0 ? View.GONE : View.VISIBLE);
        // 有缓存用户并且输入框内容为空
        if (this.savedAccounts.size() > 0 && TextUtils.isEmpty(phoneInput.getText())) {
            // Only an empty phone box is filled, with the first cached bound number, and the
            // watcher is detached so the clear button stays hidden.
            phoneInput.removeTextChangedListener(this);
            phoneInput.setText(this.savedAccounts.get(0).getBindPhoneNum());
            phoneInput.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the phone box has text.
        clearPhoneView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
