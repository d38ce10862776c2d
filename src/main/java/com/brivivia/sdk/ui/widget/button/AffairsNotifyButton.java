/*
 * Button that adds or removes a system calendar reminder for a server opening. setData supplies
 * the server and game; refreshState and onClick both need serverInfo set first. The event title
 * built from game and server names is the key for finding, deleting and adding events. After each
 * toggle the button refreshes itself and broadcasts a state change so other views can update.
 */
package com.brivivia.sdk.ui.widget.button;

import app.device.CalendarHelper;
import app.nav.PermissionHelper;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.ToastUtil;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.entity.AppInfo;
import com.brivivia.sdk.common.entity.ServerInfo;

/**
 * 开服提醒按钮：在系统日历中添加/取消开服提醒
 */
public class AffairsNotifyButton extends TextView implements View.OnClickListener {

    // 提前提醒的分钟数
    public static final int REMINDER_MINUTES = 5;

    public ServerInfo serverInfo;
    public AppInfo appInfo;

    public AffairsNotifyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button is its own click listener, so any tap starts the calendar toggle.
        setOnClickListener(this);
    }

    /**
     * 设置开服数据
     *
     * @param serverInfo  区服信息
     * @param currentTime 服务器当前时间
     * @param appInfo     游戏信息
     */
    public void setData(ServerInfo serverInfo, long currentTime, AppInfo appInfo) {
        this.serverInfo = serverInfo;
        this.appInfo = appInfo;
    }

    /**
     * 根据日历中是否已有提醒刷新按钮状态
     */
    public void refreshState() {
        // Without calendar permission the calendar is not queried and the button shows the not-set
        // state.
        boolean notifySet = PermissionHelper.hasPermissions(PermissionHelper.CALENDAR_PERMISSIONS)
                && CalendarHelper.hasEvent(getContext(), getEventTitle());
        setText(notifySet ? "取消提醒" : "开服提醒");
        // Selected state mirrors whether a reminder exists, so a state-based background can show
        // it.
        setSelected(notifySet);
    }

    /**
     * 日历事件标题：游戏名 + 区服名
     */
    public String getEventTitle() {
        // A missing game or name becomes empty, e.g. server "S1" with no game gives "《》S1开服啦".
        String appName = appInfo == null || appInfo.getAppName() == null ? "" : appInfo.getAppName();
        // serverInfo has no null check, so setData must have been called before this runs.
        return "《" + appName + "》" + serverInfo.getServerName() + "开服啦";
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.getInstance().requestCalendarPermission(new PermissionHelper.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                // If permission is refused nothing changes and no toast is shown.
                if (!result) {
                    return;
                }
                if (CalendarHelper.hasEvent(getContext(), getEventTitle())) {
                    // All events with this title are deleted, so duplicates with the same title go
                    // too.
                    CalendarHelper.deleteEventsByTitle(getContext(), getEventTitle());
                    ToastUtil.show("已取消开服提醒");
                } else {
                    // The event starts at the server's open time and reminds REMINDER_MINUTES (5)
                    // minutes earlier.
                    CalendarHelper.addEvent(getContext(), getEventTitle(), serverInfo.getServerName(),
                            serverInfo.getOpenTimeMillis(), REMINDER_MINUTES);
                    ToastUtil.show("已添加开服提醒，开服前" + REMINDER_MINUTES + "分钟提醒您");
                }
                refreshState();
                // Other buttons for the same server can refresh on this action through
                // BroadcastUtil receivers.
                BroadcastUtil.sendBroadcast(new Intent(SDKActions.AFFAIRS_NOTIFY_STATE_CHANGE));
            }
        });
    }
}
