/*
 * Receiver that ignores every broadcast; subclasses override onReceive, as the anonymous receiver
 * in BaseWorkerPresenter does.
 */
package com.brivivia.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者基类
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
