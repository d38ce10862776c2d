/*
 * Bundles a set of settings that arrive as one JSON object: text tips, a package name, URLs,
 * several int flags, a nested VipServiceConfigInfo and a recommended JumpInfo. fromJson builds it
 * with Gson, and getters expose most of the fields. writeToParcel and the Parcel constructor copy
 * all nineteen fields in one shared order, so the object survives being passed between Android
 * components.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OtherConfigInfo implements Parcelable {

    @SerializedName("android_btgo_pkgname")
    private String appPackageName;

    @SerializedName("box_recommend_title")
    private String boxRecommendTitle;

    @SerializedName("box_recommend_desc")
    private String boxRecommendDesc;

    /**
     * Int flags such as this one are taken directly from JSON numbers. When the key is absent,
     * Gson leaves the field at 0.
     */
    @SerializedName("apply_fanli_insdk")
    private int isRebateInSdk;

    @SerializedName("apply_fanli_tips")
    private String floatViewRebateTips;

    @SerializedName("apply_fanli_downloadtips")
    private String floatViewRebateDownloadTips;

    @SerializedName("warning_tip")
    private String warningTip;

    @SerializedName("recharge_tips")
    private String rechargeTips;

    /**
     * Gson parses this nested object with VipServiceConfigInfo's own key mapping. It stays null
     * when vip_service_conf is absent.
     */
    @SerializedName("vip_service_conf")
    private VipServiceConfigInfo vipServiceConfigInfo;

    @SerializedName("coupon_tips")
    private String couponTips;

    @SerializedName("vip_sla")
    private String vipLicenceUrl;

    @SerializedName("recommend_act_imageurl")
    private String recommendActImageUrl;

    @SerializedName("recommend_act_actobj")
    private JumpInfo recommendActActobj;

    @SerializedName("allow_blackcoin_coupon")
    private int allowBlackcoinCoupon;

    @SerializedName("pushaddata")
    private int pushAdData;

    @SerializedName("alipay_tips")
    private String alipayTips;

    @SerializedName("is_pushadlog")
    private int isPushAdLog;

    /**
     * Starts at -1 instead of 0. Gson builds the object through the no-arg constructor, so this
     * initializer runs first, and JSON without is_hide_function keeps -1. Parceling then carries
     * that value through unchanged. For example, parsing {} gives -1 here but 0 for isShowMock.
     */
    @SerializedName("is_hide_function")
    private int isHideFunction = -1;

    @SerializedName("yyb_sh")
    private int isShowMock;

    /**
     * Each call creates a fresh Gson. A null or empty string returns null, so callers must check
     * the result before using any getter.
     */
    public static OtherConfigInfo fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, OtherConfigInfo.class);
    }

    public int getAllowBlackcoinCoupon() {
        return allowBlackcoinCoupon;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getBoxRecommendDesc() {
        return boxRecommendDesc;
    }

    public String getBoxRecommendTitle() {
        return boxRecommendTitle;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public String getFloatViewRebateDownloadTips() {
        return floatViewRebateDownloadTips;
    }

    public String getFloatViewRebateTips() {
        return floatViewRebateTips;
    }

    public int getIsPushAdLog() {
        return isPushAdLog;
    }

    public int getPushAdData() {
        return pushAdData;
    }

    public String getRechargeTips() {
        return rechargeTips;
    }

    public JumpInfo getRecommendActActobj() {
        return recommendActActobj;
    }

    public String getRecommendActImageUrl() {
        return recommendActImageUrl;
    }

    public String getVipLicenceUrl() {
        return vipLicenceUrl;
    }

    public VipServiceConfigInfo getVipServiceConfigInfo() {
        return vipServiceConfigInfo;
    }

    public String getWarningTip() {
        return warningTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appPackageName);
        dest.writeString(this.boxRecommendTitle);
        dest.writeString(this.boxRecommendDesc);
        dest.writeInt(this.isRebateInSdk);
        dest.writeString(this.floatViewRebateTips);
        dest.writeString(this.floatViewRebateDownloadTips);
        dest.writeString(this.warningTip);
        dest.writeString(this.rechargeTips);
        dest.writeParcelable(this.vipServiceConfigInfo, flags);
        dest.writeString(this.couponTips);
        dest.writeString(this.vipLicenceUrl);
        dest.writeString(this.recommendActImageUrl);
        dest.writeParcelable(this.recommendActActobj, flags);
        dest.writeInt(this.allowBlackcoinCoupon);
        dest.writeInt(this.pushAdData);
        dest.writeString(this.alipayTips);
        dest.writeInt(this.isPushAdLog);
        dest.writeInt(this.isHideFunction);
        dest.writeInt(this.isShowMock);
    }

    public String getAlipayTips() {
        return alipayTips;
    }

    public OtherConfigInfo() {
    }

    /**
     * Reads back in the order writeToParcel used. Each nested object is given its own class loader
     * so readParcelable can find the right CREATOR.
     */
    public OtherConfigInfo(Parcel in) {
        this.appPackageName = in.readString();
        this.boxRecommendTitle = in.readString();
        this.boxRecommendDesc = in.readString();
        this.isRebateInSdk = in.readInt();
        this.floatViewRebateTips = in.readString();
        this.floatViewRebateDownloadTips = in.readString();
        this.warningTip = in.readString();
        this.rechargeTips = in.readString();
        this.vipServiceConfigInfo = in.readParcelable(VipServiceConfigInfo.class.getClassLoader());
        this.couponTips = in.readString();
        this.vipLicenceUrl = in.readString();
        this.recommendActImageUrl = in.readString();
        this.recommendActActobj = in.readParcelable(JumpInfo.class.getClassLoader());
        this.allowBlackcoinCoupon = in.readInt();
        this.pushAdData = in.readInt();
        this.alipayTips = in.readString();
        this.isPushAdLog = in.readInt();
        this.isHideFunction = in.readInt();
        this.isShowMock = in.readInt();
    }

    /**
     * This is declared after the constructor, but it is a static field, so it is initialized
     * before any Parcel read can reach it.
     */
    public static final Creator<OtherConfigInfo> CREATOR = new Creator<OtherConfigInfo>() {
        @Override
        public OtherConfigInfo createFromParcel(Parcel source) {
            return new OtherConfigInfo(source);
        }

        @Override
        public OtherConfigInfo[] newArray(int size) {
            return new OtherConfigInfo[size];
        }
    };
}
