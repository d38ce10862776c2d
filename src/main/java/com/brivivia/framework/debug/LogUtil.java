/*
 * Debug-only logging: d() writes to logcat only while the flag from setDebug is on, or while a
 * file named "debug" exists in the BTGoDir config folder on external storage, which lets a release
 * build log. Empty messages are dropped, a missing tag becomes TAG, and long messages are split
 * into pieces.
 */
package com.brivivia.framework.debug;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brivivia.framework.utils.FileUtil;

public class LogUtil {

    private static final String TAG = "btgosdk";

    /**
     * False until setDebug is called.
     */
    private static boolean sIsDebug;

    /**
     * 判断是否为调试状态
     *
     * @return 是否为Debug版本
     */
    public static boolean isDebug() {
        return sIsDebug;
    }

    /**
     * 设置Debug
     *
     * @param isDebug 是否为Debug版本
     */
    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /**
     * 打印调试日志
     *
     * @param msg 日志内容
     */
    public static void d(String msg) {
        d(null, msg);
    }

    /**
     * 打印调试日志
     *
     * @param tag 标签
     * @param msg 日志内容
     */
    public static void d(String tag, String msg) {
        // With the flag off, every call checks the file system again.
        if (sIsDebug || isDebugHack()) {
            printLog(tag, msg);
        }
    }

    /**
     * 这个机制用于正式包调试
     *
     * @return
     */
    private static boolean isDebugHack() {
        // Any exception, such as storage being unavailable, counts as no marker file.
        try {
            final String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/BTGoDir/config/";
            if (FileUtil.isFileExist(path + "debug")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 打印调试日志
     *
     * @param tag 标签
     * @param msg 日志内容
     */
    private static void printLog(String tag, String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        // A 9000-character message is logged in three pieces: 0-4000, 4000-8000 and 8000-9000.
        if (msg.length() > 4000) {
            for (int i = 0; i < msg.length(); i += 4000) {
                if (i + 4000 < msg.length())
                    Log.d(tag, msg.substring(i, i + 4000));
                else
                    Log.d(tag, msg.substring(i, msg.length()));
            }
        } else {
            Log.d(tag, msg);
        }
    }
}
