/*
 * Base for download services: subclasses supply the config, operator, log path and log switch, and
 * may react to count changes.
 */
package com.brivivia.framework.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivivia.framework.download.core.IConfig;
import com.brivivia.framework.download.core.IOperator;

/**
 * 下载服务基类
 */
public abstract class BaseDownloadService extends Service {

    /**
     * 创建配置器
     */
    public abstract IConfig createConfig();

    /**
     * 创建下载操作
     */
    public abstract IOperator createOperator();

    /**
     * 获取日志目录
     */
    public abstract String getLogFilePath();

    /**
     * 是否需要保存日志
     */
    public abstract boolean needSaveLog();

    /**
     * 下载中与等待中的数量变化
     *
     * @param count        下载中数量
     * @param waitingCount 等待中数量
     * @param iconResId    通知图标
     */
    public void onDownloadingCountChange(int count, int waitingCount, int iconResId) {
    }

    /**
     * Returning null means clients cannot bind to this service; it can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
