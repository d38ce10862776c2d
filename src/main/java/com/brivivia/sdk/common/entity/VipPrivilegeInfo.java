/*
 * Holds one VIP privilege's description, title and icon. Gson fills them from JSON keys of the
 * same names as elements of VipInfo's privilege list, and the object is parceled as three strings.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipPrivilegeInfo implements Parcelable {
    @SerializedName("description")
    private String description;                 // vip特权描述
    @SerializedName("title")
    private String title;                       // vip特权标题
    @SerializedName("icon")
    private String icon;                        // vip特权图标

    public VipPrivilegeInfo() {
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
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
        // The order is description, title, icon, and the Parcel constructor reads them in that
        // order. Changing one side without the other would swap the values between fields.
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.icon);
    }

    public VipPrivilegeInfo(Parcel in) {
        this.description = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
    }

    /**
     * VipInfo passes this CREATOR to createTypedArrayList to rebuild its privilege list one
     * element at a time.
     */
    public static final Creator<VipPrivilegeInfo> CREATOR = new Creator<VipPrivilegeInfo>() {
        @Override
        public VipPrivilegeInfo createFromParcel(Parcel source) {
            return new VipPrivilegeInfo(source);
        }

        @Override
        public VipPrivilegeInfo[] newArray(int size) {
            return new VipPrivilegeInfo[size];
        }
    };
}
