/*
 * Checks that onDestroy discards UI messages still queued: one immediate and one delayed message
 * are sent, the presenter is destroyed, and the main looper is then run for two seconds.
 */
package com.brivivia.framework.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWorkerPresenterTest {

    @Test
    public void uiMessagesPendingWhenThePageIsDestroyedAreNotDelivered() {
        List<Integer> delivered = new ArrayList<>();
        BaseWorkerPresenter<Object> presenter = new BaseWorkerPresenter<Object>(new Object()) {
            @Override
            public void handleUiMessage(Message msg) {
                delivered.add(msg.what);
            }
        };
        // Handler.sendMessage always queues, so this message is still pending at onDestroy even
        // though the test runs on the main thread.
        presenter.sendEmptyUiMessage(1);
        presenter.sendEmptyUiMessageDelayed(2, 1000);
        presenter.onDestroy();
        // Two seconds covers the 1000 ms delay, so the delayed message would have arrived had
        // onDestroy left it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, delivered.size());
    }
}
