/*
 * Holds server-sent control settings, mostly int switches and prompt texts for phone binding and
 * real-name checks, built from JSON by Gson through parseJson and passed between components as a
 * Parcelable. Gson fills the private fields from the keys named in each @SerializedName, so a key
 * missing from the JSON leaves an int at 0 and a String at null. writeToParcel and the Parcel
 * constructor walk the same eighteen fields in the same order, and that shared order is what ties
 * a written parcel to the object read back from it.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 控制配置数据
 */
public class ControlInfo implements Parcelable {

    /** 是否要求注册绑定手机号，0-否，1是 **/
    @SerializedName("phoneregstate")
    private int phoneregstate;

    /** 0-不限制，1-未进行实名认证的玩家登录后弹窗实名认证可继续游戏，2-未进行实名认证，无法继续游戏 **/
    @SerializedName("realnameauth_loginafter")
    private int realnameauth_loginafter;

    /**  0-不限制，1-未实名认证不能充值，2-未实名认证不能购物 **/
    @SerializedName("realnameauth_pay")
    private int realnameauth_pay;

    /** 是否要求充值的时候绑定手机号，0-否，1是 **/
    @SerializedName("bindphonestate_pay")
    private int bindphonestate_pay;

    /** 未实名认证的玩家，登录后弹窗里的提示内容 **/
    @SerializedName("realnameauth_loginaftertip")
    private String realnameauth_loginaftertip;

    /** 未实名认证的玩家，充值前弹窗里的提示内容 **/
    @SerializedName("realnameauth_paybeforetip")
    private String realnameauth_paybeforetip;

    /** 强制绑定手机号的提示 **/
    @SerializedName("phonebindtip")
    private String phonebindtip;

    /** 是否要求注册实名注册，0-否，1是 **/
    @SerializedName("realnameauth_reg")
    private int realnameauth_reg;

    /**
     * fcm开关
     **/
    @SerializedName("fcmstate")
    private int fcmstate;

    /**
     * fcm限制时间
     **/
    @SerializedName("fcminterval")
    private int fcminterval;

    /**
     * 实名认证最后一道关手动认证引导
     **/
    @SerializedName("realnameauth_guide")
    private String realnameauth_guide;

    /**
     * 实名认证说明简介
     **/
    @SerializedName("realnameauth_introduce")
    private String realnameauth_introduce;

    /**
     * 实名认证说明简介 (注册弹窗)
     **/
    @SerializedName("realnameauth_introduce_reg")
    private String realnameauth_introduce_reg;
    /**
     * 实名认证说明内容
     **/
    @SerializedName("realnameauth_content")
    private String realnameauth_content;

    /**
     * 实名认证说明项内容
     **/
    @SerializedName("realnameauth_regtips")
    private String realnameauth_regtips;

    /**
     * 实名认证弹窗标题
     **/
    @SerializedName("realnameauth_title")
    private String realnameauth_title;
    /**
     * 实名认证弹窗头图
     **/
    @SerializedName("realnameauth_header")
    private String realnameauth_header;

    /**
     * 是否展示秒登,1:展示；0:不展示
     */
    @SerializedName("phone_quicklogin")
    private int phoneQuickLogin;

    public static ControlInfo parseJson(String json) {
        return new Gson().fromJson(json, ControlInfo.class);
    }

    /**
     * Returns the fcminterval value exactly as sent; no unit conversion or range check happens
     * here.
     */
    public int getFcmInterval() {
        return fcminterval;
    }

    public int getFcmState() {
        return fcmstate;
    }

    public String getPhoneBindTip() {
        return phonebindtip;
    }

    public int getPhoneRegState() {
        return phoneregstate;
    }

    public String getRealNameAuthContent() {
        return realnameauth_content;
    }

    public String getRealNameAuthHeader() {
        return realnameauth_header;
    }

    public String getRealNameAuthIntroduce() {
        return realnameauth_introduce;
    }

