/*
 * Holds one user's profile and account data and moves it between three formats. Gson parses server
 * JSON by the @SerializedName keys. toString writes a camelCase JSON string that fromJsonObject
 * reads back. writeToParcel and the Parcel constructor handle Android Parcel transport. The Parcel
 * pair must list the fields in exactly the same order and types, because a Parcel carries no field
 * names. The camelCase JSON covers only a subset of fields, and toChannelJson writes a smaller
 * subset mixed with device channel values.
 */
package com.brivivia.sdk.common.user;

import app.device.DeviceUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivia.sdk.common.entity.BankAccountInfo;
import com.brivivia.sdk.common.entity.MedalInfo;
import com.brivivia.sdk.common.entity.SubAccountInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class UserInfo implements Parcelable {

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading each value in the same
     * sequence. Adding, removing or reordering a field here without the same change there shifts
     * every later read onto the wrong bytes. A list written as null comes back as null.
     */
    public UserInfo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        nickName = in.readString();
        token = in.readString();
        sex = in.readInt();
        bindPhoneNum = in.readString();
        userHeadUrl = in.readString();
        coin = in.readFloat();
        blackCoin = in.readFloat();
        isVip = in.readInt();
        vipName = in.readString();
        isIdentityReg = in.readInt();
        cardName = in.readString();
        cardNumber = in.readString();
        birthdate = in.readString();
        appToken = in.readString();
        loginType = in.readInt();
        province = in.readString();
        city = in.readString();
        money = in.readString();
        coinShare = in.readFloat();
        official = in.readInt();
        isAgents = in.readInt();
        userChannelId = in.readString();
        isShowWelfareTips = in.readInt();
        isGivingScore = in.readInt();
        score = in.readInt();
        subAccountInfos = in.createTypedArrayList(SubAccountInfo.CREATOR);
        bankAccountInfoList = in.createTypedArrayList(BankAccountInfo.CREATOR);
        medalList = in.createTypedArrayList(MedalInfo.CREATOR);
        isNewUser = in.readInt();
        showVipIcon = in.readInt();
        adChannelId = in.readString();
        uidToutiao = in.readString();
        youngModState = in.readInt();
    }

    /**
     * Gson and fromJsonObject both start from this constructor, so the field initializers apply.
     * For example, a Gson parse with no "userid" key leaves userId at "0" and sex at SEX_MEN.
     */
    public UserInfo() {

    }

    //登录类型，0=快捷登录，1=手机登录
    public static final int LOGIN_TYPE_ACCOUNT = 0;
    /**
     * Values stored in loginType. A new instance has loginType 0, which equals LOGIN_TYPE_ACCOUNT.
     */
    public static final int LOGIN_TYPE_PHONE = 1;
    //登录获取的用户信息
    @SerializedName("userid")
    private String userId = "0";
    /**
     * Gson fills this from "username", or from "showname" when only that key is present. If both
     * appear, the one read last wins.
     */
    @SerializedName(value = "username", alternate = "showname")
    private String userName = "";
    @SerializedName("nickname")
    private String nickName = "";
    @SerializedName("token")
    private String token = "";
    /**
     * Defaults to SEX_MEN, which is 2. The constant is declared further down, which is legal for a
     * static final field.
     */
    @SerializedName("sex")
    private int sex = SEX_MEN;    // 性别  1=女  2=男
    @SerializedName("phone")
    private String bindPhoneNum = "";
    @SerializedName("headurl")
    private String userHeadUrl = "";

    //	获取用户信息附加信息
    @SerializedName("coin")
    private float coin;        // 平台币数量
    @SerializedName("blackcoin")
    private float blackCoin;    // 黑钻数量
    @SerializedName("vip")
    private int isVip;        // 是否是VIP，0为不是，1为是
    @SerializedName("vipname")
    private String vipName;    // VIP等级名称
    @SerializedName("isreg")
    private int isIdentityReg;    // 是否是实名认证，0为不是，1为是
    @SerializedName("name")
    private String cardName;    // 认证的姓名（需要认证不为空，非认证则为空）
    @SerializedName("idcard")
    private String cardNumber;    // 认证的身份证号码（需要认证不为空，非认证则为空）
    @SerializedName("birth")
    private String birthdate;    // 出生日期
    @SerializedName("apptoken")
    private String appToken;
    @SerializedName("type")
    private int loginType;        // 登录类型，0=快捷登录，1=手机登录
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("money")
    private String money;        // RMB
    /**
     * Like blackCoin, money, score and the welfare flags, this field is filled only by Gson and
     * the Parcel. Neither toString nor fromJsonObject touches it, so it keeps its default after a
     * camelCase round trip.
     */
    @SerializedName("coinshare")
    private float coinShare;    // 可提现的积分（即可分享金额）
    @SerializedName("official")
    private int official;        // 0：公会下属用户  1：官方用户
    @SerializedName("agents")
    private int isAgents;        // 0：不是开放平台渠道用户  1：开放平台渠道用户
    @SerializedName("userchannelid")
    private String userChannelId; //用户渠道唯一标识ID（渠道号+用户编号）

    @SerializedName("isgivingcoupon")
    private int isShowWelfareTips; //是否有可领的新用户福利社优惠券,0 = 否 1=是
    @SerializedName("isgivingscore")
    private int isGivingScore; //否存在可以领取的积分,0 = 否 1=是

    @SerializedName("score")
    private int score; //用户积分

    /**
     * Gson builds this list from a JSON array and leaves it null when "altlist" is absent. The
     * other two lists behave the same way.
     */
    @SerializedName("altlist")
    private List<SubAccountInfo> subAccountInfos; //小号信息列表

    @SerializedName("settleaccount")
    private List<BankAccountInfo> bankAccountInfoList; // 结算账号列表

    @SerializedName("medallist")
    private List<MedalInfo> medalList; // 游戏内边勋章列表

    @SerializedName("isnewuser")
    private int isNewUser;//是否新用户，1=新用户，0=老用户

    @SerializedName("showvipicon")
    private int showVipIcon;//是否显示VIP图标

    /**
     * toString and toChannelJson write "" when this is null, so a reader cannot tell a missing
     * value from an empty one.
     */
    @SerializedName("adchannelid")
    private String adChannelId;     //广告跟踪渠道号，母包不会返回此字段，仅广告渠道包会返回此字段


    //  1=女  2=男
    public static final int SEX_WOMEN = 1;
    /**
     * Values for sex. Within this class only SEX_MEN is referred to, as the field default.
     */
    public static final int SEX_MEN = 2;

    @SerializedName("uid_toutiao")
    private String uidToutiao;//今日头条用户id
    /**
     * Filled by Gson from "young_mod" and carried through the Parcel. It has a getter but no
     * setter, and the camelCase JSON leaves it out, so an instance from fromJsonObject has 0 here.
     */
    @SerializedName("young_mod")
    private int youngModState;


    public int getYoungModState() {
        return youngModState;
    }

    public static UserInfo fromJson(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, UserInfo.class);
    }

    /**
     * Reads the camelCase format written by toString. Missing keys fall back to the org.json
     * defaults: "" for strings, 0 for ints, and NaN for coin. Any failure, such as text that is
     * not a JSON object, returns null instead of throwing.
     */
    public static UserInfo fromJsonObject(String jsonObjectStr) {
        try {

            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            UserInfo userInfo = new UserInfo();
            // When the key is absent, userId becomes "" rather than the field default "0".
            userInfo.setUserId(jsonObject.optString("userId"));
            userInfo.setUserName(jsonObject.optString("userName"));
            userInfo.setNickName(jsonObject.optString("nickName"));
            userInfo.setToken(jsonObject.optString("token"));
            userInfo.setSex(jsonObject.optInt("sex"));
            userInfo.setBindPhoneNum(jsonObject.optString("bindPhoneNum"));
            userInfo.setUserHeadUrl(jsonObject.optString("userHeadUrl"));
            // optDouble yields NaN for a missing or non-numeric value. Example: input
            // {"userId":"7"} leaves coin as NaN, and a later toString on that instance throws
            // inside put and falls back to Object's string.
            userInfo.setCoin((float) jsonObject.optDouble("coin"));
            userInfo.setIsVip(jsonObject.optInt("isVip"));
            userInfo.setVipName(jsonObject.optString("vipName"));
            userInfo.setIsIdentityReg(jsonObject.optInt("isIdentityReg"));
            userInfo.setCardName(jsonObject.optString("cardName"));

            userInfo.setCardNumber(jsonObject.optString("cardNumber"));
            userInfo.setBirthdate(jsonObject.optString("birthdate"));
            userInfo.setAppToken(jsonObject.optString("appToken"));
            userInfo.setLoginType(jsonObject.optInt("loginType"));
            userInfo.setProvince(jsonObject.optString("province"));
            userInfo.setCity(jsonObject.optString("city"));
            userInfo.setOfficial(jsonObject.optInt("official"));
            userInfo.setIsAgents(jsonObject.optInt("isAgents"));
            userInfo.setUserChannelId(jsonObject.optString("userChannelId"));
            userInfo.setIsNewUser(jsonObject.optInt("isNewUser"));
            userInfo.setAdChannelId(jsonObject.optString("adChannelId"));
            userInfo.setUidToutiao(jsonObject.optString("uidToutiao"));

            return userInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public float getCoin() {
        return coin;
    }

    public void setBindPhoneNum(String bindPhoneNum) {
        this.bindPhoneNum = bindPhoneNum;
    }

    public int getIsIdentityReg() {
        return isIdentityReg;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this instance.
     */
    public List<SubAccountInfo> getSubAccountInfos() {
        return subAccountInfos;
    }

    public String getToken() {
        return token;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Writes the camelCase JSON that fromJsonObject reads. Strings with a null check here are
     * written as "". vipName, cardName, cardNumber, birthdate, appToken, province and city are
     * passed as they are, and org.json drops a key whose value is null. If put throws, as it does
     * for a NaN or infinite coin, the result is Object's default string instead of JSON.
     */
    @Override
    public String toString() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId == null ? "" : userId);
            jsonObject.put("userName", userName == null ? "" : userName);
            jsonObject.put("nickName", nickName == null ? "" : nickName);
            jsonObject.put("token", token == null ? "" : token);
            jsonObject.put("sex", sex);
            jsonObject.put("bindPhoneNum", bindPhoneNum == null ? "" : bindPhoneNum);
            jsonObject.put("userHeadUrl", userHeadUrl == null ? "" : userHeadUrl);
            jsonObject.put("coin", coin);
            jsonObject.put("isVip", isVip);
            jsonObject.put("vipName", vipName);
            jsonObject.put("isIdentityReg", isIdentityReg);

            jsonObject.put("cardName", cardName);
            jsonObject.put("cardNumber", cardNumber);
            jsonObject.put("birthdate", birthdate);
            jsonObject.put("appToken", appToken);
            jsonObject.put("loginType", loginType);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("official", official);
            jsonObject.put("isAgents", isAgents);
            jsonObject.put("userChannelId", userChannelId == null ? "" : userChannelId);
            jsonObject.put("isNewUser", isNewUser);
            jsonObject.put("adChannelId", adChannelId == null ? "" : adChannelId);
            jsonObject.put("uidToutiao", uidToutiao == null ? "" : uidToutiao);


            return jsonObject.toString();
        } catch (Exception e) {
            return super.toString();
        }

    }

    /**
     * Builds a smaller JSON object from identity fields, turning nulls into "". It adds a fixed
     * brandName and two channel values read from DeviceUtil at call time. On any exception it
     * returns Object's default string, not JSON.
     */
    public String toChannelJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId == null ? "" : userId);
            jsonObject.put("uidToutiao", uidToutiao == null ? "" : uidToutiao);
            jsonObject.put("userName", userName == null ? "" : userName);
            jsonObject.put("nickName", nickName == null ? "" : nickName);
            jsonObject.put("brandName", "suqu");
            jsonObject.put("userChannelId", userChannelId == null ? "" : userChannelId);
            jsonObject.put("isNewUser", isNewUser);
            jsonObject.put("adChannelId", adChannelId == null ? "" : adChannelId);
            jsonObject.put("channelId", DeviceUtil.getChannel());
            jsonObject.put("toutiaoChannelId", DeviceUtil.getStoredChannel());
            return jsonObject.toString();
        } catch (Exception e) {
            return super.toString();
        }
    }


    /**
     * Lets Android rebuild instances and arrays. createFromParcel defers to the Parcel
     * constructor, so the field order is set there and in writeToParcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes every field, including those the JSON methods skip, in the order the Parcel
     * constructor reads them; flags is not consulted. Each typed list is written through its
     * elements' own writeToParcel, and a null list is marked so it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(token);
        dest.writeInt(sex);
        dest.writeString(bindPhoneNum);
        dest.writeString(userHeadUrl);
        dest.writeFloat(coin);
        dest.writeFloat(blackCoin);
        dest.writeInt(isVip);
        dest.writeString(vipName);
        dest.writeInt(isIdentityReg);
        dest.writeString(cardName);
        dest.writeString(cardNumber);
        dest.writeString(birthdate);
        dest.writeString(appToken);
        dest.writeInt(loginType);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(money);
        dest.writeFloat(coinShare);
        dest.writeInt(official);
        dest.writeInt(isAgents);
        dest.writeString(userChannelId);
        dest.writeInt(isShowWelfareTips);
        dest.writeInt(isGivingScore);
        dest.writeInt(score);
        dest.writeTypedList(subAccountInfos);
        dest.writeTypedList(bankAccountInfoList);
        dest.writeTypedList(medalList);
        dest.writeInt(isNewUser);
        dest.writeInt(showVipIcon);
        dest.writeString(adChannelId);
        dest.writeString(uidToutiao);
        dest.writeInt(youngModState);
    }

    public void setIsAgents(int isAgents) {
        this.isAgents = isAgents;
    }

    public float getBlackCoin() {
        return blackCoin;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOfficial() {
        return official;
    }

    public int getShowVipIcon() {
        return showVipIcon;
    }

    public void setUidToutiao(String uidToutiao) {
        this.uidToutiao = uidToutiao;
    }

    public void setUserChannelId(String userChannelId) {
        this.userChannelId = userChannelId;
    }

    public String getUidToutiao() {
        return uidToutiao;
    }

    public String getUserChannelId() {
        return userChannelId;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    /**
     * fromJsonObject does not read blackCoin, so outside Gson and the Parcel this setter is the
     * way to fill it.
     */
    public void setBlackCoin(float blackCoin) {
        this.blackCoin = blackCoin;
    }

    public void setAdChannelId(String adChannelId) {
        this.adChannelId = adChannelId;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public int getIsAgents() {
        return isAgents;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getAdChannelId() {
        return adChannelId;
    }

    public String getBindPhoneNum() {
        return bindPhoneNum;
    }

    /**
     * Accepts any float, including the NaN that fromJsonObject produces for a missing "coin".
     * toString then cannot emit JSON.
     */
    public void setCoin(float coin) {
        this.coin = coin;
    }

    /**
     * Stores the value unchecked. The field comment gives 0 or 1, but nothing here limits the
     * range.
     */
    public void setIsIdentityReg(int isIdentityReg) {
        this.isIdentityReg = isIdentityReg;
    }
}
