/*
 * Holds the broadcast action strings used across the SDK. All but one are built by prefixing the
 * host app's package name. For a package com.example.app, LOGIN_SUCCESS becomes
 * com.example.app.LOGIN_SUCCESS, so the same actions sent by different apps on one device have
 * distinct names.
 */
package com.brivivia.sdk.common.core;

import app.core.AppContextHolder;

import android.content.Intent;

/**
 * SDK广播事件
 */

public class SDKActions extends Intent {

    /**
     * Computed when the class is first initialized, so AppContextHolder must already hold a
     * context by then. Otherwise getPackageName cannot be called and class initialization fails.
     */
    private static final String COMMON_PREFIX = AppContextHolder.getContext().getPackageName() + ".";

    /**
     * A fixed literal that does not use the package prefix. Because it is a compile-time constant,
     * reading it does not initialize the class.
     */
    public static final String ACTION_AUTH_RESULT = "suqucom.brivivia.android.ACTION_AUTH_RESULT";

    // 显示浮窗
    public static final String SHOW_FLOAT_VIEW = COMMON_PREFIX + "SHOW_FLOAT_VIEW";

    // 隐藏浮窗
    public static final String HIDE_FLOAT_VIEW = COMMON_PREFIX + "HIDE_FLOAT_VIEW";

    // 申请返利成功广播
    public static final String APPLY_REBATE_SUCCESS = COMMON_PREFIX + "APPLY_REBATE_SUCCESS";

    // 获取返利广播
    public static final String GET_REBATE = COMMON_PREFIX + "GET_REBATE";

    // 用户信息变化广播
    public static final String USER_INFO_CHANGED = COMMON_PREFIX + "USER_INFO_CHANGED";

    // 登录成功广播
    public static final String LOGIN_SUCCESS = COMMON_PREFIX + "LOGIN_SUCCESS";

    // 选择小号成功广播
    public static final String CHOOSE_SUBACCOUNT_SUCCESS = COMMON_PREFIX + "CHOOSE_SUBACCOUNT_SUCCESS";

    // 登录取消广播
    public static final String LOGIN_CANCEL = COMMON_PREFIX + "LOGIN_CANCEL";

    // 退出成功广播
    public static final String LOGOUT_SUCCESS = COMMON_PREFIX + "LOGOUT_SUCCESS";

    // 绑定手机成功广播
    public static final String BIND_PHONE_SUCCESS = COMMON_PREFIX + "BIND_PHONE_SUCCESS";

    // 分享优惠券成功广播
    public static final String SHARE_COUPON_SUCCESS = COMMON_PREFIX + "SHARE_COUPON_SUCCESS";

    // 分享优惠券任务Feedback成功广播
    public static final String SHARE_COUPON_TASK_FEEDBACK_SUCCESS = COMMON_PREFIX + "SHARE_COUPON_TASK_FEEDBACK_SUCCESS";

    // 获取我的信息广播
    public static final String GET_MINE_INFO = COMMON_PREFIX + "GET_MINE_INFO";

    // 领取礼包成功广播
    public static final String GET_GIFTBAG_SUCCESS = COMMON_PREFIX + "GET_GIFTBAG_SUCCESS";

    // 打开游戏活动
    public static final String OPEN_GAME_ACTIVITY = COMMON_PREFIX + "OPEN_GAME_ACTIVITY";

    // 通知状态变化广播
    public static final String AFFAIRS_NOTIFY_STATE_CHANGE = COMMON_PREFIX + "AFFAIRS_NOTIFY_STATE_CHANGE";
}
