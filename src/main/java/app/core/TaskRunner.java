/*
 * Runs work on the main thread through one shared Handler and relays login and pay outcomes to the
 * game's listeners. The notify methods post a task that looks up the current listener from
 * AppContextHolder only when the task runs, and they skip the call if no listener is registered.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.brivivia.sdk.api.OnLoginListener;
import com.brivivia.sdk.api.OnPayListener;

/**
 * 主线程任务及游戏回调
 */
public class TaskRunner {

    /**
     * Bound to the main looper, so post and postDelayed can be called from any thread and always
     * run their task on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行
     */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * 延时在主线程执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 选择小号后把登录结果回调给游戏
     */
    public static void notifySubAccountChosen(final String cpUid, final String appToken, final boolean vipAlt) {
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read inside the task, not when the method is called, so a
                // listener registered or cleared before the task runs is the one that counts.
                OnLoginListener listener = AppContextHolder.getLoginListener();
                if (listener != null) {
                    listener.onLoginSuccess(cpUid, appToken, vipAlt);
                }
            }
        });
    }

    /**
     * 离开支付页面时回调游戏
     */
    public static void notifyPayFinished() {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = AppContextHolder.getPayListener();
                if (listener != null) {
                    listener.onPayFinished();
                }
            }
        });
    }
}
