/*
 * Holds two rebate strings, a time text from "fanlitime" and a platform text from "fanlitxt", and
 * flattens them to a Parcel as rebateTime followed by rebateText.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏相关返利时效数据
 */

public class GameRebateInfo implements Parcelable {

    /**
     * 返利时效
     **/
    @SerializedName("fanlitime")
    private String rebateTime;

    /**
     * 平台返利文案
     **/
    @SerializedName("fanlitxt")
    private String rebateText;

    public GameRebateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rebateTime);
        dest.writeString(this.rebateText);
    }

    /**
     * Reads rebateTime first and rebateText second, matching writeToParcel. Both fields are
     * strings, so swapping the reads would swap the two texts without any error.
     */
    public GameRebateInfo(Parcel in) {
        this.rebateTime = in.readString();
        this.rebateText = in.readString();
    }

    public static final Creator<GameRebateInfo> CREATOR = new Creator<GameRebateInfo>() {
        @Override
        public GameRebateInfo createFromParcel(Parcel source) {
            return new GameRebateInfo(source);
        }

        @Override
        public GameRebateInfo[] newArray(int size) {
            return new GameRebateInfo[size];
        }
    };

}
