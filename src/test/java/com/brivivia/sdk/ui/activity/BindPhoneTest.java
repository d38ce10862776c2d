/*
 * Tests of the phone-binding screens: binding from the account page, the forced bind dialog after
 * a token login, and rebinding with codes from both the old and the new phone. sendCode presses a
 * screen's code button and returns the code the fake server issued, which goes into the code
 * field. Each result is checked on the server's account, and where the app keeps it locally, in
 * UserSession as well.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.user.UserSession;

import com.brivivia.sdk.common.user.UserInfo;

import example.GameActivity;

import org.junit.Test;

public class BindPhoneTest extends SecurityScreens {

    @Test
    public void bindPhoneFromTheAccountPage() {
        logIn("player01", "secret01");
        BindPhoneActivity screen = fromAccountPage(page -> page.bindPhoneLayout, BindPhoneActivity.class);
        screen.phoneInput.setText("13800000001");
        screen.codeInput.setText(sendCode(screen.getCodeButton, "13800000001"));
        screen.bindButton.performClick();
        // The bind request is asynchronous, and the screen finishes only after it succeeds, so
        // finishing is the signal to wait for.
        waitFor("the bind", screen::isFinishing);

        assertEquals("13800000001", server.account("player01").phone);
        assertEquals("13800000001", UserSession.getBindPhoneNum());
        // USER_INFO_CHANGED reaches the account page
        waitFor("the account page", () -> "138****0001".equals(accountPage.mobileView.getText().toString()));
    }

    @Test
    public void forcedBindOpensAfterLoginAndGoesBackToLogin() {
        // phoneregstate 1 makes the token login open BindPhoneDialogActivity.
        server.setConfig(GameActivity.APP_ID, "controlinfo.phoneregstate", 1);
        logIn("player01", "secret01");
        logInAgainByToken();
        BindPhoneDialogActivity dialog = opened(BindPhoneDialogActivity.class);

        // closed: back to the login screen, whose token login asks again
        dialog.closeButton.performClick();
        assertTrue(dialog.isFinishing());
        opened(LoginActivity.class);
        dialog = opened(BindPhoneDialogActivity.class);

        dialog.phoneInput.setText("13800000002");
        dialog.codeInput.setText(sendCode(dialog.getCodeButton, "13800000002"));
        dialog.bindButton.performClick();
        waitFor("the bind", dialog::isFinishing);
        assertEquals("13800000002", server.account("player01").phone);
        // bound: back to the login screen with the user who has the phone now
        UserInfo user = started(LoginActivity.class).getParcelableExtra("INTENT_KEY_USERINFO");
        assertEquals("13800000002", user.getBindPhoneNum());
    }

    @Test
    public void rebindPhoneWithBothCodes() {
        // The account starts out bound to 13800000001, so the same bindPhoneLayout opens
        // ReBindPhoneActivity instead of BindPhoneActivity.
        logIn("player01", "secret01", 0, "13800000001");
        ReBindPhoneActivity screen = fromAccountPage(page -> page.bindPhoneLayout, ReBindPhoneActivity.class);
        // The old code has to come from the phone that is bound now, and the new code from the
        // phone being bound.
        screen.oldCodeInput.setText(sendCode(screen.oldCodeButton, "13800000001"));
        screen.newPhoneInput.setText("13900000009");
        screen.newCodeInput.setText(sendCode(screen.newCodeButton, "13900000009"));
        screen.submitButton.performClick();
        waitFor("the rebind", screen::isFinishing);

        assertEquals("13900000009", server.account("player01").phone);
        assertEquals("13900000009", UserSession.getBindPhoneNum());
    }
}
