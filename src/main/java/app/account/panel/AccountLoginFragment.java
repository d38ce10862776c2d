/*
 * Runs the account-and-password login page inside LoginActivity and hands each submit to the
 * activity's LoginPresenter, either as a password login or as a token login. Two text watchers and
 * the isTokenLogin, token and userId fields form the shared state. When a stored token is loaded,
 * the password box shows ten X characters; any edit of the password, or of the account while a
 * token is loaded, empties that box and drops back to password mode. Accounts reach the page in
 * three ways: fragment arguments through fillTokenAccount, setSavedAccounts, or a pick in the
 * AccountPopup dropdown. initListeners must run after the views are found, because the fill paths
 * detach and reattach the watchers it installs.
 */
package app.account.panel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.ConfigHolder;
import app.device.DeviceUtil;
import app.device.ResourceIds.DrawableIds;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;
import app.presenter.LoginPresenter;
import app.ui.dialog.AccountPopup;
import app.user.UserHolder;

import com.brivivia.framework.base.BaseFragment;
import com.brivivia.sdk.common.user.UserInfo;
import com.brivivia.sdk.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录-账号登录页面
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, AccountPopup.OnAccountListener {

    public EditText accountInput;
    public EditText passwordInput;
    public TextView forgetPasswordText;
    public Button registerButton;
    public Button loginButton;
    public ImageView clearAccountView;
    public ImageView clearPasswordView;
    public ImageButton togglePasswordButton;
    public ImageView dropdownArrow;
    public LinearLayout anchorLayout;
    public TextView smsLoginText;
    public LoginActivity loginActivity;
    /**
     * True while the password box holds the ten-X text for a stored token rather than a typed
     * password; only fillTokenAccount and onAccountSelected set it, and passwordTextWatch clears
     * it on any password change.
     */
    public boolean isTokenLogin;
    /**
     * Token sent in a token login; passwordTextWatch empties it together with isTokenLogin.
     */
    public String token;
    public String userId;
    /**
     * Cached accounts listed in the dropdown; this list is handed to the popup each time it opens
     * or an entry is removed, and onAccountRemoved indexes it by the popup's position.
     */
    public List<UserInfo> savedAccounts = new ArrayList<>();
    public AccountPopup accountPopup;

    /**
     * Attaches an empty Bundle so getArguments() is non-null when onViewCreated looks there for
     * username, token and userid keys.
     */
    public static AccountLoginFragment newInstance() {
        Bundle args = new Bundle();
        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.fragment_account_login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be LoginActivity; the presenter is fetched from it
        // whenever needed rather than kept in a field.
        loginActivity = (LoginActivity) getActivity();
        LoginPresenter loginPresenter = loginActivity.getPresenter();
        // Asks for the cached accounts once the activity exists; setSavedAccounts is this page's
        // method for taking such a list and filling the account box.
        loginPresenter.loadCachedAccounts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        anchorLayout = (LinearLayout) view.findViewById(ViewIds.account_input_layout);
        clearAccountView = (ImageView) view.findViewById(ViewIds.clear_account_button);
        clearPasswordView = (ImageView) view.findViewById(ViewIds.clear_password_button);
        dropdownArrow = (ImageView) view.findViewById(ViewIds.dropdown_arrow);
        accountInput = (EditText) view.findViewById(ViewIds.account_input);
        passwordInput = (EditText) view.findViewById(ViewIds.password_input);
        forgetPasswordText = (TextView) view.findViewById(ViewIds.forget_password_text);
        smsLoginText = (TextView) view.findViewById(ViewIds.sms_login_text);
        registerButton = (Button) view.findViewById(ViewIds.register_button);
        loginButton = (Button) view.findViewById(ViewIds.login_button);
        togglePasswordButton = (ImageButton) view.findViewById(ViewIds.toggle_password_button);
        // Every clickable view goes to onClick, which tells them apart by identity.
        clearAccountView.setOnClickListener(this);
        clearPasswordView.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);

        // Must come before the argument handling below, which removes and re-adds the watchers
        // installed here; it also resets cursors, the toggle and the clear buttons.
        initListeners();

        if (null != getArguments()) {
            // A token fill needs all three keys; with username alone only the account box is
            // filled. Keys are removed once read, so a recreated view does not fill them again.
            if (getArguments().containsKey("username")
                    && getArguments().containsKey("token")
                    && getArguments().containsKey("userid")) {
                String nickName = getArguments().getString("username");
                String accessToken = getArguments().getString("token");
                String userId = getArguments().getString("userid");

                getArguments().remove("username");
                getArguments().remove("token");
                getArguments().remove("userid");

                fillTokenAccount(nickName, accessToken, userId);
            } else if (getArguments().containsKey("username")) {
                String nickName = getArguments().getString("username");

                // nickName赋值手动登录
                accountInput.setCursorVisible(false);
                // The watcher is detached so this write neither shows the clear button nor empties
                // the password box; the cursor then goes to the end of the name.
                accountInput.removeTextChangedListener(accountTextWatch);
                accountInput.setText(nickName);
                accountInput.setSelection(nickName.length());
                accountInput.addTextChangedListener(accountTextWatch);

                getArguments().remove("username");
            }
        }

        //类型为2时隐藏注册按钮
        if (ConfigHolder.getInstance().getType() == 2) {
            // Config type 2 hides the register button and sets the login button's left margin to
            // zero, so it starts at the row's edge with no gap.
            registerButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            params.leftMargin = 0;
            loginButton.setLayoutParams(params);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the cached accounts each time the page is shown after being hidden, so the
            // dropdown matches the current cache.
            LoginPresenter loginPresenter = loginActivity.getPresenter();
            loginPresenter.loadCachedAccounts();
        }
    }

    @Override
    public void onClick(View v) {
        // Page switches pass fixed page codes to switchPage. The register path first calls
        // setLoginType(17), the same code the SMS page's account-login link switches to.
        if (v == loginButton) {
            //登陆
            submitLogin();
        } else if (v == forgetPasswordText) {
            loginActivity.switchPage(22);
        } else if (v == registerButton) {
            //注册
            loginActivity.getRegisterFragment().setLoginType(17);
            loginActivity.switchPage(21);
        } else if (v == smsLoginText) {
            loginActivity.switchPage(16);
        } else if (v == togglePasswordButton) {
            // Compares with the shared HideReturnsTransformationMethod instance: visible text is
            // masked again, anything else is revealed. Revealing in token mode first empties the
            // box, and passwordTextWatch then also ends token mode, so the ten-X text is not shown
            // in plain form.
            if (passwordInput.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                //设置成密文
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                //更换图标
                togglePasswordButton.setImageResource(DrawableIds.ic_password_hidden);
            } else {
                //设置成明文
                if (isTokenLogin) {
                    passwordInput.setText("");
                }
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //更换图标
                togglePasswordButton.setImageResource(DrawableIds.ic_password_visible);
            }
            //光标移到末尾
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        } else if (v == dropdownArrow) {
            // Hides the keyboard and shows the popup 200 ms later. The isShowing check runs inside
            // the delayed task, so a second quick tap finds the popup already open and does
            // nothing.
            hideSoftInput(getActivity());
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
        } else if (v == clearAccountView) {
            // Clears both boxes, because a password or token belongs to the account being cleared.
            accountInput.setText("");
            passwordInput.setText("");
        } else if (v == clearPasswordView) {
            passwordInput.setText("");
        }
    }


    /**
     * Any change to the password text, including a setText from code, ends token mode. Code that
     * loads a token must therefore set token and isTokenLogin after writing the ten-X text, as
     * onAccountSelected does, or detach this watcher, as fillTokenAccount does.
     */
    public TextWatcher passwordTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            token = "";
            isTokenLogin = false;
            clearPasswordView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Shows the clear button only while the account box has text. Emptying the account, or
     * changing it while a token is loaded, empties the password box, and passwordTextWatch then
     * drops the token as well.
     */
    public TextWatcher accountTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearAccountView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            // 改了账号时，原账号的token不再适用，清空密码框
            if(TextUtils.isEmpty(s) || isTokenLogin){
                passwordInput.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void submitLogin() {
        // 登陆验证
        String userName = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Bounds are inclusive: for example, a 3-character or 17-character account is rejected
        // with a toast, while lengths 4 and 16 pass.
        if (TextUtils.isEmpty(userName) || userName.length() < 4 || userName.length() > 16) {
            showToast("请输入4-16位账号");
            return;
        }
        // In token mode the password length check is skipped, since the box holds only the ten-X
        // text.
        if (!isTokenLogin && (TextUtils.isEmpty(password) || password.length() < 4 || password.length() > 16)) {
            showToast("请输入4-16位密码");
            return;
        }

        int loginType;
        Bundle extras;
        // Type 3 sends the stored token and userId with the account name; type 2 sends the typed
        // password under the key "pwd".
        if (isTokenLogin) {
            // Token登陆
            loginType = 3;
            extras = new Bundle();
            extras.putString("username", userName);
            extras.putString("token", token);
            extras.putString("userid", userId);
        } else {
            // 账号登陆
            loginType = 2;
            extras = new Bundle();
            extras.putString("username", userName);
            extras.putString("pwd", password);
        }

        LoginPresenter loginPresenter = loginActivity.getPresenter();
        loginPresenter.login(loginType, extras);

        // 隐藏软键盘
        hideSoftInput(getActivity());
    }

    /**
     * Empties the password box, which also ends token mode, and blanks the token of each cached
     * entry whose user name equals the account text. An empty account or an empty cache leaves the
     * entries unchanged.
     */
    public void clearSavedPassword() {
        passwordInput.setText("");
        String account = accountInput.getText().toString();
        if (!TextUtils.isEmpty(account) && savedAccounts.size() > 0) {
            for (UserInfo userInfo : savedAccounts) {
                if (TextUtils.equals(account, userInfo.getUserName())) {
                    userInfo.setToken("");
                }
            }
        }
    }

    /**
     * Fills the page from the chosen dropdown entry. Writing the account text can empty the
     * password box through accountTextWatch, and writing the ten-X text fires passwordTextWatch,
     * which clears token and isTokenLogin. That is why both are set only after the setText calls.
     * An entry with no token leaves an empty box in password mode.
     */
    @Override
    public void onAccountSelected(int position, UserInfo userInfo) {
        //恢复密文
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //恢复图标
        togglePasswordButton.setImageResource(DrawableIds.ic_password_hidden);
        userId = userInfo.getUserId();
        // 自动填充账号
        accountInput.setText("" + userInfo.getUserName());
        accountInput.setSelection(accountInput.getText().toString().length());

        //填充密码
        if (TextUtils.isEmpty(userInfo.getToken())) {
            passwordInput.setText("");
        } else {
            passwordInput.setText("XXXXXXXXXX");
            // Ten is the length of the X text, so the cursor sits at its end.
            passwordInput.setSelection(10);
            token = userInfo.getToken();
            isTokenLogin = true;
        }

        // 隐藏账号切换框
        accountPopup.dismiss();
        //还原文本框
        accountInput.setCursorVisible(false);
        // Leaves both cursors, both clear buttons and the toggle hidden, the same idle state that
        // initListeners sets up.
        passwordInput.setCursorVisible(false);
        clearAccountView.setVisibility(View.GONE);
        clearPasswordView.setVisibility(View.GONE);
        togglePasswordButton.setVisibility(View.GONE);
    }

    /**
     * position is used directly as an index into savedAccounts, so it must match the order of the
     * list last given to the popup. The entry is also dropped from UserHolder; when the last one
     * goes, the arrow is hidden and the popup closes.
     */
    @Override
    public void onAccountRemoved(int position, UserInfo userInfo) {
        savedAccounts.remove(position);
        UserHolder.removeAccount(userInfo);
        accountPopup.setAccounts(savedAccounts);
        if (savedAccounts.size() == 0) {
            dropdownArrow.setVisibility(View.GONE);
            accountPopup.dismiss();
        }
    }

    /**
     * Resets the input area to its idle state (masked password, hidden cursors, hidden clear
     * buttons and toggle) and installs the focus, touch, key, editor-action and text listeners. A
     * clear button hides when its box loses focus and comes back on touch only if the box has
     * text.
     */
    public final void initListeners() {
        clearPasswordView.setVisibility(View.GONE);
        clearAccountView.setVisibility(View.GONE);
        accountInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        togglePasswordButton.setVisibility(View.GONE);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        togglePasswordButton.setImageResource(DrawableIds.ic_password_hidden);
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearAccountView.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPasswordView.setVisibility(View.GONE);
                    togglePasswordButton.setVisibility(View.GONE);
                }
            }
        });
        accountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    accountInput.setCursorVisible(true);
                    clearAccountView.setVisibility(TextUtils.isEmpty(accountInput.getText()) ? View.GONE : View.VISIBLE);
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordView.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        //对退格键监听，如果按了退格键，并且是token登陆，则清空密码框
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // In token mode a backspace empties the whole box instead of deleting one X, and
                // that empty write ends token mode. Returning false lets the key event continue.
                if (keyCode == KeyEvent.KEYCODE_DEL && isTokenLogin) {
                    passwordInput.setText("");
                }
                return false;
            }
        });
        //回车事件
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor action 5 from the account box prepares the password box the way a touch
                // does: cursor shown, toggle shown, clear button only if there is text.
                if (actionId == 5) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordView.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor action 6 on the password box applies the same preparation to that box.
                if (actionId == 6) {
                    passwordInput.setCursorVisible(true);
                    clearPasswordView.setVisibility(TextUtils.isEmpty(passwordInput.getText()) ? View.GONE : View.VISIBLE);
                    togglePasswordButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        passwordInput.addTextChangedListener(passwordTextWatch);
        accountInput.addTextChangedListener(accountTextWatch);
    }

    /**
     * Built once and reused, so its width is read from anchorLayout only on first creation. It
     * drops below the anchor shifted up by 2 dp, and its dismiss listener resets the arrow to the
     * closed icon.
     */
    public final void showAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new AccountPopup(getActivity(), 0);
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

    /**
     * Copies the given list into savedAccounts. Null or an empty list leaves savedAccounts empty
     * and hides the dropdown arrow.
     */
    public void setSavedAccounts(List<UserInfo> savedAccounts) {
        this.savedAccounts.clear();
        if (null != savedAccounts && savedAccounts.size() > 0) {
            this.savedAccounts.addAll(savedAccounts);
        }
        // 如果有缓存初始化要以缓存第一个用户数据来填充
        dropdownArrow.setVisibility(this.savedAccounts.size() == 0 ? View.GONE : View.VISIBLE);
        // 有缓存用户并且输入框内容为空
        if (this.savedAccounts.size() > 0 && TextUtils.isEmpty(accountInput.getText())) {
            // Only an empty account box is filled, with the first cached name. The watcher is
            // detached so the password box is not emptied and the clear button stays hidden.
            accountInput.removeTextChangedListener(accountTextWatch);
            accountInput.setText(this.savedAccounts.get(0).getUserName());
            accountInput.addTextChangedListener(accountTextWatch);
        }
    }

    /**
     * token登陆时，将账号密码自动填充上去
     */
    public void fillTokenAccount(String nickName, String accessToken, String userId) {
        //还原文本框
        clearPasswordView.setVisibility(View.GONE);
        clearAccountView.setVisibility(View.GONE);
        accountInput.setCursorVisible(false);
        passwordInput.setCursorVisible(false);
        togglePasswordButton.setVisibility(View.GONE);
        // userId is stored even when no token is given.
        this.userId = userId;
        //取消文本框监听
        accountInput.removeTextChangedListener(accountTextWatch);
        passwordInput.removeTextChangedListener(passwordTextWatch);
        // Both watchers are already detached, so these writes keep token mode. With a name and a
        // token, the ten-X text goes in and the token is stored; with only a name, just the
        // account box is filled; with no name, neither box is written.
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(accessToken)) {
            passwordInput.setText("XXXXXXXXXX");
            passwordInput.setSelection(10);
            isTokenLogin = true;
            token = accessToken;
            accountInput.setText(nickName);
            accountInput.setSelection(nickName.length());
        } else if (!TextUtils.isEmpty(nickName)) {
            accountInput.setText(nickName);
            accountInput.setSelection(nickName.length());
        }

        //恢复密文
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //恢复图标
        togglePasswordButton.setImageResource(DrawableIds.ic_password_hidden);

        //还原监听
        accountInput.addTextChangedListener(accountTextWatch);
        // The watchers go back on only after every write, so later user edits end token mode
        // again.
        passwordInput.addTextChangedListener(passwordTextWatch);
    }
}
