/*
 * Holds a set of strings and numbers keyed by JSON names such as wechat_number, qq, phone and
 * work_time, loaded by parseJson or rebuilt from a Parcel. Twenty-five fields cross the parcel:
 * twenty-three strings, one int and one long. writeToParcel writes them and the Parcel constructor
 * reads them back in the same sequence and with the same types.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 客服
 */
public class ServiceInfo implements Parcelable {

    /**
     * The Java field names differ from the JSON keys; for example, wechat_number maps to wechat
     * and work_time to serviceWorkTime. Gson goes by the annotations, so renaming a Java field
     * does not change parsing, but changing a key string does.
     */
    @SerializedName("wechat_number")
    private String wechat;

    @SerializedName("wechat_field")
    private String wechatTip;

    @SerializedName("qqfanli")
    private String qqFanLi;

    @SerializedName("qqfanliurl")
    private String qqFanLiUrl;

    @SerializedName("qqfanlitip")
    private String qqFanLiTip;

    @SerializedName("qq")
    private String qq;

    @SerializedName("qqurl")
    private String qqChatUrl;

    @SerializedName("qqtip")
    private String qqTip;

    @SerializedName("online")
    private String online;

    @SerializedName("online2")
    private String online2;

    @SerializedName("phone")
    private String phone;

    @SerializedName("phonetip")
    private String phoneTip;

    @SerializedName("phoneonline")
    private String phoneOnline;

    @SerializedName("qqgroup")
    private String qqGroup;

    @SerializedName("qqgroupkey")
    private String qqGroupKey;

    @SerializedName("qqgrouptip")
    private String qqGroupTip;

    @SerializedName("qqvip")
    private String qqVip;

    @SerializedName("qqviptip")
    private String qqVipTip;

    /**
     * Unlike most fields this one is an int, and qiYuGroupId below is a long. Each is written and
     * read with its own typed Parcel method, so changing either type means changing both parcel
     * methods.
     */
    @SerializedName("qiyu_service")
    private int qiyuService;

    @SerializedName("work_time")
    private String serviceWorkTime;

    @SerializedName("qiyu_groupid")
    private long qiYuGroupId;

    @SerializedName("contact")
    private String contact;

    @SerializedName("title")
    private String title;

    @SerializedName("servicetip")
    private String serviceTip;

    @SerializedName("servicedesc")
    private String serviceDesc;

    public ServiceInfo() {
    }

    /**
     * A new Gson is built per call. Keys missing from the JSON leave strings null and the int and
     * long at 0, and a null json returns null.
     */
    public static ServiceInfo parseJson(String json) {
        return new Gson().fromJson(json, ServiceInfo.class);
    }

    public String getPhoneTip() {
        return phoneTip;
    }

    public int getQiyuService() {
        return qiyuService;
    }

    public String getQq() {
        return qq;
    }

    public String getQqChatUrl() {
        return qqChatUrl;
    }

    public String getQqFanLi() {
        return qqFanLi;
    }

    public String getQqFanLiTip() {
        return qqFanLiTip;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public String getQqGroupTip() {
        return qqGroupTip;
    }

    public String getQqTip() {
        return qqTip;
    }

    public String getServiceWorkTime() {
        return serviceWorkTime;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechatTip() {
        return wechatTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(wechat);
        parcel.writeString(wechatTip);
        parcel.writeString(qqFanLi);
        parcel.writeString(qqFanLiUrl);
        parcel.writeString(qqFanLiTip);
        parcel.writeString(qq);
        parcel.writeString(qqChatUrl);
        parcel.writeString(qqTip);
        parcel.writeString(online);
        parcel.writeString(online2);
        parcel.writeString(phone);
        parcel.writeString(phoneTip);
        parcel.writeString(phoneOnline);
        parcel.writeString(qqGroup);
        parcel.writeString(qqGroupKey);
        parcel.writeString(qqGroupTip);
        parcel.writeString(qqVip);
        parcel.writeString(qqVipTip);
        // This is the nineteenth value; the constructor's readInt must stay at the same position.
        parcel.writeInt(qiyuService);
        parcel.writeString(serviceWorkTime);
        parcel.writeLong(qiYuGroupId);
        parcel.writeString(contact);
        parcel.writeString(title);
        parcel.writeString(serviceTip);
        parcel.writeString(serviceDesc);
    }

    /**
     * Android reads this field by its exact name to rebuild a ServiceInfo from a Parcel; newArray
     * yields an array of nulls.
     */
    public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel parcel) {
            return new ServiceInfo(parcel);
        }

        @Override
        public ServiceInfo[] newArray(int i) {
            return new ServiceInfo[i];
        }
    };

    /**
     * Reads in writeToParcel order; a mismatch after any entry would shift every later string into
     * the wrong field.
     */
    public ServiceInfo(Parcel parcel) {
        wechat = parcel.readString();
        wechatTip = parcel.readString();
        qqFanLi = parcel.readString();
        qqFanLiUrl = parcel.readString();
        qqFanLiTip = parcel.readString();
        qq = parcel.readString();
        qqChatUrl = parcel.readString();
        qqTip = parcel.readString();
        online = parcel.readString();
        online2 = parcel.readString();
        phone = parcel.readString();
        phoneTip = parcel.readString();
        phoneOnline = parcel.readString();
        qqGroup = parcel.readString();
        qqGroupKey = parcel.readString();
        qqGroupTip = parcel.readString();
        qqVip = parcel.readString();
        qqVipTip = parcel.readString();
        qiyuService = parcel.readInt();
        serviceWorkTime = parcel.readString();
        qiYuGroupId = parcel.readLong();
        contact = parcel.readString();
        title = parcel.readString();
        serviceTip = parcel.readString();
        serviceDesc = parcel.readString();
    }

    public String getPhone() {
        return phone;
    }

    public String getContact() {
        return contact;
    }

    public String getTitle() {
        return title;
    }

    public String getServiceTip() {
        return serviceTip;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }
}
