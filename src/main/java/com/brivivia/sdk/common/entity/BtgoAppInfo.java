/*
 * Describes an app release: package size, hash, version code and name, package name and a short
 * link. parse maps it from JSON, and it can be passed through a Parcel. Only getShortUrl exposes a
 * value; the other fields travel only through Gson and parcelling.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * desc: App版本信息
 */
public class BtgoAppInfo implements Parcelable {

    @SerializedName("apksize")
    private long apkSize;

    @SerializedName("hash")
    private String hash;

    @SerializedName("versioncode")
    private int versionCode;

    @SerializedName("version")
    private String version;

    @SerializedName("packagename")
    private String packageName;

    @SerializedName("shorturl")
    private String shortUrl;

    public BtgoAppInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long size goes first, and the Parcel constructor reads it first. Swapping the order
        // would shift every later value.
        dest.writeLong(this.apkSize);
        dest.writeString(this.hash);
        dest.writeInt(this.versionCode);
        dest.writeString(this.version);
        dest.writeString(this.packageName);
        dest.writeString(this.shortUrl);
    }

    public BtgoAppInfo(Parcel in) {
        this.apkSize = in.readLong();
        this.hash = in.readString();
        this.versionCode = in.readInt();
        this.version = in.readString();
        this.packageName = in.readString();
        this.shortUrl = in.readString();
    }

    public static final Parcelable.Creator<BtgoAppInfo> CREATOR = new Parcelable.Creator<BtgoAppInfo>() {
        @Override
        public BtgoAppInfo createFromParcel(Parcel source) {
            return new BtgoAppInfo(source);
        }

        @Override
        public BtgoAppInfo[] newArray(int size) {
            return new BtgoAppInfo[size];
        }
    };

    /**
     * Builds a new Gson on each call. Returns null for null or empty input, and malformed JSON
     * throws JsonSyntaxException.
     */
    public static BtgoAppInfo parse(String json) {
        return new Gson().fromJson(json, BtgoAppInfo.class);
    }

    public String getShortUrl() {
        return shortUrl;
    }
}
