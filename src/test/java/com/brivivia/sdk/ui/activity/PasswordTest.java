/*
 * Drives the two password-change screens reached from the account page by typing into their fields
 * and clicking submit. It then checks that the backend stored the new password and that
 * UserSession holds the token the backend now keeps for the account. Logging in, opening a screen
 * from the account page and getting an SMS code are helpers inherited through SecurityScreens.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.user.UserSession;

import org.junit.Test;

public class PasswordTest extends SecurityScreens {

    @Test
    public void changePasswordWithTheOldOne() {
        logIn("player01", "secret01");
        ModifyPwdActivity screen = fromAccountPage(page -> page.modifyPwdLayout, ModifyPwdActivity.class);

        // A wrong old password must be refused without closing the screen or touching the stored
        // password.
        screen.oldPwdEdit.setText("wrong01");
        screen.newPwdEdit.setText("secret02");
        screen.submitButton.performClick();
        waitFor("the refusal", () -> "原密码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        assertEquals("secret01", server.account("player01").password);

        // Only the old-password field is changed here; the new password typed before is still in
        // its field, so this retry submits secret02.
        screen.oldPwdEdit.setText("secret01");
        screen.submitButton.performClick();
        waitFor("the change", screen::isFinishing);
        assertEquals("secret02", server.account("player01").password);
        // the session keeps the token the server issued with the change
        assertEquals(server.account("player01").token, UserSession.getToken());
    }

    @Test
    public void changePasswordWithAnSmsCode() {
        // an SMS-registered player: his account name is his phone
        logIn("13800000001", "secret01", 1, "13800000001");
        ModifyPwdByPhoneActivity screen = fromAccountPage(page -> page.modifyPwdLayout, ModifyPwdByPhoneActivity.class);
        // sendCode taps the send button for this phone and returns the code, which goes straight
        // into the code field; this screen asks for no old password.
        screen.codeInput.setText(sendCode(screen.sendCodeButton, "13800000001"));
        screen.passwordInput.setText("secret02");
        screen.submitButton.performClick();
        waitFor("the change", screen::isFinishing);

        assertEquals("secret02", server.account("13800000001").password);
        assertEquals(server.account("13800000001").token, UserSession.getToken());
    }
}
