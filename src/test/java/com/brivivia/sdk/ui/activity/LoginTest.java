/*
 * Walks the login flow from the game's login button, through PermissionActivity and
 * LoginActivity's pages, to ChooseSubAccountActivity, until the game holds the chosen
 * sub-account's uid and token. The helpers build on one another: openLogin answers the permission
 * screen, accountPage moves from the SMS page to the account page, signIn fills and submits that
 * page, and subAccountPage waits for login to close and the sub-account list to fill.
 * SDKApi.sIsLogining is the shared flag that keeps a second login from starting, and several tests
 * check when it is set and cleared. The fake server supplies accounts, config values and expired
 * tokens.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.account.panel.AccountLoginFragment;
import app.account.panel.HtmlContentFragment;
import app.config.ConfigHolder;
import app.device.AppHelper;
import app.device.ResourceIds;
import app.list.ListFragment;
import app.user.UserHolder;
import app.user.UserSession;

import backend.Model;

import com.brivivia.sdk.GameHarness;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.permission.PermissionActivity;

import example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login jobs, from the game's login button through the login screens to the game being told who logged in.
 */
public class LoginTest extends GameHarness {

    /** The game's login button, the permission screen answered. */
    LoginActivity openLogin(int permissionResult) {
        // The permission screen is answered with request code 16 and one placeholder permission;
        // the first test shows that a denial still opens the login page.
        game.loginButton.performClick();
        opened(PermissionActivity.class).onRequestPermissionsResult(16, new String[] {"p"}, new int[] {permissionResult});
        return opened(LoginActivity.class);
    }

