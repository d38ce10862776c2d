/*
 * Robolectric tests, run through GameHarness, of the SDKApi jobs that work without a screen of
 * their own, all checked against the fake server. These jobs are start-up config, start and exit
 * events, crash handling, the device id, role reports and the channel's statistics SDK. Events
 * reach the server asynchronously, so each test polls with waitFor rather than asserting at once.
 * hasEvent finds an event by its numeric "id" in server.events(). The tests use 1 for the start
 * event, 2 for a crash and 21 for the exit.
 */
package com.brivivia.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;

import app.config.ConfigHolder;
import app.device.DeviceUtil;
import app.report.CrashHandler;

import com.brivivia.sdk.GameHarness;

import com.qq.gdt.action.GDTAction;

import example.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The jobs of SDKApi that need no screen of their own.
 */
public class SdkStartTest extends GameHarness {

    /**
     * Scans every recorded event on each call. optInt gives 0 for an event without an "id", so
     * such an event never matches the positive ids these tests ask for.
     */
    private boolean hasEvent(int id) {
        for (JSONObject event : server.events()) {
            if (event.optInt("id") == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initLoadsTheConfigReportsTheStartAndInstallsTheCrashHandler() {
        // The config is awaited before the start event, and the handler assertion runs only after
        // both, so the check sees init after it has finished.
        waitFor("the server config", () -> ConfigHolder.getInstance().getControlInfo() != null);
        waitFor("the start event", () -> hasEvent(1));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void getOaidAnswersTheDeviceIdThatEveryRequestCarries() {
        // The id is read before any event is awaited, so this test shows that getOaid answers
        // without waiting for the server.
        String oaid = SDKApi.getOaid();
        assertFalse(oaid.isEmpty());
        waitFor("the start event", () -> hasEvent(1));
        // get(0) relies on the start event being the first event the fake server recorded.
        assertEquals(oaid, server.events().get(0).optString("oaid"));
    }

    @Test
    public void reportRoleInfoSendsTheRoleToTheServer() {
        // The role is reported for a logged-in player, so the login has to come before
        // reportRoleInfo.
        logIn("player01", "secret01");
        SDKApi.reportRoleInfo(GameActivity.role());
        waitFor("the role report", () -> !server.roleReports().isEmpty());
        JSONObject report = server.roleReports().get(0);
        assertEquals("r-1", report.optString("role"));
        assertEquals("勇者", report.optString("rolename"));
        assertEquals("s-1", report.optString("serverid"));
        assertEquals("一区", report.optString("servername"));
        // The level is compared as a string, so it is sent as the text "12" and not as a number.
        assertEquals("12", report.optString("rolelevel"));
    }

    @Test
    public void exitConfirmedReportsTheRoleAndEndsTheProcess() {
        logIn("player01", "secret01");
        game.exitButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the main looper's pending work, so the positive button's exit steps finish
        // before the kill is checked.
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // ShadowProcess only records the kill and the test JVM keeps running, so the asynchronous
        // role report and exit event can still be awaited afterwards.
        waitFor("the role report and the exit event", () -> !server.roleReports().isEmpty() && hasEvent(21));
    }

    @Test
    public void exitCancelledOnlyClosesTheDialog() {
        // There is no login here, so the dialog opens even without a user.
        game.exitButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resumeReportsTheAppStartAndHooksRefuseOtherThreads() throws Exception {
        // the statistics SDK of the game's channel is configured by the server's answer to the app start
        server.setStatsConfig(String.valueOf(DeviceUtil.getChannel()),
                "{\"adtype\":\"gdt\",\"params\":{\"userActionSetID\":\"1101\",\"appSecretKey\":\"k1\"}}");
        waitFor("the app start", () -> !server.appStarts().isEmpty());
        waitFor("the GDT start action", () -> GDTAction.getLoggedActions().contains("START_APP"));

        List<Throwable> thrown = new ArrayList<>();
        // onPause is called off the main thread. An exception on the worker would not reach join,
        // so it is caught and kept in the list.
        Thread worker = new Thread(() -> {
            try {
                SDKApi.onPause(game);
            } catch (Throwable e) {
                thrown.add(e);
            }
        });
        worker.start();
        // join waits for the worker to end, and the language makes the worker's add visible to
        // this thread afterwards.
        worker.join();
        // If onPause did not throw, get(0) fails with an index error, so the test fails either
        // way.
        assertTrue(thrown.get(0) instanceof IllegalStateException);
    }

    @Test
    public void aCrashIsReportedAndHandedToThePreviousHandler() {
        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler is set first, so the next activity's init finds it and wraps it as
        // the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        // Building a new GameActivity runs init again, and init puts a CrashHandler in front of
        // the recorder.
        Robolectric.buildActivity(GameActivity.class).setup();

        RuntimeException crash = new RuntimeException("boom in the game");
        // The handler is called directly instead of throwing, so the test thread survives the
        // crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(crash, handedOn.get(0));
        waitFor("the crash report", () -> hasEvent(2));
        // Every recorded crash event is checked, not only the first, so each one must carry the
        // message.
        for (JSONObject event : server.events()) {
            if (event.optInt("id") == 2) {
                assertTrue(event.optString("errorlog").contains("boom in the game"));
            }
        }
    }
}
