/*
 * Holds one message's read state, title, id, timestamp and time string. Gson fills it from JSON
 * through parse, and it moves between Android components as a Parcelable. The JSON key
 * "timestring" fills timeStr, while the other keys match their field names. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order (state, title, id, time,
 * timeStr), or each read takes the value from the wrong slot.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 消息状态
 */
public class SysMsgStateInfo implements Parcelable {
    /**
     * state and time are primitives, so a missing key leaves them at 0 rather than null.
     */
    @SerializedName("state")
    private int state;                                        //阅读状态
    @SerializedName("title")
    private String title;                                     //标题
    @SerializedName("id")
    private String id;                                        //消息Id
    @SerializedName("time")
    private long time;                                        //时间戳
    @SerializedName("timestring")
    private String timeStr;                                   //时间字符串

    public SysMsgStateInfo() {

    }

    /**
     * Creates a new Gson on each call. A null input returns null, and malformed JSON throws Gson's
     * JsonSyntaxException.
     */
    public static SysMsgStateInfo parse(String json) {
        return new Gson().fromJson(json, SysMsgStateInfo.class);
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeLong(this.time);
        dest.writeString(this.timeStr);
    }

    public SysMsgStateInfo(Parcel in) {
        this.state = in.readInt();
        this.title = in.readString();
        this.id = in.readString();
        this.time = in.readLong();
        this.timeStr = in.readString();
    }

    public int getState() {
        return state;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<SysMsgStateInfo> CREATOR = new Creator<SysMsgStateInfo>() {
        @Override
        public SysMsgStateInfo createFromParcel(Parcel source) {
            return new SysMsgStateInfo(source);
        }

        @Override
        public SysMsgStateInfo[] newArray(int size) {
            return new SysMsgStateInfo[size];
        }
    };
}
