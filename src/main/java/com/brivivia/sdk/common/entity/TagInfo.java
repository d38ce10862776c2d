/*
 * Carries a tag's text and its color string, read from the JSON keys "tag" and "color" and passed
 * between Android components as a Parcelable.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 标签信息
 */
public class TagInfo implements Parcelable {

    @SerializedName("tag")
    private String tag;                   // 标签内容

    @SerializedName("color")
    private String color;                 // 标签颜色

    public String getColor() {
        return color;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Gson can build instances from JSON through this no-argument constructor.
     */
    public TagInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Tag is written before color, and the Parcel constructor reads them back in this same
        // order, so both sides must change together.
        dest.writeString(this.tag);
        dest.writeString(this.color);
    }

    public TagInfo(Parcel in) {
        this.tag = in.readString();
        this.color = in.readString();
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel source) {
            return new TagInfo(source);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
