/*
 * In-process broadcasts: receivers are kept in a static list alongside their filters and
 * sendBroadcast delivers on the main thread. The two lists are index-aligned (receiver i uses
 * filter i), which is why they are only changed together under the same lock. Delivery snapshots
 * the matching receivers under the lock and calls them outside it.
 */
package com.brivivia.framework.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivivia.framework.FwManager;

import java.util.ArrayList;

/**
 * 进程内广播，接收者在主线程收到
 */
public class BroadcastUtil {

    /**
     * Bound to the main looper, so every delivery runs on the UI thread whichever thread sends.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static final ArrayList<BroadcastReceiver> sReceivers = new ArrayList<>();
    private static final ArrayList<IntentFilter> sFilters = new ArrayList<>();

    /**
     * 注册接收多个动作的广播接收者
     *
     * @param receiver 接收者
     * @param filter   动作过滤
     */
    public static void registerMultiReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Locking sReceivers also guards sFilters, keeping both lists the same length.
        synchronized (sReceivers) {
            sReceivers.add(receiver);
            // A receiver added twice gets two entries and is called twice per matching broadcast.
            sFilters.add(filter);
        }
    }

    /**
     * 注销广播接收者
     *
     * @param receiver 接收者
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (sReceivers) {
            // Removes only the first registration of the receiver; the filter at the same index
            // goes with it to keep the lists aligned.
            int index = sReceivers.indexOf(receiver);
            if (index >= 0) {
                sReceivers.remove(index);
                sFilters.remove(index);
            }
        }
    }

    /**
     * 发送广播
     *
     * @param intent 广播内容
     */
    public static void sendBroadcast(final Intent intent) {
        // Posting makes sending asynchronous: it returns before any receiver runs, and the set of
        // receivers is chosen when the task runs, not at send time.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
                synchronized (sReceivers) {
                    for (int i = 0; i < sReceivers.size(); i++) {
                        if (sFilters.get(i).hasAction(intent.getAction())) {
                            receivers.add(sReceivers.get(i));
                        }
                    }
                }
                // Called outside the lock so a receiver can register or unregister inside
                // onReceive without blocking or changing the list being iterated.
                for (BroadcastReceiver receiver : receivers) {
                    receiver.onReceive(FwManager.getContext(), intent);
                }
            }
        });
    }
}
