/*
 * Tests of the anti-addiction screens. One runs end to end: the server config turns on polling
 * after login, the poll opens OnlineControlActivity, and a real-name form with a minor's id leads
 * to OfflineForceActivity. The other builds OnlineControlActivity straight from a PushConfig extra
 * for types 1 to 4 and checks what each type's buttons do. Ending the game is checked as a
 * finishing game activity plus a process kill recorded by ShadowProcess.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import app.push.PushConfig;

import example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class AntiAddictionTest extends SecurityScreens {

    /**
     * An identity number that the fake server treats as a minor's, so submitting it is followed by
     * the forced-offline screen.
     */
    static final String MINOR_ID = "11010120150101002X";

    @Test
    public void pollingAfterLoginAsksForTheRealNameAndAMinorIsSentOffline() {
        server.setConfig(GameActivity.APP_ID, "controlinfo.fcmstate", 1);
        server.setConfig(GameActivity.APP_ID, "controlinfo.fcminterval", 1);
        // realnameauth_loginafter 2 comes back as fcmInfo type 2 below, which is the type whose
        // form is required.
        server.setConfig(GameActivity.APP_ID, "controlinfo.realnameauth_loginafter", 2);
        logIn("player01", "secret01");
        logInAgainByToken();
        // the first poll comes fcminterval seconds after the login
        OnlineControlActivity control = opened(OnlineControlActivity.class);
        assertEquals(2, control.fcmInfo.getType());
        assertEquals(View.VISIBLE, control.formLayout.getVisibility());

        control.nameInput.setText("王小明");
        control.idCardInput.setText(MINOR_ID);
        control.rightButton.performClick();
        OfflineForceActivity offline = opened(OfflineForceActivity.class);
        // The id card is stored on the server account before the offline screen opens.
        assertEquals(MINOR_ID, server.account("player01").idCard);
        assertTrue(control.isFinishing());
        assertFalse(offline.tipView.getText().toString().isEmpty());

        // back is blocked; confirm ends the game
        assertTrue(back(offline));
        offline.confirmButton.performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Builds the screen without polling: a PushConfig with state 1 and the given type is passed in
     * the "key_fcminfo" extra. setup takes the activity through create, start and resume.
     */
    private OnlineControlActivity control(int type) {
        PushConfig config = new PushConfig();
        config.setState(1);
        config.setType(type);
        config.setTip("防沉迷提示");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineControlActivity.class);
        intent.putExtra("key_fcminfo", config);
        return Robolectric.buildActivity(OnlineControlActivity.class, intent).setup().get();
    }

    @Test
    public void eachControlTypeOffersItsOwnWayOut() {
        logIn("player01", "secret01");
        // 1: the form may be skipped or closed
        OnlineControlActivity control = control(1);
        assertEquals(View.VISIBLE, control.formLayout.getVisibility());
        assertEquals(View.VISIBLE, control.closeButton.getVisibility());
        control.leftButton.performClick();
        assertTrue(control.isFinishing());

        // 2: the form is required; the left button asks the customer service
        control = control(2);
        assertEquals(View.INVISIBLE, control.closeButton.getVisibility());
        // With type 2 the back press is blocked, as it is on the offline screen.
        assertTrue(back(control));
        control.leftButton.performClick();
        // The left button of type 2 keeps the form open and starts the service center instead of
        // closing.
        assertFalse(control.isFinishing());
        started(ServiceCenterActivity.class);

        // 3: a notice without form that can be dismissed
        control = control(3);
        // Type 3 hides the form entirely, with GONE rather than INVISIBLE.
        assertEquals(View.GONE, control.formLayout.getVisibility());
        control.leftButton.performClick();
        assertTrue(control.isFinishing());

        // 4: rest offline ends the game
        control = control(4);
        assertEquals(View.INVISIBLE, control.closeButton.getVisibility());
        // Only type 4 relabels the left button as the offline action.
        assertEquals("下线休息", control.leftButton.getText().toString());
        control.leftButton.performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
