/*
 * Runs the Play test through JUnit, prints the trace of each failure and exits with 0 on success
 * or 1 otherwise. Play starts a local BackendServer, registers the game's app id and key with it,
 * and points GameActivity.sdkHost at its port. It then builds GameActivity under Robolectric and
 * polls until the server config is loaded and the server has recorded an event. Finally it prints
 * the results and the OAID, then stops the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.ConfigHolder;

import backend.BackendServer;

import com.brivivia.sdk.api.SDKApi;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the backend stand-in and runs the example game under Robolectric, printing what the SDK does.
 */
public class ExampleMain {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // The exit code is how a calling script learns the outcome: 0 if every test passed, 1 if
        // any failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {

        @Test
        public void play() {
            BackendServer.trustCertificate();
            BackendServer server = BackendServer.start();
            server.registerApp(GameActivity.APP_ID, GameActivity.APP_KEY, "示例游戏");
            // Assigned before the activity is built below, so anything that reads sdkHost while
            // the activity is being set up sees the local address.
            GameActivity.sdkHost = "127.0.0.1:" + server.port();
            System.out.println("backend stand-in on " + GameActivity.sdkHost);

            Robolectric.buildActivity(GameActivity.class).setup();
            waitFor(() -> ConfigHolder.getInstance().getControlInfo() != null);
            System.out.println("init: server config loaded, channel title \""
                    + ConfigHolder.getInstance().getChannelConfig().getTitle() + "\"");
            // If the wait ends with no events, get(0) on the next line throws, and the test fails.
            waitFor(() -> !server.events().isEmpty());
            System.out.println("init: start event reported " + server.events().get(0));
            System.out.println("oaid: " + SDKApi.getOaid());
            server.stop();
        }

        private static void waitFor(BooleanSupplier condition) {
            // The loop runs at most 500 rounds of 20 ms each, so it gives up after about 10
            // seconds. It does not throw on timeout, so the caller's next step decides whether the
            // condition held. Idling the main looper runs tasks posted to it, such as results
            // handed back from background threads.
            for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
