/*
 * Wrapper around one private SharedPreferences file that holds the SDK's local state: the
 * auto-login and active flags, the last seen message id per kind, an ignored update id, a download
 * id, red-dot versions and read times. Every call fetches the prefs through AppContextHolder's
 * context. Only getInt and putInt guard against that context being absent, so the other methods
 * need AppContextHolder.init to have run. Writes use apply, which returns before the disk write,
 * except setActive, which uses commit.
 */
package app.device;

import app.core.AppContextHolder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK本地数据
 */
public class AppDataManager {

    /**
     * Every key below lives in this one file, so renaming it leaves earlier saved values behind in
     * the old file.
     */
    private static final String PREFS_NAME = "btgo_sdk_data";

    private static AppDataManager sInstance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AppDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppDataManager();
        }
        return sInstance;
    }

    /**
     * Fetched on each call instead of cached, because the context may not exist yet when the
     * instance is created.
     */
    private SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * ApiConfig读写环境状态，可能早于SDK初始化（尚无context）
     */
    public int getInt(String key) {
        // Before init there is no context, so reads return 0, the same as a missing key.
        if (AppContextHolder.getContext() == null) {
            return 0;
        }
        return getPrefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // Before init the write is silently dropped.
        if (AppContextHolder.getContext() == null) {
            return;
        }
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * 是否关闭了自动登录
     */
    public boolean isAutoLoginDisabled() {
        // Defaults to false, so auto-login counts as enabled until it is turned off.
        return getPrefs().getBoolean("auto_login_disabled", false);
    }

    public void setAutoLoginDisabled(boolean disabled) {
        getPrefs().edit().putBoolean("auto_login_disabled", disabled).apply();
    }

    /**
     * 是否处于可游戏状态（防沉迷下线时为false）
     */
    public void setActive(boolean active) {
        // commit writes synchronously and returns only after the value is stored, unlike the apply
        // calls used elsewhere.
        getPrefs().edit().putBoolean("active", active).commit();
    }

    /**
     * Each last-seen message id defaults to 0 when it has never been stored.
     */
    public int getLastUpdateMsgId() {
        return getPrefs().getInt("last_update_msg_id", 0);
    }

    public void setLastUpdateMsgId(int msgId) {
        getPrefs().edit().putInt("last_update_msg_id", msgId).apply();
    }

    public int getLastNoticeMsgId() {
        return getPrefs().getInt("last_notice_msg_id", 0);
    }

    public void setLastNoticeMsgId(int msgId) {
        getPrefs().edit().putInt("last_notice_msg_id", msgId).apply();
    }

    public int getLastOtherMsgId() {
        return getPrefs().getInt("last_other_msg_id", 0);
    }

    public void setLastOtherMsgId(int msgId) {
        getPrefs().edit().putInt("last_other_msg_id", msgId).apply();
    }

    /**
     * 忽略的更新消息id
     */
    public int getIgnoredUpdateMsgId() {
        return getPrefs().getInt("ignored_update_msg_id", 0);
    }

    public void setIgnoredUpdateMsgId(int msgId) {
        getPrefs().edit().putInt("ignored_update_msg_id", msgId).apply();
    }

    /**
     * 更新包下载任务id
     */
    public long getUpdateDownloadId() {
        return getPrefs().getLong("update_download_id", 0);
    }

    public void setUpdateDownloadId(long downloadId) {
        getPrefs().edit().putLong("update_download_id", downloadId).apply();
    }

    /**
     * 我的消息红点版本（个人中心与浮窗菜单共用）
     */
    public String getRedDotVersion() {
        // Both red-dot versions default to an empty string when nothing has been saved.
        return getPrefs().getString("red_dot_version", "");
    }

    public void saveRedDotVersion(String version) {
        getPrefs().edit().putString("red_dot_version", version).apply();
    }

    /**
     * 浮窗第二个菜单的红点版本
     */
    public String getSecondMenuRedPointVersion() {
        return getPrefs().getString("second_menu_red_point_version", "");
    }

    public void setSecondMenuRedPointVersion(String version) {
        getPrefs().edit().putString("second_menu_red_point_version", version).apply();
    }

    /**
     * 系统消息阅读时间
     */
    public long getSysMsgReadTime() {
        // Message read times are longs defaulting to 0, while the rebate read time below is a
        // string defaulting to empty.
        return getPrefs().getLong("sys_msg_read_time", 0);
    }

    public void setSysMsgReadTime(long time) {
        getPrefs().edit().putLong("sys_msg_read_time", time).apply();
    }

    /**
     * 个人消息阅读时间
     */
    public long getMessageReadTime() {
        return getPrefs().getLong("message_read_time", 0);
    }

    public void setMessageReadTime(long time) {
        getPrefs().edit().putLong("message_read_time", time).apply();
    }

    /**
     * 返利阅读时间
     */
    public String getRebateReadTime() {
        return getPrefs().getString("rebate_read_time", "");
    }

    public void setRebateReadTime(String time) {
        getPrefs().edit().putString("rebate_read_time", time).apply();
    }
}
