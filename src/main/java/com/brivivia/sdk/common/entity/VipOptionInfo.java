/*
 * Describes one VIP plan a user can pick. It holds a title from the key "monthdesc", current and
 * original prices, a money figure from "money", a rebate coin count from "coin", a level,
 * recommend and discount flags, and a level icon from "icon". Prices, money and coin counts are
 * held as strings, not numbers. Gson builds instances as elements of VipInfo's option list, and
 * they are parceled inside that list.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * vip可开通的选项
 */

public class VipOptionInfo implements Parcelable {
    @SerializedName("monthdesc")
    private String title;                       //标题
    @SerializedName("price")
    private String price;                       //当前价格
    @SerializedName("originalprice")
    private String oldPrice;                    //原价
    @SerializedName("money")
    private String moneyStr;                    //折合money
    @SerializedName("coin")
    private String rebateCoin;                  //折合返利金币数
    /**
     * vipLevel is a primitive, so a missing "vip_level" key leaves it at 0.
     */
    @SerializedName("vip_level")
    private int vipLevel;                       //vip等级
    /**
     * Both flags stay false when "isrecommend" or "isdiscount" is missing from the JSON.
     */
    @SerializedName("isrecommend")
    private boolean isRecommend;                //是否为推荐项
    @SerializedName("isdiscount")
    private boolean isDiscount;                 //是否为可优惠项
    @SerializedName("icon")
    private String vipGradeIcon;                //vip等级icon

    public VipOptionInfo() {
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getRebateCoin() {
        return rebateCoin;
    }

    public String getTitle() {
        return title;
    }

    public String getVipGradeIcon() {
        return vipGradeIcon;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.oldPrice);
        dest.writeString(this.moneyStr);
        dest.writeString(this.rebateCoin);
        dest.writeInt(this.vipLevel);
        // Each flag is stored as one byte, 1 for true and 0 for false. The Parcel constructor
        // treats any nonzero byte as true and reads the two bytes in the same order, recommend
        // before discount.
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDiscount ? (byte) 1 : (byte) 0);
        dest.writeString(this.vipGradeIcon);
    }

    /**
     * Reads the fields in the order writeToParcel writes them. VipInfo's typed-list reading calls
     * this through CREATOR once for each element.
     */
    public VipOptionInfo(Parcel in) {
        this.title = in.readString();
        this.price = in.readString();
        this.oldPrice = in.readString();
        this.moneyStr = in.readString();
        this.rebateCoin = in.readString();
        this.vipLevel = in.readInt();
        this.isRecommend = in.readByte() != 0;
        this.isDiscount = in.readByte() != 0;
        this.vipGradeIcon = in.readString();
    }

    public static final Creator<VipOptionInfo> CREATOR = new Creator<VipOptionInfo>() {
        @Override
        public VipOptionInfo createFromParcel(Parcel source) {
            return new VipOptionInfo(source);
        }

        @Override
        public VipOptionInfo[] newArray(int size) {
            return new VipOptionInfo[size];
        }
    };
}
