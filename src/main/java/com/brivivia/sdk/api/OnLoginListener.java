package com.brivivia.sdk.api;

/**
 * 登录结果回调
 */
public interface OnLoginListener {

    /**
     * 选择小号后回调（主线程）
     *
     * @param cpUid    小号在游戏方的用户id
     * @param appToken 游戏方校验登录用的token
     * @param vipAlt   是否从个人中心切换的小号
     */
    void onLoginSuccess(String cpUid, String appToken, boolean vipAlt);
}
