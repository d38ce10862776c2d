/*
 * Holds one account entry with altId, cpUid, nickName, an int status, appToken and a long
 * lastLoginTime, parsed by parseJson or rebuilt from a Parcel. RebateInfo and RebateRecordInfo
 * nest it as their alt field and write it with writeParcelable. That call runs writeToParcel here,
 * and CREATOR later reads the entry back.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 创建小号到选服
 */

public class SubAccountInfo implements Parcelable {
    @SerializedName("altid")
    private String altId;

    @SerializedName("cpuid")
    private String cpUid;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("status")
    private int status;

    @SerializedName("apptoken")
    private String appToken;

    @SerializedName("last_login_time")
    private long lastLoginTime;

    public SubAccountInfo() {
    }

    public String getAltId() {
        return altId;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getCpUid() {
        return cpUid;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(altId);
        parcel.writeString(cpUid);
        parcel.writeString(nickName);
        parcel.writeInt(status);
        parcel.writeString(appToken);
        parcel.writeLong(lastLoginTime);
    }

    public static final Creator<SubAccountInfo> CREATOR = new Creator<SubAccountInfo>() {
        @Override
        public SubAccountInfo createFromParcel(Parcel parcel) {
            return new SubAccountInfo(parcel);
        }

        @Override
        public SubAccountInfo[] newArray(int i) {
            return new SubAccountInfo[i];
        }
    };

    public SubAccountInfo(Parcel parcel) {
        altId = parcel.readString();
        cpUid = parcel.readString();
        nickName = parcel.readString();
        status = parcel.readInt();
        appToken = parcel.readString();
        lastLoginTime = parcel.readLong();
    }

    /**
     * A new Gson is built per call. Missing keys leave strings null and status and lastLoginTime
     * at 0, and a null json returns null.
     */
    public static SubAccountInfo parseJson(String json) {
        return new Gson().fromJson(json, SubAccountInfo.class);
    }

}
