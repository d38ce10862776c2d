/*
 * Holds a medal's level, title and two icon strings as Gson reads them. It parcels them in the
 * order level, title, icon, smallIcon.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MedalInfo implements Parcelable {
    public static final Creator<MedalInfo> CREATOR = new Creator<MedalInfo>() {
        @Override
        public MedalInfo createFromParcel(Parcel source) {
            return new MedalInfo(source);
        }

        @Override
        public MedalInfo[] newArray(int size) {
            return new MedalInfo[size];
        }
    };

    @SerializedName(value = "level")
    private int level;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "icon")
    private String icon;

    @SerializedName(value = "smallicon")
    private String smallIcon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.smallIcon);
    }

    public MedalInfo() {
    }

    /**
     * Mirrors writeToParcel; any new field needs a matching read at the same position.
     */
    public MedalInfo(Parcel in) {
        this.level = in.readInt();
        this.title = in.readString();
        this.icon = in.readString();
        this.smallIcon = in.readString();
    }
}
