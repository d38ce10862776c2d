/*
 * Sends event and error reports on a shared cached thread pool, so callers never wait for the
 * request. Any exception from the request is printed inside the worker and never reaches the
 * caller.
 */
package app.report;

import app.api.request.ErrorReportRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventReporter {

    public static ExecutorService executor = Executors.newCachedThreadPool();

    public static void reportEvent(int type) {
        // Shorthand for an event with error code "0" and an empty message.
        reportEventAsync(type, "0", "");
    }

    public static void reportEventAsync(final int eventType, final String errorCode, final String errorMsg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new ErrorReportRequest().requestErrorReport(eventType, errorCode, errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
