/*
 * Checks the real-name form reached from the account page. Each empty field is refused with a
 * toast and nothing reaches the backend. A complete form stores the ID on the account, sets
 * UserSession's real-name state to 1 and updates the account page. A verified user who opens the
 * form again sees the stored data in disabled fields.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.user.UserSession;

import org.junit.Test;

public class RealNameTest extends SecurityScreens {

    static final String ADULT_ID = "110101199003070011";

    @Test
    public void verifyRealNameThenSeeTheLockedForm() {
        logIn("player01", "secret01");
        IdentityCollectNewActivity screen = fromAccountPage(page -> page.identityLayout, IdentityCollectNewActivity.class);

        // empty name or id: refused before sending
        screen.idNumberEdit.setText(ADULT_ID);
        // The name is checked first: with only the ID filled in, the name toast appears.
        screen.submitButton.performClick();
        assertEquals("姓名不能为空", toast());
        screen.nameEdit.setText("李四");
        // The ID is cleared so that the second check, on the ID, is reached.
        screen.idNumberEdit.setText("");
        screen.submitButton.performClick();
        assertEquals("身份证号码不能为空", toast());
        assertFalse(server.account("player01").isRealNameVerified());

        screen.idNumberEdit.setText(ADULT_ID);
        screen.submitButton.performClick();
        waitFor("the verification", screen::isFinishing);
        assertEquals(ADULT_ID, server.account("player01").idCard);
        assertEquals(1, UserSession.getRealNameState());
        // The account page's status text updates asynchronously after the form closes.
        waitFor("the account page", () -> "已实名".equals(accountPage.realNameStatusView.getText().toString()));

        // opened again: the verified user sees his data, locked
        accountPage.identityLayout.performClick();
        IdentityCollectNewActivity again = opened(IdentityCollectNewActivity.class);
        // the status is asked for 300 ms after the screen opens
        waitFor("the status", () -> !again.submitButton.isEnabled());
        assertEquals("李四", again.nameEdit.getText().toString());
        assertEquals(ADULT_ID, again.idNumberEdit.getText().toString());
        assertFalse(again.nameEdit.isEnabled());
        assertEquals("已实名认证", again.submitButton.getText().toString());
    }
}
