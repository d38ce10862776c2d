/*
 * Builds a TaskExecutor for a pay task, created the same way for every service type.
 */
package app.pay.task.executor;

import app.pay.enums.ServiceType;
import app.pay.task.PayTask;
import app.pay.task.executor.base.TaskExecutor;

/**
 * 按服务类型创建任务执行器
 */
public class ExecutorFactory {

    public static TaskExecutor create(PayTask task, ServiceType serviceType) {
        return new TaskExecutor(task);
    }
}
