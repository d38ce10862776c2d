/*
 * Runs the account registration form inside the login activity: account, password, optional or
 * required real name and ID, and an agreement checkbox. Each time the fragment is unhidden it
 * reads config to decide whether the real-name hint and fields show and how tall the form's scroll
 * area is. A tap on the submit button checks the fields in order, stops at the first failure with
 * a toast, and passes valid input to the login activity's presenter; other taps toggle password
 * visibility or the real-name panel, open web pages, or switch the activity to another page.
 */
package app.account.panel;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ApiConfig;
import app.config.ConfigHolder;
import app.device.DeviceUtil;
import app.device.ResourceIds;
import app.nav.IntentRouter;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.sdk.common.entity.ControlInfo;
import com.brivivia.sdk.ui.activity.LoginActivity;

/**
 * 描述：登录界面
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    public EditText accountInput;
    public EditText passwordInput;
    public TextView licenseLink;
    public CheckBox agreeCheck;
    public Button loginButton;
    public ImageButton passwordToggleButton;
    public ImageView closeButton;
    public ImageView expandIcon;
    public TextView helpText;
    /**
     * Page passed to switchPage when the close button is tapped; changed through setLoginType.
     */
    public int loginType = 17;
    public LoginActivity loginActivity;
    public View extraPanel;
    public View hintPanel;
    public EditText nameInput;
    public EditText idInput;
    public ScrollView scrollView;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.fragmentLogin;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onClick depends on this cast host for both registration and the close action.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollView) view.findViewById(ResourceIds.ViewIds.formScrollView);
        accountInput = (EditText) view.findViewById(ResourceIds.ViewIds.accountInput);
        passwordInput = (EditText) view.findViewById(ResourceIds.ViewIds.passwordInput);
        agreeCheck = (CheckBox) view.findViewById(ResourceIds.ViewIds.agreeCheck);
        licenseLink = (TextView) view.findViewById(ResourceIds.ViewIds.licenseLink);
        loginButton = (Button) view.findViewById(ResourceIds.ViewIds.loginButton);
        passwordToggleButton = (ImageButton) view.findViewById(ResourceIds.ViewIds.passwordToggle);
        closeButton = (ImageView) view.findViewById(ResourceIds.ViewIds.closeButton);

        helpText = (TextView) view.findViewById(ResourceIds.ViewIds.helpText);
        extraPanel = view.findViewById(ResourceIds.ViewIds.extraPanel);
        nameInput = (EditText) view.findViewById(ResourceIds.ViewIds.nameInput);
        idInput = (EditText) view.findViewById(ResourceIds.ViewIds.idInput);
        expandIcon = (ImageView) view.findViewById(ResourceIds.ViewIds.expandIcon);
        helpText = (TextView) view.findViewById(ResourceIds.ViewIds.helpText);
        hintPanel = view.findViewById(ResourceIds.ViewIds.hintPanel);

        loginButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        licenseLink.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        helpText.setOnClickListener(this);

        // Starts masked; the toggle button compares against the reveal method to decide which way
        // to switch.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Strips spaces and newlines as they are typed, for example "a b" becomes "ab"
                // with the cursor at the end. Setting the text fires this watcher again, but the
                // cleaned text has nothing left to strip, so the second pass does nothing.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.toString().contains(" ") || charSequence.toString().contains("\n")) {
                        String text = charSequence.toString();
                        text = text.replace(" ", "");
                        text = text.replace("\n", "");
                        nameInput.setText(text);
                        nameInput.setSelection(text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same cleanup for the ID field, which ends after one re-entry for the same
                // reason.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.toString().contains(" ") || charSequence.toString().contains("\n")) {
                        String text = charSequence.toString();
                        text = text.replace(" ", "");
                        text = text.replace("\n", "");
                        idInput.setText(text);
                        idInput.setSelection(text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The layout is refreshed only on the change to shown, using config read at that moment.
        if (!hidden) {
            ControlInfo controlInfo = ConfigHolder.getInstance().getControlInfo();
            // 是否显示认证提示
            hintPanel.setVisibility(controlInfo != null && controlInfo.getRealNameAuthReg() != 0
                    && !TextUtils.isEmpty(controlInfo.getRealNameAuthRegTips()) ? View.VISIBLE : View.GONE);

            int realNameAuthReg = ConfigHolder.getInstance().getRealNameAuthReg();
            // 必须认证时姓名/身份证一栏总要显示（其切换按钮是隐藏的）
            extraPanel.setVisibility(hintPanel.getVisibility() == View.VISIBLE || realNameAuthReg == 2 ? View.VISIBLE : View.GONE);

            if (controlInfo != null) {
                String tip = controlInfo.getRealNameAuthRegTips();
                // Null tip text is turned into an empty string before HTML parsing.
                helpText.setText(Html.fromHtml(TextUtils.isEmpty(tip) ? "" : tip));
            }

            // This cast needs the scroll view's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            switch (realNameAuthReg) {
                case 0:
                    // 无需认证
                    layoutParams.height = DeviceUtil.dpToPx(195.0F);
                    break;
                case 1:
                    // 可认证
                    layoutParams.height = DeviceUtil.dpToPx(235.0F);
                    expandIcon.setImageResource(ResourceIds.DrawableIds.iconPanelExpanded);
                    expandIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // 必须认证
                    layoutParams.height = DeviceUtil.dpToPx(255.0F);
                    expandIcon.setVisibility(View.GONE);
                    break;
                // Other values leave the height and the icon as they were.
                default:
                    break;
            }

            // Any non-zero setting forces the hint visible even if the earlier check hid it for
            // lack of tip text; extraPanel was decided before this and does not change.
            if (realNameAuthReg != 0) {
                hintPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String realName = nameInput.getText().toString();
            String idCard = idInput.getText().toString();

            // Length bounds are inclusive: 4 and 16 characters pass, while 3 and 17 fail. Only the
            // length is checked, not the characters named in the message.
            if (TextUtils.isEmpty(account) || account.length() < 4 || account.length() > 16) {
                showToast("请输入4-16位数字/字母账号");
                return;
            }

            if (TextUtils.isEmpty(password) || password.length() < 4 || password.length() > 16) {
                showToast("请输入4-16位数字/字母密码");
                return;
            }

            int realNameAuthReg = ConfigHolder.getInstance().getRealNameAuthReg();
            // Setting 2 makes both fields required; otherwise they are optional but must be filled
            // as a pair. Example: a name with an empty ID gives the ID prompt.
            if (realNameAuthReg == 2) {
                // 需要实名认证
                if (TextUtils.isEmpty(realName)) {
                    showToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号码");
                    return;
                }
            } else {
                // 非必须实名认证
                if (TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
                    showToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(realName)) {
                    showToast("请输入身份证号码");
                    return;
                }
            }


            // Agreement is checked last, so field errors are reported before it.
            if (!agreeCheck.isChecked()) {
                showToast("请先阅读并勾选同意《用户协议与隐私政策》哦～");
                return;
            }

            loginActivity.getPresenter().registerAccount(account, password, realName, idCard);
            // The keyboard is hidden after the request is handed to the presenter.
            hideSoftInput(getActivity());
        } else if (v == passwordToggleButton) {
            // Identity check against the shared singleton instances; any other method, including
            // the initial masked one, leads to the reveal branch.
            if (passwordInput.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggleButton.setImageResource(ResourceIds.DrawableIds.iconPasswordHidden);
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggleButton.setImageResource(ResourceIds.DrawableIds.iconPasswordVisible);
            }
        } else if (v == closeButton) {
            loginActivity.switchPage(loginType);
        } else if (v == licenseLink) {
            // Builds the license page address from the API base URL after removing a "/?"
            // sequence.
            IntentRouter.openWebUrl(ApiConfig.getBaseUrl().replace("/?", "") + "/html/license.html");
        } else if (expandIcon == v) {
            // The icon image follows the panel's new state.
            if (extraPanel.getVisibility() == View.GONE) {
                extraPanel.setVisibility(View.VISIBLE);
                expandIcon.setImageResource(ResourceIds.DrawableIds.iconPanelExpanded);
            } else {
                extraPanel.setVisibility(View.GONE);
                expandIcon.setImageResource(ResourceIds.DrawableIds.iconPanelCollapsed);
            }
        } else if (helpText == v) {
            ControlInfo controlInfo = ConfigHolder.getInstance().getControlInfo();
            // Does nothing when no intro address is configured.
            if (controlInfo != null && !TextUtils.isEmpty(controlInfo.getRealNameAuthIntroduceReg())) {
                IntentRouter.openWebUrl(controlInfo.getRealNameAuthIntroduceReg());
            }
        }
    }

    /**
     * Takes effect on the next close tap; no view is touched.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
