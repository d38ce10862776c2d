/*
 * Runs the download service as a foreground service whose notification lists the files being
 * downloaded. The base service reports changes through onDownloadingCountChange. When any download
 * is active or waiting, it joins the display names from DownloadQueue and passes them to
 * showForegroundNotification. Otherwise it leaves foreground state and removes the notification.
 * The remaining overrides supply the config and operator objects and the log directory, and turn
 * log saving off.
 */
package com.brivivia.sdk.common.download;

import app.lib.base.common.download.DownloadOperator;
import app.lib.base.common.download.DownloadQueue;
import app.device.PathConfig;
import app.device.ResourceIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.brivivia.framework.download.BaseDownloadService;
import com.brivivia.framework.download.DownloadConfig;
import com.brivivia.framework.download.core.DownloadFile;
import com.brivivia.framework.download.core.IConfig;
import com.brivivia.framework.download.core.IOperator;

import java.util.ArrayList;

/**
 * desc: 下载服务类
 */
public class DownloadService extends BaseDownloadService {

    /**
     * 展示前台通知
     *
     * @param title 通知标题
     * @param text  通知内容
     * @param icon  通知图标
     */
    public final void showForegroundNotification(String title, String text, int icon) {
        Notification.Builder builder = new Notification.Builder(this);
        // A non-positive icon falls back to the default notification icon, so a caller passing 0
        // still gets a usable small icon.
        builder.setSmallIcon(icon <= 0 ? ResourceIds.DrawableIds.notificationIcon : icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // From Android O a notification must name a channel, so the fixed channel is registered on
        // every call. Registering an existing id again does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id = "btgo_chl_01";
            builder.setChannelId(id);
            NotificationChannel notificationChannel =
                    new NotificationChannel(id, "btgo_chl_download", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            // With lights, vibration and badge off and secret lock-screen visibility, repeated
            // updates give no light, vibration or badge and stay off the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        // Because the id is fixed at 1, each call replaces the same foreground notification rather
        // than posting another.
        startForeground(1, builder.build());
    }

    /**
     * 创建配置器
     */
    @Override
    public IConfig createConfig() {
        return new DownloadConfig(this);
    }

    /**
     * 创建下载操作
     */
    @Override
    public IOperator createOperator() {
        return new DownloadOperator(this);
    }

    /**
     * 获取日志目录
     */
    @Override
    public String getLogFilePath() {
        return PathConfig.installDir;
    }

    @Override
    public void onDownloadingCountChange(int count, int waitingCount, int iconResId) {
        // The base class is told first, then the notification is refreshed. The sum of active and
        // waiting counts decides whether the service stays in the foreground.
        super.onDownloadingCountChange(count, waitingCount, iconResId);
        if ((count + waitingCount) > 0) {
            StringBuilder builder = new StringBuilder();
            ArrayList<DownloadFile> files = DownloadQueue.getDownloadingFiles();
            if (files != null) {
                // Names are joined with a full-width comma, with none after the last: files A, B,
                // C give "A，B，C". A null list leaves the text empty while the title still shows.
                for (int i = 0, l = files.size(); i < l; i++) {
                    builder.append(files.get(i).getDisplayName());
                    if ((i + 1) < l) {
                        builder.append("，");
                    }
                }
            }
            showForegroundNotification("正在下载", builder.toString(), iconResId);
        } else {
            // With nothing running or queued, foreground state ends, and passing true removes the
            // notification as well.
            stopForeground(true);
        }
    }

    /**
     * 是否需要保存日志
     */

    @Override
    public boolean needSaveLog() {
        return false;
    }
}
