/*
 * Holds two tip entries, each an image string paired with a JumpInfo target from the "tip1_" and
 * "tip2_" keys. An instance is parsed through parseJson and flattened to a Parcel with tip1 before
 * tip2.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GivingScoreInfo implements Parcelable {

    @SerializedName("tip1_img")
    private String tip1Img;
    @SerializedName("tip1_actobj")
    private JumpInfo tip1Actobj;
    @SerializedName("tip2_img")
    private String tip2Img;
    @SerializedName("tip2_actobj")
    private JumpInfo tip2Actobj;

    public GivingScoreInfo() {
    }

    /**
     * Creates a new Gson on each call. Null or empty input gives null, and each "_actobj" key has
     * to hold an object that Gson can map into JumpInfo.
     */
    public static GivingScoreInfo parseJson(String json) {
        return new Gson().fromJson(json, GivingScoreInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tip1Img);
        dest.writeParcelable(this.tip1Actobj, flags);
        dest.writeString(this.tip2Img);
        dest.writeParcelable(this.tip2Actobj, flags);
    }

    /**
     * Reads image, target, image, target, mirroring writeToParcel. Each JumpInfo comes back null
     * if null was written.
     */
    public GivingScoreInfo(Parcel in) {
        this.tip1Img = in.readString();
        this.tip1Actobj = in.readParcelable(JumpInfo.class.getClassLoader());
        this.tip2Img = in.readString();
        this.tip2Actobj = in.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Creator<GivingScoreInfo> CREATOR = new Creator<GivingScoreInfo>() {
        @Override
        public GivingScoreInfo createFromParcel(Parcel source) {
            return new GivingScoreInfo(source);
        }

        @Override
        public GivingScoreInfo[] newArray(int size) {
            return new GivingScoreInfo[size];
        }
    };
}
