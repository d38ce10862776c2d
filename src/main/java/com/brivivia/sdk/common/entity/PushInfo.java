/*
 * Carries one push message: its type, its display and force flags, its text, and details of an app
 * package to download such as size, hash, version and URL. parseList turns a JSON array into a
 * list of these objects. writeToParcel and the Parcel constructor copy all sixteen fields in the
 * same order.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PushInfo implements Parcelable {

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    // 消息类型
    @SerializedName(value = "msgtype")
    private int msgType;

    // 消息ID
    @SerializedName(value = "msgid")
    private int msgId;

    // 消息时间
    @SerializedName(value = "time")
    private long time;

    // 显示类型
    @SerializedName(value = "showtype")
    private int showType;

    // 是否强制显示
    @SerializedName(value = "isforce")
    private int isForce;

    // 标题
    @SerializedName(value = "title")
    private String title;

    // 消息内容
    @SerializedName(value = "content")
    private String content;

    // 应用名称
    @SerializedName(value = "name")
    private String appName;

    // 文件大小
    @SerializedName(value = "filesize")
    private long fileSize;

    // 文件哈希
    @SerializedName(value = "filehash")
    private String fileHash;

    // 版本号
    @SerializedName(value = "versioncode")
    private int versionCode;

    // 版本名
    @SerializedName(value = "versionname")
    private String versionName;

    // 包名
    @SerializedName(value = "packagename")
    private String packageName;

    // 下载链接
    @SerializedName(value = "downloadurl")
    private String downloadUrl;

    // 应用Icon
    @SerializedName(value = "icon")
    private String iconUrl;

    // 消息跳转类型
    @SerializedName(value = "acttype")
    private int actType;

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileHash() {
        return fileHash;
    }

    /**
     * fileSize is a long, so sizes beyond the int range are kept both when parsed from JSON and
     * through parceling.
     */
    public long getFileSize() {
        return fileSize;
    }

    public int getIsForce() {
        return isForce;
    }

    public int getMsgId() {
        return msgId;
    }

    /**
     * msgType and showType are raw ints from JSON; this class gives no meaning to any of their
     * values.
     */
    public int getMsgType() {
        return msgType;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgType);
        dest.writeInt(this.msgId);
        dest.writeLong(this.time);
        dest.writeInt(this.showType);
        dest.writeInt(this.isForce);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.appName);
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileHash);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.packageName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.actType);
    }

    public PushInfo() {
    }

    /**
     * Mirrors writeToParcel. Reading a long where an int was written would misalign every field
     * after it.
     */
    public PushInfo(Parcel in) {
        this.msgType = in.readInt();
        this.msgId = in.readInt();
        this.time = in.readLong();
        this.showType = in.readInt();
        this.isForce = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.appName = in.readString();
        this.fileSize = in.readLong();
        this.fileHash = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.packageName = in.readString();
        this.downloadUrl = in.readString();
        this.iconUrl = in.readString();
        this.actType = in.readInt();
    }

    /**
     * Returns an ArrayList of PushInfo, or null for a null or empty string. Malformed JSON makes
     * Gson throw JsonSyntaxException.
     */
    public static List<PushInfo> parseList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type available at runtime.
        // That lets Gson create a PushInfo for each array element instead of generic maps.
        Type listType = new TypeToken<ArrayList<PushInfo>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, listType);
    }
}
