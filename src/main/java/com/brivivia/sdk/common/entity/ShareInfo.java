/*
 * Holds four strings, title, intro, img and url, filled by Gson through the @SerializedName keys
 * or rebuilt from a Parcel.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareInfo implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("intro")
    private String intro;
    @SerializedName("img")
    private String img;
    @SerializedName("url")
    private String url;

    public ShareInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(intro);
        parcel.writeString(img);
        parcel.writeString(url);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel parcel) {
            return new ShareInfo(parcel);
        }

        @Override
        public ShareInfo[] newArray(int i) {
            return new ShareInfo[i];
        }
    };

    public ShareInfo(Parcel parcel) {
        title = parcel.readString();
        intro = parcel.readString();
        img = parcel.readString();
        url = parcel.readString();
    }
}
