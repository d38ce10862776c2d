/*
 * Holds one FAQ entry, a title and its content read from the "title" and "content" JSON keys, and
 * flattens it to a Parcel as two strings in that order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaqInfo implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public FaqInfo() {
    }

    /**
     * Reads title and then content, the same order writeToParcel writes them. Either value comes
     * back null if it was null when written.
     */
    public FaqInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }


    public static final Creator<FaqInfo> CREATOR = new Creator<FaqInfo>() {
        @Override
        public FaqInfo createFromParcel(Parcel source) {
            return new FaqInfo(source);
        }

        @Override
        public FaqInfo[] newArray(int size) {
            return new FaqInfo[size];
        }
    };
}
