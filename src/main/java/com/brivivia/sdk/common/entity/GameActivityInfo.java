/*
 * Describes one game activity: an int id, a title, a TagInfo label and a JumpInfo target. The JSON
 * keys "label" and "actobj" feed the two nested objects. The Parcelable pair writes and reads the
 * four fields in one fixed order, with the nested ones going through writeParcelable and
 * readParcelable.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏相关活动数据
 */

public class GameActivityInfo implements Parcelable {

    /**
     * 活动ID
     **/
    @SerializedName("id")
    private int id;

    /**
     * 标签
     **/
    @SerializedName("label")
    private TagInfo tagInfo;

    /**
     * 活动名称
     **/
    @SerializedName("title")
    private String title;
    /**
     * 跳转数据
     **/
    @SerializedName("actobj")
    private JumpInfo jumpInfo;

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, tagInfo, title, jumpInfo, matching the constructor below. The nested
     * objects carry their class names so they can be rebuilt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeParcelable(this.tagInfo, flags);
        dest.writeString(this.title);
        dest.writeParcelable(this.jumpInfo, flags);
    }

    public GameActivityInfo() {
    }

    /**
     * Uses the TagInfo and JumpInfo class loaders so readParcelable can find their CREATORs. A
     * null object that was written reads back as null.
     */
    public GameActivityInfo(Parcel in) {
        this.id = in.readInt();
        this.tagInfo = in.readParcelable(TagInfo.class.getClassLoader());
        this.title = in.readString();
        this.jumpInfo = in.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Creator<GameActivityInfo> CREATOR = new Creator<GameActivityInfo>() {
        @Override
        public GameActivityInfo createFromParcel(Parcel source) {
            return new GameActivityInfo(source);
        }

        @Override
        public GameActivityInfo[] newArray(int size) {
            return new GameActivityInfo[size];
        }
    };

}
