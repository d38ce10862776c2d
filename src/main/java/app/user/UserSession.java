/*
 * Holds the logged-in user and the chosen sub-account in static fields. Each accessor reads
 * through to the UserInfo and returns an empty string or 0 when no user is set. saveUser sets the
 * user and also records it first in UserHolder's stored list. logout clears only the in-memory
 * user and sub-account. Several getters simply return another getter's value.
 */
package app.user;

import app.device.AppHelper;
import app.device.DeviceUtil;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.SubAccountInfo;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.List;

/**
 * 当前登录的用户
 */
public class UserSession {

    /**
     * Only getSubAccounts is an instance method, so it is reached through getInstance; all other
     * state is static.
     */
    private static final UserSession sInstance = new UserSession();

    private static UserInfo sUserInfo;
    private static SubAccountInfo sSubAccount;

    public static UserSession getInstance() {
        return sInstance;
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static boolean isLoggedIn() {
        return sUserInfo != null;
    }

    /**
     * 保存当前用户，并记入本机账号
     */
    public static void saveUser(UserInfo userInfo) {
        sUserInfo = userInfo;
        UserHolder.saveUser(userInfo);
    }

    /**
     * 退出当前账号
     */
    public static void logout() {
        sUserInfo = null;
        // The account stays in UserHolder's stored list.
        sSubAccount = null;
    }

    public static String getUserId() {
        return sUserInfo == null ? "" : sUserInfo.getUserId();
    }

    public static String getUserName() {
        return sUserInfo == null ? "" : sUserInfo.getUserName();
    }

    public static String getSessionId() {
        // Returns the user name; no separate session id is kept.
        return getUserName();
    }

    public static String getToken() {
        return sUserInfo == null ? "" : sUserInfo.getToken();
    }

    public static String getNickName() {
        return sUserInfo == null ? "" : sUserInfo.getNickName();
    }

    public static String getAvatarUrl() {
        return sUserInfo == null ? "" : sUserInfo.getUserHeadUrl();
    }

    public static String getBindPhoneNum() {
        return sUserInfo == null ? "" : sUserInfo.getBindPhoneNum();
    }

    /**
     * 绑定的手机号（隐藏中间四位）
     */
    public static String getPhoneInfo() {
        return AppHelper.maskPhone(getBindPhoneNum());
    }

    public static String getUserChannelId() {
        return sUserInfo == null ? "" : sUserInfo.getUserChannelId();
    }

    /**
     * 统计渠道号（广告渠道）
     */
    public static String getChannelId() {
        return sUserInfo == null ? "" : sUserInfo.getAdChannelId();
    }

    public static boolean hasUid() {
        return !TextUtils.isEmpty(getUid());
    }

    public static String getUid() {
        // The uid is the ad channel id, so hasUid is true only when that id is non-empty.
        return getChannelId();
    }

    /**
     * 当前选择的小号
     */
    public static void setCurrentSubAccount(SubAccountInfo subAccountInfo) {
        sSubAccount = subAccountInfo;
    }

    public static String getAltId() {
        return sSubAccount == null ? "" : sSubAccount.getAltId();
    }

    public List<SubAccountInfo> getSubAccounts() {
        // Returns null, not an empty list, when no user is logged in.
        return sUserInfo == null ? null : sUserInfo.getSubAccountInfos();
    }

    /**
     * 平台币余额
     */
    public static float getCoinBalance() {
        return sUserInfo == null ? 0 : sUserInfo.getCoin();
    }

    public static String getCoinBalanceText() {
        // The float balance becomes whole cents through Math.round before formatting; for example,
        // 12.34 becomes 1234.
        return DeviceUtil.formatYuan(Math.round(getCoinBalance() * 100));
    }

    /**
     * 游戏币（黑钻）余额
     */
    public static String getGameCoinBalanceText() {
        float blackCoin = sUserInfo == null ? 0 : sUserInfo.getBlackCoin();
        // Same cents conversion as the coin balance; with no user the balance counts as 0.
        return DeviceUtil.formatYuan(Math.round(blackCoin * 100));
    }

    /**
     * 实名状态，1已实名
     */
    public static int getRealNameState() {
        return sUserInfo == null ? 0 : sUserInfo.getIsIdentityReg();
    }

    /**
     * 登录类型，0快捷登录，1手机登录
     */
    public static int getLoginType() {
        return sUserInfo == null ? 0 : sUserInfo.getLoginType();
    }

    /**
     * 修改密码方式，1通过手机验证码
     */
    public static int getModifyPwdType() {
        // Returns the login type unchanged, so both getters give the same value.
        return getLoginType();
    }

    /**
     * VIP等级
     */
    public static int getVipLevel() {
        return sUserInfo == null ? 0 : sUserInfo.getIsVip();
    }

    public static int getLevel() {
        // Returns the same value as getVipLevel.
        return getVipLevel();
    }

    /**
     * 是否显示VIP标识，0不显示
     */
    public static int getVipStatus() {
        // Reads the same isVip value as getVipLevel.
        return sUserInfo == null ? 0 : sUserInfo.getIsVip();
    }

    public static int getLevelState() {
        // Returns the same value as getVipStatus.
        return getVipStatus();
    }

    /**
     * 是否显示VIP入口，0不显示
     */
    public static int getSecurityEntryState() {
        // Reads the user's showVipIcon value.
        return sUserInfo == null ? 0 : sUserInfo.getShowVipIcon();
    }
}
