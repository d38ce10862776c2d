/*
 * Holds a level string and an int payMoney, filled by Gson from the keys level and paymoney or
 * rebuilt from a Parcel.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimpleVipInfo implements Parcelable {

    @SerializedName("level")
    private String level;

    @SerializedName("paymoney")
    private int payMoney;

    public SimpleVipInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(level);
        parcel.writeInt(payMoney);
    }

    /**
     * Android looks this field up by its exact name.
     */
    public static final Creator<SimpleVipInfo> CREATOR = new Creator<SimpleVipInfo>() {
        @Override
        public SimpleVipInfo createFromParcel(Parcel parcel) {
            return new SimpleVipInfo(parcel);
        }

        @Override
        public SimpleVipInfo[] newArray(int i) {
            return new SimpleVipInfo[i];
        }
    };

    public SimpleVipInfo(Parcel parcel) {
        level = parcel.readString();
        payMoney = parcel.readInt();
    }

}
