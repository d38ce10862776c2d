/*
 * Gathers the VIP page content: QQ contact texts and a chat url, intro and level texts, a list of
 * VIP options to buy, coin and sign-in icons with their text arrays, price, open type, package,
 * rebate, icon, and a list of privileges. parse builds the whole tree from JSON with Gson,
 * including the nested VipOptionInfo and VipPrivilegeInfo lists. The Parcelable methods flatten
 * the tree and use those classes' CREATOR fields to rebuild the lists. Writing and reading share
 * one fixed field order, which differs from the declaration order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * vip信息
 */

public class VipInfo implements Parcelable {
    @SerializedName("qqtitle")
    private String qqTitle;                                         // 联系人部分标题
    @SerializedName("qqvip")
    private String qqVip;                                           // QQ会员
    @SerializedName("qqvipurl")
    private String qqVipChatUrl;                                    // 拉起QQ聊天url
    @SerializedName("qqviptip")
    private String qqVipTip;                                        // QQ提示信息
    /**
     * Gson builds the object through the no-argument constructor, which runs these initializers,
     * so a field given "" here keeps that value when its key is missing from the JSON. An explicit
     * JSON null still overwrites it with null, and fields without an initializer stay null.
     */
    @SerializedName("qqviptip2")
    private String qqVipTip2 = "";                                  // QQ提示信息
    @SerializedName("introtitle")
    private String introTitle;                                      // vip介绍部分标题
    @SerializedName("introcontent")
    private String introContent;                                    // vip介绍部分内容
    @SerializedName("leveldescription")
    private String levelDescription = "";                           // 等级描述
    @SerializedName("leveltitle")
    private String levelTitle = "";                                 // 等级介绍部分标题
    @SerializedName("levelcontent")
    private String levelContent = "";                               // 等级介绍部分内容
    @SerializedName("welfaretitle")
    private String welfareTitle = "";                               // 福利部分标题
    /**
     * Gson fills this from a JSON array of option objects, and it stays null when the key is
     * absent.
     */
    @SerializedName("viplist")
    private List<VipOptionInfo> vipOptionInfos;                     // vip可选列表
    @SerializedName("coinicon")
    private String coinIcon;                                        // 赚币icon
    @SerializedName("signinicon")
    private String signinIcon;                                      // 签到icon
    @SerializedName("coincontent")
    private String[] coinContent;                                   // 赚币内容
    @SerializedName("signincontent")
    private String[] signInContent;                                 // 签到内容
    @SerializedName("viplisttitle")
    private String vipListTitle;                                    // vip选项列表标题
    @SerializedName("vip_expire_warn")
    private String vipExpireWarn;                                   //vip过期提醒
    @SerializedName("additionscoretotal")
    private String additionScoreTotal;                              // 额外积分总数
    @SerializedName("price")
    private String price;                                           // 价格
    /**
     * openType is a primitive, so a missing "opentype" key leaves it at 0.
     */
    @SerializedName("opentype")
    private int openType;                                           // 开通类型
    @SerializedName("vippackage")
    private String vipPackage;                                      //vip礼包
    @SerializedName("vipreturn")
    private String vipReturn;                                       //VIP专属返利
    @SerializedName("vipicon")
    private String vipIcon;                                         //VIP专享图标
    @SerializedName("vipprivilege")
    private List<VipPrivilegeInfo> vipPrivilegeInfos;               //VIP特权

    public VipInfo() {

    }

    /**
     * Creates a new Gson on each call. A null input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static VipInfo parse(String json) {
        return new Gson().fromJson(json, VipInfo.class);
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public String getIntroTitle() {
        return introTitle;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPrice() {
        return price;
    }

    public String getVipExpireWarn() {
        return vipExpireWarn;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show up in this object.
     */
    public List<VipOptionInfo> getVipOptionInfos() {
        return vipOptionInfos;
    }

    public String getVipPackage() {
        return vipPackage;
    }

    public List<VipPrivilegeInfo> getVipPrivilegeInfos() {
        return vipPrivilegeInfos;
    }

    public String getVipReturn() {
        return vipReturn;
    }

    public String getWelfareTitle() {
        return welfareTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is: the ten strings from qqTitle to levelContent, the option list,
        // welfareTitle, the two icons, the two string arrays, four more strings, openType, three
        // strings, then the privilege list. The Parcel constructor must read in this same order.
        dest.writeString(this.qqTitle);
        dest.writeString(this.qqVip);
        dest.writeString(this.qqVipChatUrl);
        dest.writeString(this.qqVipTip);
        dest.writeString(this.qqVipTip2);
        dest.writeString(this.introTitle);
        dest.writeString(this.introContent);
        dest.writeString(this.levelDescription);
        dest.writeString(this.levelTitle);
        dest.writeString(this.levelContent);
        // writeTypedList stores the size and then each element through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.vipOptionInfos);
        dest.writeString(this.welfareTitle);
        dest.writeString(this.coinIcon);
        dest.writeString(this.signinIcon);
        // Each string array carries its length first, and a null array comes back as null from
        // createStringArray.
        dest.writeStringArray(this.coinContent);
        dest.writeStringArray(this.signInContent);
        dest.writeString(this.vipListTitle);
        dest.writeString(this.vipExpireWarn);
        dest.writeString(this.additionScoreTotal);
        dest.writeString(this.price);
        dest.writeInt(this.openType);
        dest.writeString(this.vipPackage);
        dest.writeString(this.vipReturn);
        dest.writeString(this.vipIcon);
        dest.writeTypedList(this.vipPrivilegeInfos);
    }

    public VipInfo(Parcel in) {
        this.qqTitle = in.readString();
        this.qqVip = in.readString();
        this.qqVipChatUrl = in.readString();
        this.qqVipTip = in.readString();
        this.qqVipTip2 = in.readString();
        this.introTitle = in.readString();
        this.introContent = in.readString();
        this.levelDescription = in.readString();
        this.levelTitle = in.readString();
        this.levelContent = in.readString();
        // createTypedArrayList uses VipOptionInfo.CREATOR to rebuild each element, so that class's
        // own write and read order must also match.
        this.vipOptionInfos = in.createTypedArrayList(VipOptionInfo.CREATOR);
        this.welfareTitle = in.readString();
        this.coinIcon = in.readString();
        this.signinIcon = in.readString();
        this.coinContent = in.createStringArray();
        this.signInContent = in.createStringArray();
        this.vipListTitle = in.readString();
        this.vipExpireWarn = in.readString();
        this.additionScoreTotal = in.readString();
        this.price = in.readString();
        this.openType = in.readInt();
        this.vipPackage = in.readString();
        this.vipReturn = in.readString();
        this.vipIcon = in.readString();
        // The privilege list is read last because it was written last, and
        // VipPrivilegeInfo.CREATOR rebuilds each entry.
        this.vipPrivilegeInfos = in.createTypedArrayList(VipPrivilegeInfo.CREATOR);
    }

    public String getAdditionScoreTotal() {
        return additionScoreTotal;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a VipInfo from a Parcel.
     */
    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
