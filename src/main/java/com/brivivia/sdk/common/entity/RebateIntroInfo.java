/*
 * Holds two strings, apply and history, parsed from JSON by parseJson or rebuilt from a Parcel.
 * writeToParcel writes apply and then history, and the Parcel constructor must read them back in
 * that same order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 返利信息
 */
public class RebateIntroInfo implements Parcelable {
    @SerializedName("apply")
    private String apply;

    @SerializedName("history")
    private String history;

    public RebateIntroInfo() {
    }

    /**
     * A new Gson is built per call; a missing key leaves its field null, and a null json returns
     * null.
     */
    public static RebateIntroInfo parseJson(String json) {
        return new Gson().fromJson(json, RebateIntroInfo.class);
    }

    public String getHistory() {
        return history;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(apply);
        parcel.writeString(history);
    }

    /**
     * Android requires this exact field name to rebuild instances from a Parcel.
     */
    public static final Creator<RebateIntroInfo> CREATOR = new Creator<RebateIntroInfo>() {
        @Override
        public RebateIntroInfo createFromParcel(Parcel parcel) {
            return new RebateIntroInfo(parcel);
        }

        @Override
        public RebateIntroInfo[] newArray(int i) {
            return new RebateIntroInfo[i];
        }
    };

    public RebateIntroInfo(Parcel parcel) {
        apply = parcel.readString();
        history = parcel.readString();
    }

    public String getApply() {
        return apply;
    }

}
