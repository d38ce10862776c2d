/*
 * Holds the data for a download prompt: tip text, button label, a package name, a service contact,
 * a channel flag, and a nested BtgoAppInfo taken from the "download_url" key. parseJson builds an
 * instance from JSON through Gson, and the Parcelable methods move it between components.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 通用下载弹窗数据
 */
public class DownloadAppTipInfo implements Parcelable {

    /** 提示文案 **/
    @SerializedName("tips")
    private String tips;

    /** 下载信息 **/
    @SerializedName("download_url")
    private BtgoAppInfo appInfo;

    /**
     * 游戏APP包名
     **/
    @SerializedName("android_btgo_pkgname")
    private String packageName;

    /**
     * 是否为买量渠道
     **/
    @SerializedName("is_mailiang_channel")
    private int isMailingChannel;

    /**
     * 客服QQ
     **/
    @SerializedName("service_qq")
    private String serviceQq;

    /**
     * 下载按钮文本
     **/
    @SerializedName("button_label")
    private String downloadBtnTxt;

    /**
     * Creates a new Gson on each call. Null or empty input gives null, and malformed JSON throws
     * JsonSyntaxException. Because the field type is BtgoAppInfo, "download_url" has to hold a
     * JSON object rather than a plain string.
     */
    public static DownloadAppTipInfo parseJson(String json) {
        return new Gson().fromJson(json, DownloadAppTipInfo.class);
    }

    public String getDownloadBtnTxt() {
        return downloadBtnTxt;
    }

    public int getIsMailingChannel() {
        return isMailingChannel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written starting with packageName and ending with tips, not in declaration order.
     * Only agreement with DownloadAppTipInfo(Parcel) matters, so both lists have to change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeParcelable(this.appInfo, flags);
        dest.writeInt(this.isMailingChannel);
        dest.writeString(this.serviceQq);
        dest.writeString(this.downloadBtnTxt);
        dest.writeString(this.tips);
    }

    public DownloadAppTipInfo() {
    }

    /**
     * Reads packageName, appInfo, isMailingChannel, serviceQq, downloadBtnTxt, then tips,
     * mirroring writeToParcel. The BtgoAppInfo class loader lets readParcelable find its CREATOR.
     */
    public DownloadAppTipInfo(Parcel in) {
        this.packageName = in.readString();
        this.appInfo = in.readParcelable(BtgoAppInfo.class.getClassLoader());
        this.isMailingChannel = in.readInt();
        this.serviceQq = in.readString();
        this.downloadBtnTxt = in.readString();
        this.tips = in.readString();
    }

    public static final Creator<DownloadAppTipInfo> CREATOR = new Creator<DownloadAppTipInfo>() {
        @Override
        public DownloadAppTipInfo createFromParcel(Parcel source) {
            return new DownloadAppTipInfo(source);
        }

        @Override
        public DownloadAppTipInfo[] newArray(int size) {
            return new DownloadAppTipInfo[size];
        }
    };

    public BtgoAppInfo getAppInfo() {
        return appInfo;
    }

}
