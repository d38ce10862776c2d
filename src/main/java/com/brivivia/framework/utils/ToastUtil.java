/*
 * Shows short toasts from any thread using the context held by FwManager, posting to the main
 * thread when called elsewhere.
 */
package com.brivivia.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivivia.framework.FwManager;

/**
 * Toast提示（可在任意线程调用）
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示提示
     *
     * @param msg 提示内容
     */
    public static void show(final String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Read before posting; FwManager.init must already have run or the toast gets a null
        // context.
        final Context context = FwManager.getContext();
        // On the main thread the toast is shown at once; otherwise it is queued and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 显示提示
     *
     * @param resId 内容资源ID
     */
    public static void show(int resId) {
        // A resource that resolves to an empty string shows nothing, since the String overload
        // checks it.
        show(FwManager.getContext().getString(resId));
    }
}
