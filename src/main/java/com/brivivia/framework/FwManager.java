/*
 * Holds the application context process-wide for helpers such as ToastUtil and BroadcastUtil; init
 * must run before any getContext call.
 */
package com.brivivia.framework;

import android.content.Context;

/**
 * 框架管理，持有应用上下文
 */
public class FwManager {

    /**
     * Null until init runs, so getContext returns null before then.
     */
    private static Context sContext;

    /**
     * 初始化框架
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Stores the application context rather than the given one, so an Activity passed in is
        // not kept alive by this static field.
        sContext = context.getApplicationContext();
    }

    /**
     * 获取应用上下文
     *
     * @return 应用上下文
     */
    public static Context getContext() {
        return sContext;
    }
}
