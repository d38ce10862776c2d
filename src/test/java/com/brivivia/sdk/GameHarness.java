package com.brivivia.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.request.LoginStateRequest;
import app.api.request.PasswordLoginRequest;
import app.api.request.SubAccountRequest;
import app.config.ConfigHolder;
import app.presenter.OnlineControlPresenter;
import app.report.StatsReporter;
import app.user.UserSession;

import backend.BackendServer;

import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.common.user.UserInfo;

import example.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the example game with the SDK inside, against a fresh backend stand-in for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

    protected BackendServer server;
    protected ActivityController<GameActivity> gameController;
    protected GameActivity game;

    /** The screens started and not yet taken by the test, oldest first. */
    private static final List<Intent> startedIntents = new ArrayList<>();

    @Before
    public void startGame() {
        // the SDK keeps its state in statics, which outlive one test in Robolectric's sandbox
        UserSession.logout();
        SDKApi.sIsLogining = false;
        // a test that waits for the config waits for its own load, not the one left by the test before
        ConfigHolder.getInstance().setServiceInfo(null);
        StatsReporter.lastStartTime = 0;
        StatsReporter.reportByApp = false;
        if (OnlineControlPresenter.sInstance != null) {
            // The presenter is destroyed before its static is cleared, so the previous test's
            // instance stops its work.
            OnlineControlPresenter.sInstance.onDestroy();
            OnlineControlPresenter.sInstance = null;
        }
        ActivityHolder.getInstance().finishCurrAllActivities();
        // The list is static, so screens from the previous test would otherwise be taken here.
        startedIntents.clear();

        // The certificate is trusted before the server starts and before any request is made.
        BackendServer.trustCertificate();
        server = BackendServer.start();
        server.registerApp(GameActivity.APP_ID, GameActivity.APP_KEY);
        // The host is set before the game is built, so the game talks to this test's server.
        GameActivity.sdkHost = "127.0.0.1:" + server.port();
        gameController = Robolectric.buildActivity(GameActivity.class).setup();
        game = gameController.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A player who has logged in and chosen a sub-account, as the login screens leave the SDK
     * (the same requests and session calls; the screens themselves are tested by the login tests).
     */
    protected UserInfo logIn(String userName, String password) {
        server.createAccount(userName, password);
        PasswordLoginRequest login = new PasswordLoginRequest().loginByPassword(userName, password);
        assertTrue(login.getMessage(), login.isSuccess());
        UserSession.saveUser(login.getUserInfo());
        // The first sub-account the login returns is the one chosen.
        String altId = login.getUserInfo().getSubAccountInfos().get(0).getAltId();
        UserSession.setCurrentSubAccount(new SubAccountRequest().requestSubAccount(altId).getSubAccount());
        return UserSession.getUserInfo();
    }

    /** Saves the player again as the stand-in has him now (after the test changed his account there). */
    protected static void reloadUser(String userName, String password) {
        UserSession.saveUser(new PasswordLoginRequest().loginByPassword(userName, password).getUserInfo());
    }

    /** Taps the button that asks for an SMS code, and the code once the stand-in has sent it to the phone. */
    protected String sendCode(View button, String phone) {
        button.performClick();
        // The code is read only once the server has recorded one for this phone.
        waitFor("the code for " + phone, () -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /** Sets a value of the app's config on the stand-in once the game's start has loaded it, and loads it again. */
    protected void setConfig(String path, Object value) {
        // The start's own load is awaited first, so it cannot arrive after the refresh and replace
        // the new value.
        waitFor("the config", () -> ConfigHolder.getInstance().getServiceInfo() != null);
        server.setConfig(GameActivity.APP_ID, path, value);
        new LoginStateRequest().refresh();
    }

    /**
     * Runs the main looper until the condition holds (background threads talk to the stand-in meanwhile);
     * its clock moves on by the time slept, as a device's would.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // This allows 10 s of real time. Each round runs 20 ms of looper time and sleeps 20 ms, so
        // about 250 rounds move the looper clock roughly 5000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption ends the wait as a test error.
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The oldest screen started and not yet taken that matches (null if none). */
    public static Intent take(Predicate<Intent> matches) {
        List<Intent> newest = new ArrayList<>();
        // Robolectric's queue is drained newest first. Inserting each at index 0 restores start
        // order, so A then B comes out as B, A and is stored as [A, B].
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            newest.add(0, i); // Robolectric hands out the newest first
        }
        startedIntents.addAll(newest);
        // Screens that don't match stay for a later take.
        for (Intent intent : startedIntents) {
            if (matches.test(intent)) {
                // Removing inside the loop is allowed only because the loop returns right after.
                startedIntents.remove(intent);
                return intent;
            }
        }
        return null;
    }

    public static Predicate<Intent> screen(Class<?> cls) {
        return i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
    }

    /** The oldest screen started that matches, once something has started it (others started meanwhile stay). */
    public static Intent started(String what, Predicate<Intent> matches) {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] found = new Intent[1];
        waitFor(what, () -> (found[0] = take(matches)) != null);
        return found[0];
    }

    public static Intent started(Class<?> cls) {
        return started(cls.getSimpleName() + " to start", screen(cls));
    }

    /** The screen of the class once something has started it, built and shown. */
    public static <T extends Activity> T opened(Class<T> cls) {
        // The activity is built from the started Intent, so it receives that Intent's extras.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The back key pressed on the screen (true if the screen kept it). */
    public static boolean back(Activity screen) {
        // Only ACTION_DOWN is sent, so handlers that wait for the key's release are not reached.
        return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public static String toast() {
        // Pending main-thread work runs first so a toast posted there is shown. The result is null
        // if no toast was shown.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view showing the text, in the tree under root (null if none). */
    public static View withText(View root, String text) {
        // Text is trimmed and compared exactly. The search is depth-first and returns the first
        // match.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        // id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item view at a position of a list (laid out first). */
    public static View item(RecyclerView list, int position) {
        // An exact 480x4000 px size makes the list lay out children. The position must fall within
        // the items that fit, or no view holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ClipboardManager clipboardManager() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String clipboard() {
        // Reads the first item of the primary clip, so a clip must have been set.
        return clipboardManager().getPrimaryClip().getItemAt(0).getText().toString();
    }

    public static void clipboard(String text) {
        clipboardManager().setText(text);
    }
}
