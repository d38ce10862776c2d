/*
 * Holds one purchase request and passes it between Android components as a Parcelable. It carries
 * the player's server and role, the game's order and product identifiers, pass-through data, and
 * amounts in fen. Each field has a plain getter and setter, and two helpers derive yuan views of
 * money. writeToParcel and the Parcel constructor must handle the fields in exactly the same order
 * and types, because a Parcel is read back by position and not by name.
 */
package com.brivivia.sdk.api;

import app.device.DeviceUtil;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfo implements Parcelable {

    /**
     * Every string starts as an empty string rather than null, so a freshly built object has no
     * null strings. The setters do not check their input, so a null passed in is stored and
     * parcelled as null.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String orderId = "";
    private String productId = "";
    private String productName = "";
    private String serverPayData = "";
    private String coupon = "";
    private String goodsId = "";
    private String altId = "";
    private String altAppId = "";
    private String ext = "";
    /**
     * Per the accessor docs, amounts are whole fen: money is the goods price and realMoney is the
     * order amount. Both default to 0, as does buyNum, and each is stored exactly as given.
     */
    private int money;
    private int realMoney;
    private int buyNum;

    /**
     * 获取当前角色等级
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * 当前服务器
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 获取角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 获取角色id
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 设置当前服务器
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 设置角色名
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 设置角色id
     */
    public void setRoleId(String roleId) {

        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 获取游戏外部订单号
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 游戏外部订单号设置
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 游戏商品ID，由游戏开发者自定义
     *
     * @return
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 游戏商品ID，由游戏开发者自定义
     *
     * @param productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 商品名称，用来显示
     *
     * @return
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 商品名称，用来显示
     *
     * @param productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 游戏服务器透传参数，sdk不做任何处理原样返回给服务器
     *
     * @return
     */
    public String getServerPayData() {
        return serverPayData;
    }

    /**
     * 游戏服务器透传参数，sdk不做任何处理原样返回给服务器
     *
     * @param serverPayData
     */
    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    /**
     * 获取订单金额(分)
     *
     * @return
     */
    public int getRealMoney() {
        return realMoney;
    }

    /**
     * 订单金额(分)
     *
     * @param realMoney
     */
    public void setRealMoney(int realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * 获取商品金额(分)
     *
     * @return
     */
    public int getMoney() {
        return money;
    }

    /**
     * 商品金额(分)
     *
     * @param money
     */
    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * 获取商品代币(元)
     *
     * @return
     */
    public float getCoinOfMoney() {
        // Casting to float before dividing keeps the fraction: money 650 gives 6.5, where integer
        // division would give 6.
        return (float) money / 100;
    }

    /**
     * 商品价格(元)
     *
     * @return
     */
    public String getMoneyYuan() {
        // Formatting money, which is in fen, is left to DeviceUtil.formatYuan, and its result is
        // returned unchanged.
        return DeviceUtil.formatYuan(money);
    }

    /**
     * 优惠券金额
     *
     * @return
     */
    public String getCoupon() {
        return coupon;
    }

    /**
     * 优惠券金额
     *
     * @param couponMoney
     */
    public void setCoupon(String couponMoney) {
        this.coupon = couponMoney;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getAltId() {
        return altId;
    }

    public void setAltId(String altId) {
        this.altId = altId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setAltAppId(String altAppId) {
        this.altAppId = altAppId;
    }

    public String getAltAppId() {
        return altAppId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three ints first and then the fourteen strings. PayInfo(Parcel) reads them
        // back in this same sequence. Adding, removing or reordering a field here without the same
        // change there would shift every later value into the wrong field.
        dest.writeInt(this.money);
        dest.writeInt(this.realMoney);
        dest.writeInt(this.buyNum);
        dest.writeString(this.serverId);
        dest.writeString(this.serverName);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.roleLevel);
        dest.writeString(this.orderId);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.serverPayData);
        dest.writeString(this.coupon);
        dest.writeString(this.goodsId);
        dest.writeString(this.altId);
        dest.writeString(this.altAppId);
        dest.writeString(this.ext);
    }

    /**
     * Leaves every string empty and every int at 0, for the caller to fill in through the setters.
     */
    public PayInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, so each read must mirror that
     * method's order. A string written as null is read back as null, replacing the empty-string
     * default.
     */
    public PayInfo(Parcel in) {
        this.money = in.readInt();
        this.realMoney = in.readInt();
        this.buyNum = in.readInt();
        this.serverId = in.readString();
        this.serverName = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.roleLevel = in.readString();
        this.orderId = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.serverPayData = in.readString();
        this.coupon = in.readString();
        this.goodsId = in.readString();
        this.altId = in.readString();
        this.altAppId = in.readString();
        this.ext = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel PayInfo objects and arrays.
     * createFromParcel just delegates to the Parcel constructor.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
