/*
 * Carries one coupon record: ids, two amount ints, display strings, and nested ShareInfo and
 * AppInfo objects, with JSON keys mapped by @SerializedName and a Parcelable form for passing
 * between components. The two amounts become text only on request, by handing them to
 * DeviceUtil.formatYuan. isReceived and remainCount start at -1, and setIsReceived and
 * setUseTimeStr are the only methods that change state after construction. writeToParcel and
 * CouponInfo(Parcel) share one field order, and that order includes the nested parcelables.
 */
package com.brivivia.sdk.common.entity;

import app.device.DeviceUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponInfo implements Parcelable {

    @SerializedName("coupon")
    private String couponId;
    @SerializedName("quota")
    private int value;
    @SerializedName("quotalevel")
    private int limitValue;
    @SerializedName("use_cond")
    private String useCond;
    @SerializedName("content")
    private String content;
    @SerializedName("timestring")
    private String time;
    @SerializedName("utime_str")
    private String useTimeStr;
    @SerializedName("range")
    private String range;
    @SerializedName("shareinfo")
    private ShareInfo shareInfo;
    @SerializedName("sharetag")
    private String shareTag;
    @SerializedName("coupontitle")
    private String couponTitle;
    @SerializedName("couponicon")
    private String couponIcon;
    @SerializedName("type")
    private String type;
    /**
     * Starts at -1. Gson builds the object through the no-argument constructor, so this
     * initializer runs first and the -1 stays when "is_received" is missing. A Parcel read
     * overwrites it with whatever value was written.
     */
    @SerializedName("is_received")
    private int isReceived = -1;
    @SerializedName("app")
    private AppInfo appInfo;
    @SerializedName("end_receive")
    private String endReceive;
    @SerializedName("ruleid")
    private String ruleId;
    @SerializedName("issued_count")
    private int count;
    /**
     * Same -1 default for "surplus_count". A coupon parsed without that key reports
     * getRemainCount() as -1, not 0.
     */
    @SerializedName("surplus_count")
    private int remainCount = -1;

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public int getIsReceived() {
        return isReceived;
    }

    /**
     * Passes the raw quotalevel int to DeviceUtil.formatYuan on every call and returns the
     * resulting text; no result is cached.
     */
    public String getLimitValueText() {
        return DeviceUtil.formatYuan(limitValue);
    }

    public String getRange() {
        return range;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public String getRuleId() {
        return ruleId;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getShareTag() {
        return shareTag;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUseTimeStr() {
        return useTimeStr;
    }

    /**
     * Same formatting path as getLimitValueText, applied to the quota amount.
     */
    public String getValueText() {
        return DeviceUtil.formatYuan(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match CouponInfo(Parcel) exactly. The nested ShareInfo and AppInfo are
     * written with writeParcelable, which records each one's class name so the reader can find its
     * CREATOR. A null object is written as a null marker and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponId);
        dest.writeInt(this.value);
        dest.writeInt(this.limitValue);
        dest.writeString(this.useCond);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeString(this.useTimeStr);
        dest.writeString(this.range);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeString(this.shareTag);
        dest.writeString(this.couponTitle);
        dest.writeString(this.couponIcon);
        dest.writeString(this.type);
        dest.writeInt(this.isReceived);
        dest.writeParcelable(this.appInfo, flags);
        dest.writeString(this.endReceive);
        dest.writeString(this.ruleId);
        dest.writeInt(this.count);
        dest.writeInt(this.remainCount);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Changes only this in-memory object; a Parcel written earlier keeps the old value.
     */
    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public void setUseTimeStr(String useTimeStr) {
        this.useTimeStr = useTimeStr;
    }

    public CouponInfo() {
    }

    /**
     * Reads in writeToParcel's order. The nested objects are loaded with their own classes'
     * loaders so that readParcelable can resolve their CREATORs.
     */
    public CouponInfo(Parcel in) {
        this.couponId = in.readString();
        this.value = in.readInt();
        this.limitValue = in.readInt();
        this.useCond = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        this.useTimeStr = in.readString();
        this.range = in.readString();
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.shareTag = in.readString();
        this.couponTitle = in.readString();
        this.couponIcon = in.readString();
        this.type = in.readString();
        this.isReceived = in.readInt();
        this.appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        this.endReceive = in.readString();
        this.ruleId = in.readString();
        this.count = in.readInt();
        this.remainCount = in.readInt();
    }

    /**
     * Android uses this to rebuild coupons from a Parcel; it delegates to the Parcel constructor.
     */
    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
