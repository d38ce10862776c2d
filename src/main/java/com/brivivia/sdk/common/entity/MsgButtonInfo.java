/*
 * Pairs a button label with the JumpInfo it triggers. It appears as an element of MessageInfo's
 * button list, and it parcels the label followed by the nested JumpInfo.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MsgButtonInfo implements Parcelable {
    public static final Creator<MsgButtonInfo> CREATOR = new Creator<MsgButtonInfo>() {
        @Override
        public MsgButtonInfo createFromParcel(Parcel source) {
            return new MsgButtonInfo(source);
        }

        @Override
        public MsgButtonInfo[] newArray(int size) {
            return new MsgButtonInfo[size];
        }
    };
    /**
     * The label is read from the buttontxt key, the same key MessageInfo uses for its own button
     * text.
     */
    @SerializedName(value = "buttontxt")
    private String title;
    @SerializedName(value = "actobj")
    private JumpInfo jumpInfo;

    public JumpInfo getJumpInfo() {
        return jumpInfo;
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
        dest.writeParcelable(this.jumpInfo, flags);
    }

    public MsgButtonInfo() {
    }

    public MsgButtonInfo(Parcel in) {
        this.title = in.readString();
        // Passes JumpInfo's class loader so that the object written with writeParcelable can be
        // located and rebuilt. A null written there stays null.
        this.jumpInfo = in.readParcelable(JumpInfo.class.getClassLoader());
    }
}
