/*
 * Static wrappers over android.util.Log with a fixed tag. error and e both log at error level, and
 * String.valueOf turns a null message into the text "null".
 */
package sdk.log;

import android.util.Log;

/**
 * 插件日志
 */
public final class Logger {
    public static final String TAG = "PluginSdk";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
