/*
 * Plain result holder: funcCode starts as UNKNOWN_FUNCODE and serviceType as null until they are
 * set.
 */
package app.pay.task.result;

import app.pay.enums.FuncCode;
import app.pay.enums.ServiceType;

/**
 * 任务执行结果
 */
public class TaskResult {
    public FuncCode funcCode = FuncCode.UNKNOWN_FUNCODE;
    public ServiceType serviceType;
}
