/*
 * Carries the game's init settings (app id, app key, screen orientation and channel id), which
 * SDKApi.init hands to AppContextHolder. It is made of plain getters and setters, and none of them
 * validates its input.
 */
package com.brivivia.sdk.api;

public class SdkParams {

    /**
     * 横屏
     */
    public static final int LANDSCAPE = 0;

    /**
     * 竖屏
     */
    public static final int PORTRAIT = 1;

    private long appId;
    private String appKey;
    /**
     * Defaults to LANDSCAPE (0). setOrientation stores any int, so values other than LANDSCAPE or
     * PORTRAIT are not rejected.
     */
    private int orientation = LANDSCAPE;
    private long channelId;

    public long getAppId() {
        return appId;
    }

    /**
     * 游戏的AppId
     */
    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 游戏的AppKey
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 设置横竖屏显示
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getChannelId() {
        return channelId;
    }

    /**
     * 渠道标识
     */
    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    /**
     * Joins the four fields as comma-separated key=value pairs, for example
     * appId=1,appKey=k,orientation=0,channelId=2. A null appKey prints as the word null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("appId=" + appId);
        builder.append(",");
        builder.append("appKey=" + appKey);
        builder.append(",");
        builder.append("orientation=" + orientation);
        builder.append(",");
        builder.append("channelId=" + channelId);
        return builder.toString();
    }
}
