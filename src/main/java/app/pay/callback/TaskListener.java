/*
 * Callback interface through which a task hands back its TaskResult.
 */
package app.pay.callback;

import app.pay.task.result.TaskResult;

/**
 * 任务结果回调
 */
public interface TaskListener {
    void onTaskResult(TaskResult result);
}
