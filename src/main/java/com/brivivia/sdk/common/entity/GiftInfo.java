/*
 * Represents one gift package: ids, name, content, counts, a state code, a type code, the redeem
 * code and display strings. Values are mapped from JSON by @SerializedName and built through
 * parseJson or from a Parcel. The STATE_ constants give values of the state field, and
 * TYPE_CHARGE_GIFT gives a value of the type field. STATE_FINISH and TYPE_CHARGE_GIFT are both 3
 * but belong to different fields, so each should be compared only with its own getter.
 * writeToParcel and GiftInfo(Parcel) move all fourteen fields in one shared order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 礼包数据
 */

public class GiftInfo implements Parcelable {

    /**
     * Android looks this up by the name CREATOR to rebuild GiftInfo objects; it delegates to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<GiftInfo> CREATOR = new Parcelable.Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel source) {
            return new GiftInfo(source);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    /** 可领取 */
    public static final int STATE_AVAILABLE = 1;

    /** 已领取 */
    public static final int STATE_GOT = 2;

    /** 已领完 */
    public static final int STATE_FINISH = 3;

    /** 游戏充值礼包类型 **/
    public static final int TYPE_CHARGE_GIFT = 3;
    /**
     * 礼包id
     **/
    @SerializedName("id")
    private String id;
    /**
     * 游戏id
     **/
    @SerializedName("appid")
    private String appId;
    /**
     * 礼包名称
     **/
    @SerializedName("giftname")
    private String giftName;
    /**
     * 礼包内容
     **/
    @SerializedName("giftcontent")
    private String giftContent;
    /**
     * 礼包总数
     **/
    @SerializedName("totalnumber")
    private int count;
    /**
     * 礼包余量
     **/
    @SerializedName("leftnumber")
    private int remain;
    /**
     * 礼包状态
     **/
    @SerializedName("state")
    private int state;
    /**
     * 礼包类型
     **/
    @SerializedName("type")
    private int type;
    /**
     * 礼包描述
     **/
    @SerializedName("desc")
    private String desc;
    /**
     * 礼包码
     **/
    @SerializedName("card")
    private String giftCode;
    /**
     * 礼包使用方法
     **/
    @SerializedName("method")
    private String method;
    /** 礼包图标 **/
    @SerializedName("icon")
    private String iconUrl;

    /** 礼包到期时间 **/
    @SerializedName("expiretime")
    private String expireTime;
    /** 是否单笔充值礼包 **/
    @SerializedName("single_recharge")
    private int singleRecharge;


    /**
     * Creates a new Gson on each call. Null or empty input gives null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static GiftInfo parseJson(String json) {
        return new Gson().fromJson(json, GiftInfo.class);
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public int getRemain() {
        return remain;
    }

    /**
     * Returns the raw code for comparison with STATE_AVAILABLE (1), STATE_GOT (2) or STATE_FINISH
     * (3). For example, 2 means already claimed, as the constants note. Unknown codes pass through
     * unchanged.
     */
    public int getState() {
        return state;
    }

    /**
     * Compare the result with TYPE_CHARGE_GIFT (3) to detect the game recharge gift type.
     */
    public int getType() {
        return type;
    }

    public GiftInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay the same as in GiftInfo(Parcel). Ints and strings are interleaved, so
     * one misplaced entry would read a string slot as an int, or the reverse, and throw off
     * everything after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.appId);
        dest.writeString(this.giftName);
        dest.writeString(this.giftContent);
        dest.writeInt(this.count);
        dest.writeInt(this.remain);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeString(this.desc);
        dest.writeString(this.giftCode);
        dest.writeString(this.method);
        dest.writeString(this.iconUrl);
        dest.writeString(this.expireTime);
        dest.writeInt(this.singleRecharge);
    }

    /**
     * Reads the fourteen fields in writeToParcel's order: four strings, four ints, five strings,
     * then singleRecharge.
     */
    public GiftInfo(Parcel in) {
        this.id = in.readString();
        this.appId = in.readString();
        this.giftName = in.readString();
        this.giftContent = in.readString();
        this.count = in.readInt();
        this.remain = in.readInt();
        this.state = in.readInt();
        this.type = in.readInt();
        this.desc = in.readString();
        this.giftCode = in.readString();
        this.method = in.readString();
        this.iconUrl = in.readString();
        this.expireTime = in.readString();
        this.singleRecharge = in.readInt();
    }

    public String getDesc() {
        return desc;
    }

}
