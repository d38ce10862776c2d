package com.brivivia.sdk.ui.activity;

import android.app.Activity;
import android.view.View;

import app.account.panel.AccountFragment;
import app.device.AppHelper;
import app.nav.IntentRouter;
import app.user.UserSession;

import com.brivivia.sdk.GameHarness;

import java.util.function.Function;

/**
 * Opens the account-security screens the way the SDK does: from the personal center's account page, or after a login.
 */
public abstract class SecurityScreens extends GameHarness {

    /**
     * Kept so tests can assert on the account page after the opened screen closes.
     */
    protected AccountFragment accountPage;

    /** Opens the personal center (as the float button does), then taps an item of its account page. */
    protected <T extends Activity> T fromAccountPage(Function<AccountFragment, View> item, Class<T> screen) {
        IntentRouter.openMain(game, null);
        // Page 0 of the personal center is the account page.
        accountPage = (AccountFragment) opened(SdkMainActivity.class).fragments.get(0);
        item.apply(accountPage).performClick();
        return opened(screen);
    }

    /** The login screen again with the logged-in user, as the SDK reopens it: a token login, then what follows a login. */
    protected void logInAgainByToken() {
        AppHelper.startLoginWithUser(game, UserSession.getUserInfo());
        LoginActivity login = opened(LoginActivity.class);
        // The login screen finishes itself once the token login and its follow-up steps are done.
        waitFor("the token login", login::isFinishing);
    }

    /** A player with a bound phone, as the stand-in's SMS login (login type 1) or phone bind would have left him. */
    protected void logIn(String userName, String password, int loginType, String phone) {
        logIn(userName, password);
        server.account(userName).loginType = loginType;
        server.account(userName).phone = phone;
        // The changed loginType and phone reach the client session only through this reload.
        reloadUser(userName, password);
    }
}
