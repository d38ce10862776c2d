/*
 * Holds one payment record: an order id, an amount, descriptions, a tip, and a time as both a
 * number and text. Gson fills it, and it is parceled field by field in declaration order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayRecordInfo implements Parcelable {

    @SerializedName(value = "orderid")
    private String orderId;

    /**
     * money is an int taken as-is from JSON; this class does no unit conversion or formatting.
     */
    @SerializedName(value = "money")
    private int money;

    @SerializedName(value = "paytypedesc")
    private String payTypeDesc;

    @SerializedName(value = "targetdesc")
    private String targetDesc;

    @SerializedName(value = "tip")
    private String tip;

    /**
     * time goes through writeLong and readLong, so the full 64-bit value survives parceling.
     * timeStr is a separate string read from the timestring key.
     */
    @SerializedName(value = "time")
    private long time;

    @SerializedName(value = "timestring")
    private String timeStr;

    public int getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public String getTargetDesc() {
        return targetDesc;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTip() {
        return tip;
    }

    public static final Creator<PayRecordInfo> CREATOR = new Creator<PayRecordInfo>() {
        @Override
        public PayRecordInfo createFromParcel(Parcel source) {
            return new PayRecordInfo(source);
        }

        @Override
        public PayRecordInfo[] newArray(int size) {
            return new PayRecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeInt(this.money);
        dest.writeString(this.payTypeDesc);
        dest.writeString(this.targetDesc);
        dest.writeString(this.tip);
        dest.writeLong(this.time);
        dest.writeString(this.timeStr);
    }

    public PayRecordInfo() {
    }

    /**
     * Reading any value out of order or with the wrong width would shift the later fields. For
     * example, reading time as an int would misalign timeStr.
     */
    public PayRecordInfo(Parcel in) {
        this.orderId = in.readString();
        this.money = in.readInt();
        this.payTypeDesc = in.readString();
        this.targetDesc = in.readString();
        this.tip = in.readString();
        this.time = in.readLong();
        this.timeStr = in.readString();
    }
}
