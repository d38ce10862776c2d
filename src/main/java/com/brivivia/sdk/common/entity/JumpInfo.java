/*
 * Describes a jump target made of an int type, an id, a title, a URL, data and an extra string.
 * fromJson parses it from JSON, and writeToParcel and the Parcel constructor carry it through
 * Parcels in matching order. Other entities here embed it as a nested Parcelable.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class JumpInfo implements Parcelable {

    @SerializedName(value = "actid")
    private int type;

    @SerializedName(value = "dataid")
    private String id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "actdata")
    private String data;

    @SerializedName(value = "ext")
    private String ext;

    /**
     * Creates a new Gson on each call. A null or empty string yields null, and malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    public static JumpInfo fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, JumpInfo.class);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<JumpInfo> CREATOR = new Creator<JumpInfo>() {
        @Override
        public JumpInfo createFromParcel(Parcel source) {
            return new JumpInfo(source);
        }

        @Override
        public JumpInfo[] newArray(int size) {
            return new JumpInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.data);
        dest.writeString(this.ext);
    }

    public JumpInfo() {
    }

    public JumpInfo(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.data = in.readString();
        this.ext = in.readString();
    }

    /**
     * Lets callers replace the parsed type. Later parceling carries the new value along.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }
}