    public String getRealNameAuthIntroduceReg() {
        return realnameauth_introduce_reg;
    }

    /**
     * Follows the field's codes: 0 no restriction, 1 prompt after login but let play continue, 2
     * block play until verified. Any other number from the server is passed through unchanged.
     */
    public int getRealNameAuthLoginAfter() {
        return realnameauth_loginafter;
    }

    public String getRealNameAuthLoginAfterTip() {
        return realnameauth_loginaftertip;
    }

    /**
     * Same pass-through for the pay rule, with 0, 1 and 2 as noted on the field; nothing here
     * validates the value.
     */
    public int getRealNameAuthPay() {
        return realnameauth_pay;
    }

    public String getRealNameAuthPayBeforeTip() {
        return realnameauth_paybeforetip;
    }

    public int getRealNameAuthReg() {
        return realnameauth_reg;
    }

    public String getRealNameAuthRegTips() {
        return realnameauth_regtips;
    }

    public String getRealNameAuthTitle() {
        return realnameauth_title;
    }

    /**
     * Returns 0 because the flattened form holds only ints and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay identical to the read order in ControlInfo(Parcel). A new
     * field has to go in at the same position in both methods, or every later value is read into
     * the wrong field. Null strings pass through writeString and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.phoneregstate);
        dest.writeInt(this.realnameauth_loginafter);
        dest.writeInt(this.realnameauth_pay);
        dest.writeInt(this.bindphonestate_pay);
        dest.writeString(this.realnameauth_loginaftertip);
        dest.writeString(this.realnameauth_paybeforetip);
        dest.writeString(this.phonebindtip);
        dest.writeInt(this.realnameauth_reg);
        dest.writeInt(this.fcmstate);
        dest.writeInt(this.fcminterval);
        dest.writeString(this.realnameauth_guide);
        dest.writeString(this.realnameauth_introduce);
        dest.writeString(this.realnameauth_introduce_reg);
        dest.writeString(this.realnameauth_content);
        dest.writeString(this.realnameauth_regtips);
        dest.writeString(this.realnameauth_title);
        dest.writeString(this.realnameauth_header);
        dest.writeInt(this.phoneQuickLogin);
    }

    /**
     * Gson calls this no-argument constructor when it builds an instance, so any field
     * initializers would run before JSON values are applied.
     */
    public ControlInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each read advances the parcel
     * position, so one skipped or swapped read shifts all the values after it.
     */
    public ControlInfo(Parcel in) {
        this.phoneregstate = in.readInt();
        this.realnameauth_loginafter = in.readInt();
        this.realnameauth_pay = in.readInt();
        this.bindphonestate_pay = in.readInt();
        this.realnameauth_loginaftertip = in.readString();
        this.realnameauth_paybeforetip = in.readString();
        this.phonebindtip = in.readString();
        this.realnameauth_reg = in.readInt();
        this.fcmstate = in.readInt();
        this.fcminterval = in.readInt();
        this.realnameauth_guide = in.readString();
        this.realnameauth_introduce = in.readString();
        this.realnameauth_introduce_reg = in.readString();
        this.realnameauth_content = in.readString();
        this.realnameauth_regtips = in.readString();
        this.realnameauth_title = in.readString();
        this.realnameauth_header = in.readString();
        this.phoneQuickLogin = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to ControlInfo(Parcel); newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<ControlInfo> CREATOR = new Creator<ControlInfo>() {
        @Override
        public ControlInfo createFromParcel(Parcel source) {
            return new ControlInfo(source);
        }

        @Override
        public ControlInfo[] newArray(int size) {
            return new ControlInfo[size];
        }
    };

    /**
     * Returns the pay-time phone binding switch, 0 for no and 1 for yes according to the field's
     * note.
     */
    public int getBindPhoneStatePay() {
        return bindphonestate_pay;
    }

}
