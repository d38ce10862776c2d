/*
 * Holds one entry of a rebate record, filled by Gson through the @SerializedName keys or rebuilt
 * from a Parcel; unlike RebateInfo it has no parseJson of its own. writeToParcel writes eighteen
 * fields and the Parcel constructor reads them back in the same order and with the same types. The
 * SubAccountInfo and RebateExtraInfo parts nest as Parcelables. getMoney and getFormattedMoney
 * expose the same int amount, one raw and one passed through DeviceUtil.
 */
package com.brivivia.sdk.common.entity;

import app.device.DeviceUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 返利记录
 */

public class RebateRecordInfo implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("username")
    private String userName;

    @SerializedName("appname")
    private String appName;

    /**
     * The JSON key servername lands in a field named server, so the accessors are setServer and
     * getServer.
     */
    @SerializedName("servername")
    private String server;

    @SerializedName("role")
    private String role;

    @SerializedName("rolename")
    private String roleName;

    @SerializedName("remark")
    private String remark;

    @SerializedName("money")
    private int money;

    /**
     * Two time pairs come from the JSON: paytime with paytimestring, and time with timestring.
     * Each long is kept beside its preformatted string, and this class derives neither one from
     * the other.
     */
    @SerializedName("paytime")
    private long payTime;

    @SerializedName("paytimestring")
    private String payTimeStr;

    @SerializedName("time")
    private long time;

    @SerializedName("timestring")
    private String timeStr;

    @SerializedName("alt")
    private SubAccountInfo subAccountInfo;

    @SerializedName("status")
    private int status;

    @SerializedName("reason")
    private String reason;

    /**
     * The JSON key content lands in activityName here, while RebateInfo keeps the same key in a
     * field named content.
     */
    @SerializedName("content")
    private String activityName;

    @SerializedName("appid")
    private String appId;

    @SerializedName("extra")
    private RebateExtraInfo extraInfo;


    public RebateRecordInfo() {
    }


    public String getAppName() {
        return appName;
    }

    public String getId() {
        return id;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getRole() {
        return role;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServer() {
        return server;
    }

    public int getStatus() {
        return status;
    }

    public SubAccountInfo getSubAccountInfo() {
        return subAccountInfo;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(userName);
        parcel.writeString(appName);
        parcel.writeString(server);
        parcel.writeString(role);
        parcel.writeString(roleName);
        parcel.writeString(remark);
        parcel.writeInt(money);
        parcel.writeLong(payTime);
        parcel.writeString(payTimeStr);
        parcel.writeLong(time);
        parcel.writeString(timeStr);
        // A null subAccountInfo is written as a null marker and reads back as null.
        parcel.writeParcelable(subAccountInfo, i);
        parcel.writeInt(status);
        parcel.writeString(reason);
        parcel.writeString(activityName);
        parcel.writeString(appId);
        parcel.writeParcelable(extraInfo, i);
    }

    /**
     * Android locates this field by its exact name to recreate records from a Parcel; newArray
     * returns an array of nulls of the requested length.
     */
    public static final Creator<RebateRecordInfo> CREATOR = new Creator<RebateRecordInfo>() {
        @Override
        public RebateRecordInfo createFromParcel(Parcel parcel) {
            return new RebateRecordInfo(parcel);
        }

        @Override
        public RebateRecordInfo[] newArray(int i) {
            return new RebateRecordInfo[i];
        }
    };

    /**
     * Reads in writeToParcel order. The nested Parcelables are resolved with their own classes'
     * class loaders so the recorded class names can be found.
     */
    public RebateRecordInfo(Parcel parcel) {
        id = parcel.readString();
        userName = parcel.readString();
        appName = parcel.readString();
        server = parcel.readString();
        role = parcel.readString();
        roleName = parcel.readString();
        remark = parcel.readString();
        money = parcel.readInt();
        payTime = parcel.readLong();
        payTimeStr = parcel.readString();
        time = parcel.readLong();
        timeStr = parcel.readString();
        subAccountInfo = parcel.readParcelable(SubAccountInfo.class.getClassLoader());
        status = parcel.readInt();
        reason = parcel.readString();
        activityName = parcel.readString();
        appId = parcel.readString();
        extraInfo = parcel.readParcelable(RebateExtraInfo.class.getClassLoader());
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getMoney() {
        return money;
    }

    /**
     * Passes the raw int money unchanged to DeviceUtil.formatYuan; getMoney returns the same value
     * unformatted.
     */
    public String getFormattedMoney() {
        return DeviceUtil.formatYuan(money);
    }

    public void setSubAccountInfo(SubAccountInfo subAccountInfo) {
        this.subAccountInfo = subAccountInfo;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAppId() {
        return appId;
    }

    public RebateExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(RebateExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
