/*
 * Models one game entry: store metadata, download and accelerator packages, rebates, coupons,
 * servers, media, social counts and reservation state. Gson fills most of it from JSON through
 * parse. Several fields carry no @SerializedName and hold client-side state: a file path, a
 * progress value, an animation key and a linked second AppInfo. writeToParcel and the Parcel
 * constructor move every field in one shared order that differs from declaration order, and clone
 * gives a shallow copy. Only the id, name and package name have getters, and only the id and name
 * have setters.
 */
package com.brivivia.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

/**
 * desc: 应用信息
 */
public class AppInfo implements Parcelable, Cloneable {

    @SerializedName("appid")
    private String appId;

    @SerializedName("platform")
    private int platform;

    @SerializedName("apptype")
    private int appType;

    @SerializedName("icon")
    private String icon;

    @SerializedName("appname")
    private String appName;

    @SerializedName("classname")
    private String className;

    /**
     * Gson matches the key margename exactly. The field name plays no part in the mapping.
     */
    @SerializedName("margename")
    private String mergeName; //合区之后的应用名

    @SerializedName("traitclassname")
    private String traitClassName; //特色标签分类名称

    @SerializedName("packagename")
    private String packageName;

    @SerializedName("packageaddress")
    private String downloadUrl;

    /**
     * The size is a long, so sizes above Integer.MAX_VALUE bytes fit. It is written with writeLong
     * and must be read back with readLong.
     */
    @SerializedName("packagebytes")
    private long size;

    @SerializedName("filehash")
    private String fileHash;

    @SerializedName("versioncode")
    private int versionCode;

    @SerializedName("versionname")
    private String versionName; //服务器最新版本号

    @SerializedName("oldversionname")
    private String oldVersionName; //游戏本地版本号

    @SerializedName("tag")
    private List<TagInfo> tagList;

    @SerializedName("weltag")
    private String welTag; //优惠标签内容

    @SerializedName("welcolor")
    private String welColor; //优惠标签颜色

    /**
     * rebateTag is a list of plain strings, so it is parcelled with writeStringList rather than as
     * a typed list.
     */
    @SerializedName("ratiotip")
    private List<String> rebateTag; //返利标签内容

    @SerializedName("simpledesc")
    private String simpleIntro; //游戏简短介绍  图鉴

    @SerializedName("introduce")
    private String introduce; //游戏攻略（简介）

    @SerializedName("fanliinfo")
    private GameRebateInfo gameRebateInfo; //游戏返利信息

    @SerializedName("simplefuli")
    private String simpleCouponIntro; //优惠券名称

    @SerializedName("summary")
    private String summary; //游戏特色

    @SerializedName("introducefuli")
    private String couponIntro; //游戏简介 - 关联优惠券说明

    @SerializedName("download")
    private int downloadNum; //下载次数

    @SerializedName("updatecontent")
    private String updateContent; //更新内容

    @SerializedName("opentime")
    private long openTime;

    @SerializedName("updatetime")
    private long updateTime;

    @SerializedName("acttype")
    private int actType; //公测（0）、封测（1）

    @SerializedName("serverlist")
    private List<ServerInfo> serverList;

    @SerializedName("viptableinfo")
    private List<SimpleVipInfo> vipInfos; //VIP 信息

    @SerializedName("fanliusernum")
    private int rebateUserNum; //享受返利用户人数

    @SerializedName("totaluser")
    private int totalUserNum; //总用户注册人数

    @SerializedName("serverclass")
    private int serverClass; //充值返利（0 、1）、交易返利（唯一的交易返利） 、无返利

    @SerializedName("typeid")
    private int typeId;

    @SerializedName("iswdapp")
    private int isWdApp; //0：普通游戏详情页面，1：微端游戏详情页

    @SerializedName("qq")
    private String qq; //交流QQ群

    @SerializedName("qqurl")
    private String qqChatUrl;

    @SerializedName("qqtip")
    private String qqTip;

    @SerializedName("imglist")
    private List<ImageInfo> screenshotInfos; //游戏截图信息

    @SerializedName("sharedata")
    private ShareInfo shareInfo; //游戏截图分享信息

