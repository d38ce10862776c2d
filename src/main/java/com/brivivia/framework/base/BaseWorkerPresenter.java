/*
 * Gives a presenter two message queues: one on a private worker thread, routed to
 * handleBackgroundMessage, and one on the main looper, routed to handleUiMessage. The constructor
 * starts the thread, builds both handlers, then asks the subclass for broadcast actions and
 * registers a receiver for them if there are any. The obtain and send helpers post to one of the
 * two handlers. onDestroy unregisters the receiver, drops queued UI work and stops the worker.
 */
package com.brivivia.framework.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 带后台工作线程的Presenter基类：
 * 后台消息在工作线程处理，UI消息在主线程处理
 *
 * @param <V> 视图
 */
public class BaseWorkerPresenter<V> extends BasePresenter<V> {

    private HandlerThread mWorkerThread;
    private Handler mBackgroundHandler;
    private Handler mUiHandler;
    private BaseBroadcastReceiver mReceiver;

    public BaseWorkerPresenter(V view) {
        super(view);
        // One thread per presenter, named after the concrete subclass; as a daemon it does not
        // keep the process alive.
        mWorkerThread = new HandlerThread(getClass().getSimpleName());
        mWorkerThread.setDaemon(true);
        mWorkerThread.start();
        mBackgroundHandler = new Handler(mWorkerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };

        // 注册广播动作
        ArrayList<String> actions = new ArrayList<>();
        // setupActions runs inside this superclass constructor, before the subclass's own field
        // initializers, so an override must not rely on subclass fields.
        setupActions(actions);
        // With no actions nothing is registered and mReceiver stays null, which onDestroy checks.
        if (!actions.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mReceiver = new BaseBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleBroadcast(context, intent);
                }
            };
            BroadcastUtil.registerMultiReceiver(mReceiver, filter);
        }
    }

    /**
     * 添加需要接收的广播动作，子类覆盖
     *
     * @param actions 动作列表
     */
    public void setupActions(ArrayList<String> actions) {
    }

    /**
     * 收到广播（主线程）
     */
    public void handleBroadcast(Context context, Intent intent) {
    }

    /**
     * 处理后台消息（工作线程）
     */
    public void handleBackgroundMessage(Message msg) {
    }

    /**
     * 处理UI消息（主线程）
     */
    public void handleUiMessage(Message msg) {
    }

    public Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    public Message obtainBackgroundMessage() {
        return mBackgroundHandler.obtainMessage();
    }

    public void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    public void sendBackgroundMessage(Message msg) {
        mBackgroundHandler.sendMessage(msg);
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    public void sendEmptyBackgroundMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeBackgroundMessages(int what) {
        mBackgroundHandler.removeMessages(what);
    }

    /**
     * 在主线程执行
     */
    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    /**
     * 提示信息
     */
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * 页面销毁：注销广播，清除未处理的UI消息，结束工作线程
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            BroadcastUtil.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Removes every pending UI message and posted runnable; UI messages sent after this are
        // still delivered, since the main looper keeps running.
        mUiHandler.removeCallbacksAndMessages(null);
        // quitSafely lets the worker handle messages already due, drops ones scheduled for later,
        // then ends the thread.
        mWorkerThread.quitSafely();
    }
}
