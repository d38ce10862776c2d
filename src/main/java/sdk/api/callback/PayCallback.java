/*
 * Single callback that hands back the TaskResult of a pay call.
 */
package sdk.api.callback;

import app.pay.task.result.TaskResult;

/**
 * 支付调用结果回调
 */
public interface PayCallback {
    void onResult(TaskResult result);
}
