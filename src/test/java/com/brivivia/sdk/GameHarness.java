package com.brivivia.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.request.PasswordLoginRequest;
import app.api.request.SubAccountRequest;
import app.presenter.OnlineControlPresenter;
import app.report.StatsReporter;
import app.user.UserSession;

import backend.BackendServer;

import com.brivivia.framework.helper.ActivityHolder;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.common.user.UserInfo;

import example.GameActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example game with the SDK inside, against a fresh backend stand-in for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

    protected BackendServer server;
    protected ActivityController<GameActivity> gameController;
    protected GameActivity game;

    @Before
    public void startGame() {
        // the SDK keeps its state in statics, which outlive one test in Robolectric's sandbox
        UserSession.logout();
        SDKApi.sIsLogining = false;
        StatsReporter.lastStartTime = 0;
        if (OnlineControlPresenter.sInstance != null) {
            OnlineControlPresenter.sInstance.onDestroy();
            OnlineControlPresenter.sInstance = null;
        }
        ActivityHolder.getInstance().finishCurrAllActivities();

        server = BackendServer.start();
        server.registerApp(GameActivity.APP_ID, GameActivity.APP_KEY);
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
        String altId = login.getUserInfo().getSubAccountInfos().get(0).getAltId();
        UserSession.setCurrentSubAccount(new SubAccountRequest().requestSubAccount(altId).getSubAccount());
        return UserSession.getUserInfo();
    }

    /** Runs the main looper until the condition holds (background threads talk to the stand-in meanwhile). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
