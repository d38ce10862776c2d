package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the vendor SDK is not available here).
 * Only the members the SDK calls. payV2 answers "not paid": resultStatus 6001 (user cancelled),
 * unless a test has set another outcome with {@link #setNextResultStatus(String)} for the next call.
 */
public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    // 下一次payV2的结果，用过一次后恢复为取消
    private static String nextResultStatus = STATUS_CANCELLED;

    /**
     * Test hook: the resultStatus that the next payV2 call returns ("9000" paid, "6001" cancelled,
     * "8000" processing, "6002" network error, ...). Applies to one call only.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order string; blocks in the real SDK. Returns the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus;
            nextResultStatus = STATUS_CANCELLED;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