    @SerializedName("giftlist")
    private List<GiftInfo> giftInfos; //游戏礼包

    @SerializedName("activitylist")
    private List<GameActivityInfo> gameActivityInfos; //游戏活动

    /**
     * Compared against the WARM_UP_STATE_* constants. When absent from the JSON it is 0, the
     * not-reserved value.
     */
    @SerializedName("warmupstate")
    private int warmUpState; //预约状态

    @SerializedName("warmups")
    private int warmUpCount; //预约人数

    /**
     * Media dimensions and thumbnails are kept as the strings received, not as parsed numbers.
     */
    @SerializedName("media_source")
    private String mediaSource; //媒体文件url 视频|gif|图集
    @SerializedName("media_height")
    private String mediaHeight;
    @SerializedName("media_width")
    private String mediaWidth;
    @SerializedName("media_thumb_h")
    private String mediaThumbH;
    @SerializedName("media_thumb_l")
    private String mediaThumbL;

    @SerializedName("coupon")
    private CouponInfo couponInfo; //提交预约-红包

    @SerializedName("h5url")
    private String h5Url; //H5 游戏地址

    /**
     * Codes 0 to 4 match the STATE_* constants below. A missing key leaves 0, which reads as not
     * online.
     */
    @SerializedName("state")
    private int state; //0未上线 1  上线 2  测试 3 下线 4允许下单

    @SerializedName("warmuptime")
    private String warmUpTime;

    @SerializedName("show_thumb")
    private int showThumb; //是否展示拇指标签

    @SerializedName("give_coupon")
    private int giveCoupon; //是否展示红包礼物标签

    /**
     * The quicken* fields describe a second, accelerator package with its own url, size, app id
     * and hash, parallel to downloadUrl, size and fileHash.
     */
    @SerializedName("jiasu_packageaddress")
    private String quickenDownloadUrl; //加速包下载地址

    @SerializedName("jiasu_packagebytes")
    private long quickenSize; //加速包大小

    @SerializedName("jiasu_appid")
    private String quickenAppId; //加速器 游戏ID

    @SerializedName("jiasu_filehash")
    private String quickenFileHash; //加速包 文件hash

    @SerializedName("altaccountlist")
    private List<AccountRoleInfo> accountRoleInfoList;//用户角色列表

    @SerializedName("discount_desc")
    private String discountDesc; //提交预约页-折扣信息

    @SerializedName("starinfo")
    private ScoreInfo scoreInfo; //评分信息

    @SerializedName("video_source")
    private String videoLiveSource;//视频源

    @SerializedName("video_desc")
    private String videoLiveDesc; //视频描述

    @SerializedName("video_icon")
    private String videoLiveIcon;//视频图标

    @SerializedName("dynamic_opening")
    private int dynamicOpening; //是否展示动态状态

    @SerializedName("is_task")
    private int isHasTryTask; //是否存在试玩任务 0不存在 1存在

    @SerializedName("recommend_desc")
    private String recommendDesc; //推荐榜单说明

    @SerializedName("open_server_tag")
    private String openServerTag; //开服标签 开服|新服|删档封测

    @SerializedName("like_num")
    private int likeNum; //点赞数
    @SerializedName("comment_num")
    private int commentNum; //评论数
    @SerializedName("is_like")
    private int isLike; //是否点赞 0否 1是
    @SerializedName("preheating_text")
    private String preheatingText; //预热帖文案

    private String filePath;
    private int virtualProgress;
    /**
     * Each construction through the no-arg or Parcel constructor first assigns a fresh random
     * UUID. Gson uses the no-arg constructor, so a parsed entry gets a new key. The Parcel
     * constructor then overwrites the key with the one sent, and clone copies it, so copies of one
     * entry share the key.
     */
    private String animKey = UUID.randomUUID().toString();
    /**
     * A nested AppInfo, parcelled recursively by writeParcelable. Null is allowed and comes back
     * as null.
     */
    private AppInfo otherAppInfo;

    /**
     * A typeId of 2 marks an H5 game, whose address is in h5Url.
     */
    public static final int TYPE_ID_H5 = 2; //游戏类型ID（H5 游戏）
    public static final int STATE_NOT_ONLINE = 0; //没有上线
    public static final int STATE_ONLINE = 1; //线上
    public static final int STATE_TEST = 2; //测试
    public static final int STATE_OFF_THE_LINE = 3; //下架
    public static final int STATE_CAN_ORDER = 4; //允许下单

