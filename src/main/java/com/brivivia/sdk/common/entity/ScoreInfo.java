/*
 * Holds a rating summary: a score string plus one float for each star level from one to five,
 * filled by Gson from the @SerializedName keys or rebuilt from a Parcel.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 评分详情
 */

public class ScoreInfo implements Parcelable {
    @SerializedName("ascore")
    private String ascore;
    @SerializedName("onestar")
    private float oneStarRate;
    @SerializedName("twostar")
    private float twoStarRate;
    @SerializedName("threestar")
    private float threeStarRate;
    @SerializedName("fourstar")
    private float fourStarRate;
    @SerializedName("fivestar")
    private float fiveStarRate;

    public ScoreInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ascore);
        parcel.writeFloat(oneStarRate);
        parcel.writeFloat(twoStarRate);
        parcel.writeFloat(threeStarRate);
        parcel.writeFloat(fourStarRate);
        parcel.writeFloat(fiveStarRate);
    }

    /**
     * Android requires this exact field name to rebuild instances from a Parcel.
     */
    public static final Creator<ScoreInfo> CREATOR = new Creator<ScoreInfo>() {
        @Override
        public ScoreInfo createFromParcel(Parcel parcel) {
            return new ScoreInfo(parcel);
        }

        @Override
        public ScoreInfo[] newArray(int i) {
            return new ScoreInfo[i];
        }
    };

    public ScoreInfo(Parcel parcel) {
        ascore = parcel.readString();
        oneStarRate = parcel.readFloat();
        twoStarRate = parcel.readFloat();
        threeStarRate = parcel.readFloat();
        fourStarRate = parcel.readFloat();
        fiveStarRate = parcel.readFloat();
    }
}
