/*
 * Carries channel branding: a title, the channel's coin name, icons for the floating window, coin
 * payment and the message-centre header, and the brand and app names. parse fills it from JSON
 * through the @SerializedName keys, and the getters expose each value read-only. writeToParcel and
 * the Parcel constructor move it between components. Every field is a String, so a missing key
 * leaves null rather than a default.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * desc: 渠道配置信息
 */
public class ChlConfInfo implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("coinname")
    private String coinName; //渠道元宝名称

    /**
     * The JSON key sdkicon maps to the floating-window icon, so the field name and the key differ.
     */
    @SerializedName("sdkicon")
    private String floatIcon; //悬浮窗图标

    @SerializedName("coin_pay_able_icon")
    private String coinPayIcon; // 元宝支付标识

    @SerializedName("msg_header")
    private String msgHeaderIcon; //消息中心头像

    @SerializedName("brandname")
    private String brandName; //渠道品牌名称

    @SerializedName("appname")
    private String appName; //渠道应用名称

    public ChlConfInfo() {
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinPayIcon() {
        return coinPayIcon;
    }

    public String getFloatIcon() {
        return floatIcon;
    }

    public String getMsgHeaderIcon() {
        return msgHeaderIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven strings in declaration order. The Parcel constructor must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.coinName);
        dest.writeString(this.floatIcon);
        dest.writeString(this.coinPayIcon);
        dest.writeString(this.msgHeaderIcon);
        dest.writeString(this.brandName);
        dest.writeString(this.appName);
    }

    public ChlConfInfo(Parcel in) {
        this.title = in.readString();
        this.coinName = in.readString();
        this.floatIcon = in.readString();
        this.coinPayIcon = in.readString();
        this.msgHeaderIcon = in.readString();
        this.brandName = in.readString();
        this.appName = in.readString();
    }

    public static final Parcelable.Creator<ChlConfInfo> CREATOR = new Parcelable.Creator<ChlConfInfo>() {
        @Override
        public ChlConfInfo createFromParcel(Parcel source) {
            return new ChlConfInfo(source);
        }

        @Override
        public ChlConfInfo[] newArray(int size) {
            return new ChlConfInfo[size];
        }
    };

    /**
     * Returns null for null or empty input. Malformed JSON throws JsonSyntaxException.
     */
    public static ChlConfInfo parse(String json) {
        return new Gson().fromJson(json, ChlConfInfo.class);
    }
}