    LoginActivity openLogin() {
        return openLogin(PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The id must name an EditText under the given root view, otherwise the cast throws.
     */
    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * idle() runs the main looper, so fragment switches and toasts caused by the click have
     * happened before the caller checks.
     */
    static void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /** The account page (17), reached from the SMS page (16) shown to a new player. */
    AccountLoginFragment accountPage(LoginActivity login) {
        // A new player lands on the SMS page (loginFragment); the account page is
        // autoLoginFragment, reached through the account-login link.
        assertTrue(login.loginFragment.isVisible());
        login.loginFragment.accountLoginText.performClick();
        idle();
        assertTrue(login.autoLoginFragment.isVisible());
        return login.autoLoginFragment;
    }

    /**
     * Clicks login without waiting for the server's answer, so callers can check a refusal or go
     * on to subAccountPage.
     */
    AccountLoginFragment signIn(LoginActivity login, String userName, String password) {
        AccountLoginFragment page = accountPage(login);
        page.accountInput.setText(userName);
        page.passwordInput.setText(password);
        page.loginButton.performClick();
        return page;
    }

    ChooseSubAccountActivity subAccountPage(LoginActivity login) {
        // The login screen finishing signals success, and by then the in-progress flag must
        // already be cleared.
        waitFor("the login page to close", login::isFinishing);
        assertFalse(SDKApi.sIsLogining);
        ChooseSubAccountActivity choose = opened(ChooseSubAccountActivity.class);
        // Rows appear only after the list's request returns, so the helper polls until at least
        // one row is laid out.
        waitFor("the sub-accounts", () -> choose.subAccountView.recyclerView.getChildCount() > 0);
        return choose;
    }

    @Test
    public void loginStartsAfterEitherPermissionAnswerAndOnlyOnceAtATime() {
        // Even a denied permission opens the login page and sets the in-progress flag.
        LoginActivity login = openLogin(PackageManager.PERMISSION_DENIED);
        assertTrue(SDKApi.sIsLogining);
        // A second press while a login is running starts no new permission screen.
        game.loginButton.performClick();
        assertNull(take(screen(PermissionActivity.class)));

        // Leaving the login page clears the flag, so the next press runs the whole flow again.
        login.finish(); // the player leaves the login page
        assertFalse(SDKApi.sIsLogining);
        assertTrue(openLogin(PackageManager.PERMISSION_GRANTED).loginFragment.isVisible());
    }

    @Test
    public void permissionsGrantedBeforeTheScreenAsksStillStartTheLogin() {
        game.loginButton.performClick();
        // The screen is only started here, not built, so the grants below are in place before it
        // runs its own check.
        Intent permissionScreen = started(PermissionActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With all three permissions already held, the screen finishes at once and still opens the
        // login page.
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, permissionScreen).setup().get().isFinishing());
        opened(LoginActivity.class);

        // the screen rebuilt by the system with no request pending (its process was ended meanwhile)
        assertTrue(Robolectric.buildActivity(PermissionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void registerRefusesShortNamesAndSendsTheRealNameWhenTheConfigAsksForIt() {
        LoginActivity login = openLogin();
        login.loginFragment.registerButton.performClick();
        idle();
        View page = login.registerFragment.getView();
        assertTrue(login.registerFragment.isVisible());
        // With the default config, the real-name panel stays hidden.
        assertEquals(View.GONE, login.registerFragment.extraPanel.getVisibility());
        click(page, ResourceIds.ViewIds.closeButton);
        assertTrue(login.loginFragment.isVisible());

        // The value is set on the server, preloaded, and then polled in ConfigHolder, so the next
        // register page reads 2 and shows the panel.
        server.setConfig(GameActivity.APP_ID, "controlinfo.realnameauth_reg", 2);
        AppHelper.preloadConfig();
        waitFor("the config", () -> ConfigHolder.getInstance().getRealNameAuthReg() == 2);
        login.loginFragment.registerButton.performClick();
        idle();
        assertEquals(View.VISIBLE, login.registerFragment.extraPanel.getVisibility());
        login.registerFragment.agreeCheck.setChecked(true);
        // The checks run in order: account length, then password length, then the name field. Each
        // refusal stops before any request, so no account exists afterwards.
        type(page, ResourceIds.ViewIds.accountInput, "abc");
        type(page, ResourceIds.ViewIds.passwordInput, "secret01");
        click(page, ResourceIds.ViewIds.loginButton);
        assertEquals("请输入4-16位数字/字母账号", toast());
        type(page, ResourceIds.ViewIds.accountInput, "player01");
        type(page, ResourceIds.ViewIds.passwordInput, "abc");
        click(page, ResourceIds.ViewIds.loginButton);
        assertEquals("请输入4-16位数字/字母密码", toast());
        type(page, ResourceIds.ViewIds.passwordInput, "secret01");
        click(page, ResourceIds.ViewIds.loginButton);
        assertEquals("请输入姓名", toast());
        assertNull(server.account("player01"));

        type(page, ResourceIds.ViewIds.nameInput, "张三");
        type(page, ResourceIds.ViewIds.idInput, "11010519491231002X");
        click(page, ResourceIds.ViewIds.loginButton);
        subAccountPage(login);
        // The ID number typed on the page reaches the server's account record.
        assertEquals("11010519491231002X", server.account("player01").idCard);
        assertEquals("player01", UserSession.getUserName());
    }

    @Test
    public void mandatoryRealNameShowsItsFieldsAlsoWithoutATip() {
        setConfig("controlinfo.realnameauth_reg", 2);
        setConfig("controlinfo.realnameauth_regtips", "");
        LoginActivity login = openLogin();
        login.loginFragment.registerButton.performClick();
        idle();
        assertEquals(View.VISIBLE, login.registerFragment.extraPanel.getVisibility());
    }

    @Test
    public void registerKeepsTheWholePasswordWithASemicolon() {
        LoginActivity login = openLogin();
        login.loginFragment.registerButton.performClick();
        idle();
        View page = login.registerFragment.getView();
        login.registerFragment.agreeCheck.setChecked(true);
        type(page, ResourceIds.ViewIds.accountInput, "player01");
        // A password containing a semicolon must be stored whole, not cut at the semicolon.
        type(page, ResourceIds.ViewIds.passwordInput, "pa;ss01");
        click(page, ResourceIds.ViewIds.loginButton);
        subAccountPage(login);
        assertEquals("pa;ss01", server.account("player01").password);
    }

    @Test
    public void passwordLoginKeepsAWrongPasswordOnThePage() {
        server.createAccount("player01", "secret01");
        LoginActivity login = openLogin();
        AccountLoginFragment page = signIn(login, "player01", "wrong01");
        // The server rejects the wrong password with a toast; the login screen stays open on the
        // account page so the password can be fixed.
        waitFor("the server's answer", () -> "账号或密码错误".equals(toast()));
        waitFor("the account page again", page::isVisible);
        assertFalse(login.isFinishing());

        page.passwordInput.setText("secret01");
        page.loginButton.performClick();
        subAccountPage(login);
        assertEquals("player01", UserHolder.getCurrentUser().getUserName());
    }

    @Test
    public void expiredTokenFallsBackToTheAccountPageWhereSavedAccountsArePickedOrRemoved() {
        // Two saved accounts, the later one with an expired token, so auto-login tries player02
        // and fails.
        logIn("player01", "secret01");
        logIn("player02", "secret02");
        UserSession.logout();
        server.expireToken("player02");

        LoginActivity login = openLogin();
        AccountLoginFragment page = login.autoLoginFragment;
        waitFor("the account page", page::isVisible);
        assertEquals("登录已失效，请重新登录", toast());
        // The account page is prefilled with the failed account, its password is left empty, and
        // its cached token is cleared.
        assertEquals("player02", page.accountInput.getText().toString());
        assertEquals("", page.passwordInput.getText().toString());
        assertEquals("", UserHolder.getUser(server.account("player02").userId + "").getToken());

        // The popup exists only after the arrow is clicked, hence the null check in the wait.
        page.dropdownArrow.performClick();
        waitFor("the saved accounts",
                () -> page.accountPopup != null && page.accountPopup.recyclerView.getChildCount() == 2);
        RecyclerView list = page.accountPopup.recyclerView;
        // Row 0 holds player02; its action icon removes that saved account, leaving one.
        list.getChildAt(0).findViewById(ResourceIds.ViewIds.iv_user_action).performClick();
        assertEquals(1, UserHolder.getCachedUsers().size());
        // Idling lets the list rebind, so row 0 now shows player01.
        idle();
        list.getChildAt(0).performClick();
        assertEquals("player01", page.accountInput.getText().toString());
        page.loginButton.performClick();
        subAccountPage(login);
        assertEquals("player01", UserSession.getUserName());
    }

    @Test
    public void aPickedSavedAccountWhoseNameIsEditedNeedsAPassword() {
        logIn("player01", "secret01");
        logIn("player02", "secret02");
        UserSession.logout();
        server.expireToken("player02");
        LoginActivity login = openLogin();
        AccountLoginFragment page = login.autoLoginFragment;
        waitFor("the account page", page::isVisible);
        page.dropdownArrow.performClick();
        waitFor("the saved accounts",
                () -> page.accountPopup != null && page.accountPopup.recyclerView.getChildCount() == 2);
        // Row 1 is the older account, player01; picking it fills in the name but not the password.
        page.accountPopup.recyclerView.getChildAt(1).performClick();
        assertEquals("player01", page.accountInput.getText().toString());

        // Editing the picked name drops the saved login, so the empty password is refused and the
        // screen stays open.
        page.accountInput.append("9");
        page.loginButton.performClick();
        assertEquals("请输入4-16位密码", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginNeedsTheCodeAndTheAgreement() {
        LoginActivity login = openLogin();
        View page = login.loginFragment.getView();
        type(page, ResourceIds.ViewIds.phone_input, "13800000001");
        // sendCode returns the code the fake server issued for the number; the button then counts
        // down and stays disabled.
        String code = sendCode(login.loginFragment.getSmsCodeButton, "13800000001");
        waitFor("the countdown", () -> "59s".equals(login.loginFragment.getSmsCodeButton.getText().toString()));
        assertFalse(login.loginFragment.getSmsCodeButton.isEnabled());

        type(page, ResourceIds.ViewIds.sms_code_input, code);
        // With the agreement box unchecked, login is refused before any account is created.
        click(page, ResourceIds.ViewIds.login_button);
        assertEquals("请先阅读并勾选同意《用户协议与隐私政策》哦～", toast());
        assertNull(server.account("13800000001"));

        login.loginFragment.agreementCheckBox.setChecked(true);
        click(page, ResourceIds.ViewIds.login_button);
        subAccountPage(login);
        // SMS login creates the account under the phone number and binds that number to the
        // session.
        assertEquals("13800000001", UserSession.getBindPhoneNum());
    }

    @Test
    public void autoLoginByTheSavedTokenThenBackOnTheSubAccountPageLogsOut() {
        // Logging out keeps the saved token, so opening login logs player01 straight in and goes
        // to the sub-account page.
        logIn("player01", "secret01");
        UserSession.logout();

        ChooseSubAccountActivity choose = subAccountPage(openLogin());
        assertEquals("player01", UserSession.getUserName());
        // Backing out of the sub-account page logs the session out, and the game never receives a
        // uid.
        choose.onBackPressed();
        assertFalse(UserSession.isLoggedIn());
        assertNull(game.loggedInUid);
    }

    @Test
    public void resetPasswordByPhoneThenLoginStartsAgain() {
        // The account needs a bound phone so the password can be reset by SMS code.
        server.createAccount("player01", "secret01").phone = "13800000001";
        LoginActivity login = openLogin();
        accountPage(login).forgetPasswordText.performClick();
        idle();
        assertTrue(login.resetPasswordFragment.isVisible());
        View page = login.resetPasswordFragment.getView();
        type(page, ResourceIds.ViewIds.et_phone, "13800000001");
        String code = sendCode(page.findViewById(ResourceIds.ViewIds.tv_get_code), "13800000001");
        type(page, ResourceIds.ViewIds.et_code, code);
        type(page, ResourceIds.ViewIds.et_password, "newpass1");
        click(page, ResourceIds.ViewIds.btn_submit);

        // Once the new password is saved, the login screen closes and a fresh one opens on the SMS
        // page with the in-progress flag set again.
        waitFor("the login page to close", login::isFinishing);
        assertEquals("已更改密码", toast());
        assertEquals("newpass1", server.account("player01").password);
        assertTrue(opened(LoginActivity.class).loginFragment.isVisible());
        assertTrue(SDKApi.sIsLogining);
    }

    @Test
    public void choosingASubAccountHandsTheGameItsIdentityAndClosesTheScreens() {
        server.createAccount("player01", "secret01");
        // Two sub-accounts, one game server and one game activity fill the page's three tabs; the
        // middle tab shows HTML content.
        Model.SubAccount first = server.addSubAccount("player01", GameActivity.APP_ID, "小号1");
        Model.SubAccount second = server.addSubAccount("player01", GameActivity.APP_ID, "小号2");
        server.addGameServer(GameActivity.APP_ID, "一区", System.currentTimeMillis() / 1000);
        server.addGameActivity(GameActivity.APP_ID, "开服活动", "新", "#ff0000", "http://example.com/a");
        LoginActivity login = openLogin();
        signIn(login, "player01", "secret01");
        ChooseSubAccountActivity choose = subAccountPage(login);
        waitFor("the three tabs", () -> ((ListFragment) choose.fragments.get(0)).adapter.getItemCount() == 1
                && ((HtmlContentFragment) choose.fragments.get(1)).contentView.getText().toString().contains("返利")
                && ((ListFragment) choose.fragments.get(2)).adapter.getItemCount() == 1);

        // Picking row 1 selects the second sub-account: the game receives its cpUid and appToken,
        // and the screen closes.
        choose.subAccountView.recyclerView.getChildAt(1).performClick();
        waitFor("the game told", () -> game.loggedInUid != null);
        assertEquals(second.cpUid, game.loggedInUid);
        assertEquals(second.appToken, game.loggedInToken);
        assertTrue(choose.isFinishing());

        // switching in game (the float window's account page)
        SubAccountActivity switcher = Robolectric.buildActivity(SubAccountActivity.class).setup().get();
        waitFor("the sub-accounts", () -> switcher.subAccountView.recyclerView.getChildCount() == 2);
        switcher.subAccountView.recyclerView.getChildAt(0).performClick();
        waitFor("the game told again", () -> first.cpUid.equals(game.loggedInUid));
        assertEquals(first.appToken, game.loggedInToken);
    }

    @Test
    public void addSubAccountUpToTheLimit() {
        // A limit of 2, with the one sub-account that login brings, leaves room for exactly one
        // more.
        server.setConfig(GameActivity.APP_ID, "altintro.upperlimit", 2);
        logIn("player01", "secret01"); // its 802 brings the limit
        ChooseSubAccountActivity choose = Robolectric.buildActivity(ChooseSubAccountActivity.class).setup().get();
        View list = choose.subAccountView;
        click(list, ResourceIds.ViewIds.addSubAccount);
        // The add action opens a dialog, whose decor view is the root for the name field and the
        // confirm button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, ResourceIds.ViewIds.et_sub_account_name, "新小号");
        click(dialog, ResourceIds.ViewIds.btn_right);
        assertEquals(2, choose.subAccountView.adapter.getItemCount());
        assertEquals(2, UserSession.getInstance().getSubAccounts().size());

        click(list, ResourceIds.ViewIds.addSubAccount);
        // Once the limit is reached, the add action is refused with a toast.
        assertEquals("小号数量已达上限", toast());
    }

    @Test
    public void afterLoginTheConfigStartsRealNamePhoneBindingAndAntiAddictionPolling() {
        // All four switches are set on the server before login, so the config loaded at login
        // turns on each follow-up screen.
        server.setConfig(GameActivity.APP_ID, "controlinfo.realnameauth_loginafter", 1);
        server.setConfig(GameActivity.APP_ID, "controlinfo.phoneregstate", 1);
        server.setConfig(GameActivity.APP_ID, "controlinfo.fcmstate", 1);
        server.setConfig(GameActivity.APP_ID, "controlinfo.fcminterval", 1);
        server.createAccount("player01", "secret01");
        LoginActivity login = openLogin();
        signIn(login, "player01", "secret01");
        waitFor("the login page to close", login::isFinishing);

        // Besides the sub-account page, the phone-binding, real-name collection and online-control
        // screens are each started.
        opened(ChooseSubAccountActivity.class);
        started(BindPhoneDialogActivity.class);
        started(IdentityCollectNewActivity.class);
        started(OnlineControlActivity.class);
    }
}