    public static final int WARM_UP_STATE_CAN_ORDER = 0;//未预约
    public static final int WARM_UP_STATE_HAS_ORDERED = 1;//已预约
    /**
     * Parcel uses this to rebuild instances, and readParcelable uses it for otherAppInfo.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {

        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public AppInfo() {
    }

    /**
     * Builds a new Gson on each call. Null or empty input gives null and malformed JSON throws
     * JsonSyntaxException. Lists absent from the JSON stay null, not empty.
     */
    public static AppInfo parse(String json) {
        return new Gson().fromJson(json, AppInfo.class);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The order here is the wire format, and the Parcel constructor reads the same fields in the
     * same sequence. For example, filePath, virtualProgress and animKey come before state,
     * although state is declared earlier. Inserting a field in one method only shifts every later
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeInt(platform);
        dest.writeInt(appType);
        dest.writeString(icon);
        dest.writeString(appName);
        dest.writeString(className);
        dest.writeString(mergeName);
        dest.writeString(traitClassName);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeLong(size);
        dest.writeString(fileHash);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(oldVersionName);
        // writeTypedList accepts null and writes a length of -1, which createTypedArrayList turns
        // back into null, so null and empty lists stay distinct.
        dest.writeTypedList(tagList);
        dest.writeString(welTag);
        dest.writeString(welColor);
        dest.writeStringList(rebateTag);
        dest.writeString(simpleIntro);
        dest.writeString(introduce);
        // writeParcelable records the class name, so the reader needs a class loader that can see
        // GameRebateInfo. Null writes a marker that is read back as null.
        dest.writeParcelable(gameRebateInfo, flags);
        dest.writeString(simpleCouponIntro);
        dest.writeString(summary);
        dest.writeString(couponIntro);
        dest.writeInt(downloadNum);
        dest.writeString(updateContent);
        dest.writeLong(openTime);
        dest.writeLong(updateTime);
        dest.writeInt(actType);
        dest.writeTypedList(serverList);
        dest.writeTypedList(vipInfos);
        dest.writeInt(rebateUserNum);
        dest.writeInt(totalUserNum);
        dest.writeInt(serverClass);
        dest.writeInt(typeId);
        dest.writeInt(isWdApp);
        dest.writeString(qq);
        dest.writeString(qqChatUrl);
        dest.writeString(qqTip);
        dest.writeTypedList(screenshotInfos);
        dest.writeParcelable(shareInfo, flags);
        dest.writeTypedList(giftInfos);
        dest.writeTypedList(gameActivityInfos);
        dest.writeInt(warmUpState);
        dest.writeInt(warmUpCount);
        dest.writeString(mediaSource);
        dest.writeString(mediaHeight);
        dest.writeString(mediaWidth);
        dest.writeString(mediaThumbH);
        dest.writeString(mediaThumbL);
        dest.writeParcelable(couponInfo, flags);
        dest.writeString(filePath);
        dest.writeInt(virtualProgress);
        dest.writeString(animKey);
        dest.writeInt(state);
        dest.writeString(warmUpTime);
        dest.writeInt(showThumb);
        dest.writeInt(giveCoupon);
        dest.writeString(h5Url);
        dest.writeString(quickenDownloadUrl);
        dest.writeLong(quickenSize);
        dest.writeString(quickenAppId);
        dest.writeString(quickenFileHash);
        dest.writeTypedList(accountRoleInfoList);
        dest.writeParcelable(scoreInfo, flags);
        dest.writeString(discountDesc);
        dest.writeString(videoLiveSource);
        dest.writeString(videoLiveDesc);
        dest.writeString(videoLiveIcon);
        dest.writeInt(dynamicOpening);
        dest.writeInt(isHasTryTask);
        dest.writeString(recommendDesc);
        dest.writeString(openServerTag);
        dest.writeInt(likeNum);
        dest.writeInt(commentNum);
        dest.writeInt(isLike);
        dest.writeString(preheatingText);
        // Written last and recursively: a chain of linked entries is written in full, one nested
        // level per link.
        dest.writeParcelable(otherAppInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Object.clone copies fields one by one, so the copy shares the lists, nested objects,
     * otherAppInfo and animKey with the original. A change to a shared list shows in both.
     */
    @Override
    public AppInfo clone() {
        try {
            return (AppInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors writeToParcel read for read. The animKey field initializer runs before this body,
     * and the read then replaces it with the sender's key.
     */
    public AppInfo(Parcel in) {
        this.appId = in.readString();
        this.platform = in.readInt();
        this.appType = in.readInt();
        this.icon = in.readString();
        this.appName = in.readString();
        this.className = in.readString();
        this.mergeName = in.readString();
        this.traitClassName = in.readString();
        this.packageName = in.readString();
        this.downloadUrl = in.readString();
        this.size = in.readLong();
        this.fileHash = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.oldVersionName = in.readString();
        // Each typed list needs its element class's CREATOR. The string list uses
        // createStringArrayList to match writeStringList.
        this.tagList = in.createTypedArrayList(TagInfo.CREATOR);
        this.welTag = in.readString();
        this.welColor = in.readString();
        this.rebateTag = in.createStringArrayList();
        this.simpleIntro = in.readString();
        this.introduce = in.readString();
        this.gameRebateInfo = in.readParcelable(GameRebateInfo.class.getClassLoader());
        this.simpleCouponIntro = in.readString();
        this.summary = in.readString();
        this.couponIntro = in.readString();
        this.downloadNum = in.readInt();
        this.updateContent = in.readString();
        this.openTime = in.readLong();
        this.updateTime = in.readLong();
        this.actType = in.readInt();
        this.serverList = in.createTypedArrayList(ServerInfo.CREATOR);
        this.vipInfos = in.createTypedArrayList(SimpleVipInfo.CREATOR);
        this.rebateUserNum = in.readInt();
        this.totalUserNum = in.readInt();
        this.serverClass = in.readInt();
        this.typeId = in.readInt();
        this.isWdApp = in.readInt();
        this.qq = in.readString();
        this.qqChatUrl = in.readString();
        this.qqTip = in.readString();
        this.screenshotInfos = in.createTypedArrayList(ImageInfo.CREATOR);
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.giftInfos = in.createTypedArrayList(GiftInfo.CREATOR);
        this.gameActivityInfos = in.createTypedArrayList(GameActivityInfo.CREATOR);
        this.warmUpState = in.readInt();
        this.warmUpCount = in.readInt();
        this.mediaSource = in.readString();
        this.mediaHeight = in.readString();
        this.mediaWidth = in.readString();
        this.mediaThumbH = in.readString();
        this.mediaThumbL = in.readString();
        this.couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
        this.filePath = in.readString();
        this.virtualProgress = in.readInt();
        this.animKey = in.readString();
        this.state = in.readInt();
        this.warmUpTime = in.readString();
        this.showThumb = in.readInt();
        this.giveCoupon = in.readInt();
        this.h5Url = in.readString();
        this.quickenDownloadUrl = in.readString();
        this.quickenSize = in.readLong();
        this.quickenAppId = in.readString();
        this.quickenFileHash = in.readString();
        this.accountRoleInfoList = in.createTypedArrayList(AccountRoleInfo.CREATOR);
        this.scoreInfo = in.readParcelable(ScoreInfo.class.getClassLoader());
        this.discountDesc = in.readString();
        this.videoLiveSource = in.readString();
        this.videoLiveDesc = in.readString();
        this.videoLiveIcon = in.readString();
        this.dynamicOpening = in.readInt();
        this.isHasTryTask = in.readInt();
        this.recommendDesc = in.readString();
        this.openServerTag = in.readString();
        this.likeNum = in.readInt();
        this.commentNum = in.readInt();
        this.isLike = in.readInt();
        this.preheatingText = in.readString();
        // AppInfo's own class loader reads the nested entry that writeToParcel wrote last.
        this.otherAppInfo = in.readParcelable(AppInfo.class.getClassLoader());
    }

    /**
     * The setters replace only the id and the name. All other fields keep their parsed or
     * parcelled values.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
