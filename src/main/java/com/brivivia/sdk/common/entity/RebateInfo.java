/*
 * Holds one rebate application record. It is filled either by Gson through parseJson, whose
 * @SerializedName keys map the JSON names onto these fields, or by the Parcel constructor when the
 * object is passed between Android components. writeToParcel and the Parcel constructor must
 * handle the same sixteen fields in the same order and with the same types, because a Parcel
 * carries no field names. The nested SubAccountInfo and RebateExtraInfo travel as Parcelables.
 * Setters change single fields after parsing, and getFormattedMoney turns the raw int amount into
 * text through DeviceUtil.
 */
package com.brivivia.sdk.common.entity;

import app.device.DeviceUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 申请返利
 */

public class RebateInfo implements Parcelable {
    @SerializedName("icon")
    private String icon;

    @SerializedName("orderid")
    private String orderId;

    @SerializedName("username")
    private String userName;

    @SerializedName("paytime")
    private long payTime;

    @SerializedName("timestring")
    private String timeStr;

    @SerializedName("money")
    private int money;

    @SerializedName("appid")
    private String appId;

    @SerializedName("appname")
    private String appName;

    @SerializedName("content")
    private String content;

    @SerializedName("rolename")
    private String roleName;

    @SerializedName("role")
    private String roleId;

    @SerializedName("servername")
    private String serverName;

    @SerializedName("needrole")
    private int needRole;

    @SerializedName("alt")
    private SubAccountInfo subAccountInfo;

    @SerializedName("remark")
    private String remark;

    @SerializedName("extra")
    private RebateExtraInfo extraInfo;

    public RebateInfo() {
    }

    /**
     * Builds a new Gson on every call. JSON keys with no matching field are ignored, fields whose
     * keys are missing keep null or 0, and a null json returns null.
     */
    public static RebateInfo parseJson(String json) {
        return new Gson().fromJson(json, RebateInfo.class);
    }


    public String getAppName() {
        return appName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Passes the raw int money unchanged to DeviceUtil.formatYuan, which does all of the
     * formatting.
     */
    public String getFormattedMoney() {
        return DeviceUtil.formatYuan(money);
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPayTime() {
        return payTime;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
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
        parcel.writeString(icon);
        parcel.writeString(orderId);
        parcel.writeString(userName);
        parcel.writeLong(payTime);
        parcel.writeString(timeStr);
        parcel.writeInt(money);
        parcel.writeString(appId);
        parcel.writeString(appName);
        parcel.writeString(content);
        parcel.writeString(roleName);
        parcel.writeString(roleId);
        parcel.writeString(serverName);
        parcel.writeInt(needRole);
        // A null subAccountInfo is written as a null marker and comes back as null.
        parcel.writeParcelable(subAccountInfo, i);
        parcel.writeString(remark);
        parcel.writeParcelable(extraInfo, i);
    }

    /**
     * Android finds this field by its exact name to rebuild RebateInfo objects; newArray returns
     * an array of nulls of the requested length.
     */
    public static final Creator<RebateInfo> CREATOR = new Creator<RebateInfo>() {
        @Override
        public RebateInfo createFromParcel(Parcel parcel) {
            return new RebateInfo(parcel);
        }

        @Override
        public RebateInfo[] newArray(int i) {
            return new RebateInfo[i];
        }
    };

    public RebateInfo(Parcel parcel) {
        icon = parcel.readString();
        orderId = parcel.readString();
        userName = parcel.readString();
        payTime = parcel.readLong();
        timeStr = parcel.readString();
        money = parcel.readInt();
        appId = parcel.readString();
        appName = parcel.readString();
        content = parcel.readString();
        roleName = parcel.readString();
        roleId = parcel.readString();
        serverName = parcel.readString();
        needRole = parcel.readInt();
        // The class loader of SubAccountInfo lets the class name recorded by writeParcelable be
        // resolved to its CREATOR.
        subAccountInfo = parcel.readParcelable(SubAccountInfo.class.getClassLoader());
        remark = parcel.readString();
        extraInfo = parcel.readParcelable(RebateExtraInfo.class.getClassLoader());
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getContent() {
        return content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getNeedRole() {
        return needRole;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getRemark() {
        return remark;
    }

    public String getAppId() {
        return appId;
    }

    public void setSubAccountInfo(SubAccountInfo subAccountInfo) {
        this.subAccountInfo = subAccountInfo;
    }

    public RebateExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(RebateExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Writes the content field, the one behind the JSON key content; this class has no separate
     * activity name field.
     */
    public void setActivityName(String activityName) {
        this.content = activityName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
