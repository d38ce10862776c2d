/*
 * Executor whose execute ignores its arguments and returns a fresh TaskResult, so callers start
 * from UNKNOWN_FUNCODE and a null serviceType.
 */
package app.pay.task.executor.base;

import app.pay.enums.FuncCode;
import app.pay.task.PayTask;
import app.pay.task.result.TaskResult;

/**
 * 任务执行器
 */
public class TaskExecutor {

    public TaskExecutor(PayTask task) {
    }

    /**
     * 插件的远程服务不在本SDK中，返回空结果（功能码由任务补全）
     */
    public TaskResult execute(FuncCode funcCode, String... params) {
        return new TaskResult();
    }
}
