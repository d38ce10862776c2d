/*
 * Rebate extra info that Gson fills from JSON and that can be passed between components as a
 * Parcelable.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 返利附加信息
 */
public class RebateExtraInfo implements Parcelable {

    /**
     * Gson fills this from the JSON key "content"; no setter exists, so it is set only by Gson or
     * the Parcel constructor.
     */
    @SerializedName("content")
    private String content;

    public RebateExtraInfo() {
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must write fields in the same order the Parcel constructor reads them; adding a field
        // means changing both.
        parcel.writeString(content);
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RebateExtraInfo> CREATOR = new Creator<RebateExtraInfo>() {
        @Override
        public RebateExtraInfo createFromParcel(Parcel parcel) {
            return new RebateExtraInfo(parcel);
        }

        @Override
        public RebateExtraInfo[] newArray(int i) {
            return new RebateExtraInfo[i];
        }
    };

    public RebateExtraInfo(Parcel parcel) {
        content = parcel.readString();
    }
}
