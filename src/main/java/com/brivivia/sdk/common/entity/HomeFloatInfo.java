/*
 * Holds the home floating entry: an icon string, a guide image string, and a JumpInfo jump target
 * from "actobj". It has a Parcelable form that writes and reads those three fields in declaration
 * order, plus a readable toString.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 首页悬浮入口数据
 */
public class HomeFloatInfo implements Parcelable {

    @SerializedName("icon")
    private String icon;
    @SerializedName("guide_img")
    private String guideImg;
    @SerializedName("actobj")
    private JumpInfo jumpData;

    public static final Parcelable.Creator<HomeFloatInfo> CREATOR = new Parcelable.Creator<HomeFloatInfo>() {
        @Override
        public HomeFloatInfo createFromParcel(Parcel source) {
            return new HomeFloatInfo(source);
        }

        @Override
        public HomeFloatInfo[] newArray(int size) {
            return new HomeFloatInfo[size];
        }
    };

    /**
     * Built by plain string concatenation, so null fields print as the text null, and jumpData
     * appears through its own toString.
     */
    @Override
    public String toString() {
        return "HomeFloatInfo{icon='" + icon + "', guideImg='" + guideImg + "', jumpData=" + jumpData + "}";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.guideImg);
        dest.writeParcelable(this.jumpData, flags);
    }

    public HomeFloatInfo() {
    }

    /**
     * Reads icon, guideImg, then jumpData, in the order writeToParcel writes them. The JumpInfo
     * class loader lets readParcelable find its CREATOR.
     */
    public HomeFloatInfo(Parcel in) {
        this.icon = in.readString();
        this.guideImg = in.readString();
        this.jumpData = in.readParcelable(JumpInfo.class.getClassLoader());
    }
}
