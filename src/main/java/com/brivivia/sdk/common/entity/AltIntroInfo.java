/*
 * Describes the alternate-account feature: a brief, a note and the cap on how many alternate
 * accounts are allowed. Instances come from parse, which maps JSON through the @SerializedName
 * keys, or from a Parcel. writeToParcel and the Parcel constructor keep the same string, string,
 * int order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * desc: 小号简介信息
 */
public class AltIntroInfo implements Parcelable {

    @SerializedName("brief")
    private String brief;

    @SerializedName("note")
    private String note;

    /**
     * When the JSON lacks the upperlimit key, this int stays 0.
     */
    @SerializedName("upperlimit")
    private int upperLimit; //小号上限

    public AltIntroInfo() {
    }

    public String getBrief() {
        return brief;
    }

    public String getNote() {
        return note;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brief);
        dest.writeString(this.note);
        dest.writeInt(this.upperLimit);
    }

    public AltIntroInfo(Parcel in) {
        this.brief = in.readString();
        this.note = in.readString();
        this.upperLimit = in.readInt();
    }

    public static final Parcelable.Creator<AltIntroInfo> CREATOR = new Parcelable.Creator<AltIntroInfo>() {
        @Override
        public AltIntroInfo createFromParcel(Parcel source) {
            return new AltIntroInfo(source);
        }

        @Override
        public AltIntroInfo[] newArray(int size) {
            return new AltIntroInfo[size];
        }
    };

    /**
     * Builds a new Gson on each call. Null or empty input yields null and malformed JSON throws
     * JsonSyntaxException, so the result can be null.
     */
    public static AltIntroInfo parse(String json) {
        return new Gson().fromJson(json, AltIntroInfo.class);
    }
}
