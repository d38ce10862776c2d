/*
 * Holds a server's name, a display time string and its open time, parsed by Gson or rebuilt from a
 * Parcel. getOpenTimeMillis converts the open time for use as milliseconds.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 创建小号到选服
 */

public class ServerInfo implements Parcelable {
    @SerializedName("servername")
    private String serverName;

    @SerializedName("servertimestring")
    private String serverTime;

    @SerializedName("opentime") // 开服时间，时间戳，精确到秒
    private String openTime;

    public ServerInfo() {
    }

    /**
     * Parses openTime as a long and multiplies it by 1000, so "120" gives 120000. A null or
     * non-numeric value makes Long.valueOf throw NumberFormatException, which is printed and
     * leaves time at 0, so the method returns 0 instead of failing.
     */
    public long getOpenTimeMillis() {
        long time = 0;
        try {
            time = Long.valueOf(openTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time * 1000;
    }

    public String getServerName() {
        return serverName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serverName);
        parcel.writeString(serverTime);
        parcel.writeString(openTime);
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel parcel) {
            return new ServerInfo(parcel);
        }

        @Override
        public ServerInfo[] newArray(int i) {
            return new ServerInfo[i];
        }
    };

    public ServerInfo(Parcel parcel) {
        serverName = parcel.readString();
        serverTime = parcel.readString();
        openTime = parcel.readString();
    }
}
