/*
 * Represents one message with its text, time and main button, the JumpInfo that button opens, and
 * a list of extra MsgButtonInfo buttons. Gson fills it, including the nested object and the list.
 * When parceled, the nested JumpInfo goes through writeParcelable and the buttons go through a
 * typed list, and each is rebuilt by its own class's CREATOR.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageInfo implements Parcelable {
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "title")
    private String title;
    /**
     * time is the raw number from JSON, and timeStr is a separate text form from the timestring
     * key. Neither is derived from the other in this class.
     */
    @SerializedName(value = "time")
    private long time;
    @SerializedName(value = "timestring")
    private String timeStr;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "buttontxt")
    private String buttonTxt;
    @SerializedName(value = "actobj")
    private JumpInfo actObj;
    @SerializedName(value = "services")
    private List<MsgButtonInfo> msgButtons;

    public JumpInfo getActObj() {
        return actObj;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public String getContent() {
        return content;
    }

    public List<MsgButtonInfo> getMsgButtons() {
        return msgButtons;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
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
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.time);
        dest.writeString(this.timeStr);
        dest.writeString(this.content);
        dest.writeString(this.buttonTxt);
        // writeParcelable stores the class name with the object, or a null marker when actObj is
        // null. The reader then gets null back in that case.
        dest.writeParcelable(this.actObj, flags);
        // writeTypedList stores no class name for each item, so reading depends on
        // MsgButtonInfo.CREATOR. A null list is written with length -1 and comes back as null.
        dest.writeTypedList(this.msgButtons);
    }

    public MessageInfo() {
    }

    public MessageInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.time = in.readLong();
        this.timeStr = in.readString();
        this.content = in.readString();
        this.buttonTxt = in.readString();
        this.actObj = in.readParcelable(JumpInfo.class.getClassLoader());
        this.msgButtons = in.createTypedArrayList(MsgButtonInfo.CREATOR);
    }
}
