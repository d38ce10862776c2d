/*
 * Singleton that reports an error by writing its name and code to the error log through Logger;
 * nothing else is sent.
 */
package sdk.manager.service;

import sdk.log.Logger;

/**
 * 插件异常上报
 */
public class ErrorReporter {
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String name, String code) {
        Logger.error("异常上报 " + name + " " + code);
    }
}
