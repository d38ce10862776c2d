/*
 * Holds the settings for a user welfare page: a nested ShareInfo for sharing, a coupon-giving flag
 * read from the key "isgivingcoupon" into state, a share tag, and a coupon title and tip. parse
 * builds an instance from JSON with Gson, which fills the nested ShareInfo as well. The Parcelable
 * methods carry the object between Android components.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 用户福利中心页自定义配置
 */
public class UserWelfareConfigInfo implements Parcelable {

    @SerializedName("shareinfo")
    private ShareInfo shareInfo;            //分享信息对象

    @SerializedName("isgivingcoupon")
    private int state;                      //是否赠送优惠券

    @SerializedName("sharetag")
    private String shareTag;                //分享邀请好友标签

    @SerializedName("coupontitle")
    private String title;                   //优惠券标题

    @SerializedName("givingcoupontip")
    private String tip;                     //优惠券提示内容

    public UserWelfareConfigInfo() {
    }

    public static UserWelfareConfigInfo parse(String json) {
        return new Gson().fromJson(json, UserWelfareConfigInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is state, tip, title, shareTag, shareInfo, which is not the declaration
        // order. The Parcel constructor must read the fields in exactly this order.
        dest.writeInt(this.state);
        dest.writeString(this.tip);
        dest.writeString(this.title);
        dest.writeString(this.shareTag);
        dest.writeParcelable(this.shareInfo, flags);
    }

    public UserWelfareConfigInfo(Parcel in) {
        this.state = in.readInt();
        this.tip = in.readString();
        this.title = in.readString();
        this.shareTag = in.readString();
        // readParcelable needs ShareInfo's class loader to find its CREATOR. A null shareInfo
        // written by writeParcelable comes back as null.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    public static final Creator<UserWelfareConfigInfo> CREATOR = new Creator<UserWelfareConfigInfo>() {
        @Override
        public UserWelfareConfigInfo createFromParcel(Parcel source) {
            return new UserWelfareConfigInfo(source);
        }

        @Override
        public UserWelfareConfigInfo[] newArray(int size) {
            return new UserWelfareConfigInfo[size];
        }
    };
}
