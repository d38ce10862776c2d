/*
 * Holds VIP customer-service settings: a tip text, the service's nickname, gender code, avatar, QQ
 * number and WeChat id, each read from a JSON key starting with "service_". The class has no parse
 * method, so Gson fills it through the no-argument constructor. The Parcelable methods carry it
 * between Android components.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipServiceConfigInfo implements Parcelable {
    @SerializedName("service_tips")
    private String serviceTips;           //VIP服务提示。
    @SerializedName("service_nickname")
    private String serviceNickname;       //VIP客服名称。
    /**
     * A missing "service_gender" key leaves the gender at 0.
     */
    @SerializedName("service_gender")
    private int serviceGender;         //VIP客服性别。
    @SerializedName("service_avatar")
    private String serviceAvatar;         //VIP客服头像地址。
    @SerializedName("service_qq")
    private String serviceQq;             //VIP客服QQ号码
    @SerializedName("service_wx")
    private String serviceWx;             //VIP客服微信号

    public VipServiceConfigInfo() {
    }

    public String getServiceAvatar() {
        return serviceAvatar;
    }

    public int getServiceGender() {
        return serviceGender;
    }

    public String getServiceNickname() {
        return serviceNickname;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public String getServiceTips() {
        return serviceTips;
    }

    public String getServiceWx() {
        return serviceWx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gender is the only int and sits third, between nickname and avatar. The Parcel
        // constructor must read an int at that same slot, since reading a string there would
        // misalign every later field.
        dest.writeString(this.serviceTips);
        dest.writeString(this.serviceNickname);
        dest.writeInt(this.serviceGender);
        dest.writeString(this.serviceAvatar);
        dest.writeString(this.serviceQq);
        dest.writeString(this.serviceWx);
    }

    public VipServiceConfigInfo(Parcel in) {
        this.serviceTips = in.readString();
        this.serviceNickname = in.readString();
        this.serviceGender = in.readInt();
        this.serviceAvatar = in.readString();
        this.serviceQq = in.readString();
        this.serviceWx = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the object from a Parcel that writeToParcel filled.
     */
    public static final Creator<VipServiceConfigInfo> CREATOR = new Creator<VipServiceConfigInfo>() {
        @Override
        public VipServiceConfigInfo createFromParcel(Parcel source) {
            return new VipServiceConfigInfo(source);
        }

        @Override
        public VipServiceConfigInfo[] newArray(int size) {
            return new VipServiceConfigInfo[size];
        }
    };
}
