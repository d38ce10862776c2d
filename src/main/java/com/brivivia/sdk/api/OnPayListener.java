package com.brivivia.sdk.api;

/**
 * 支付结果回调，订单结果由游戏服务端确认
 */
public interface OnPayListener {

    /**
     * 离开支付页面时回调（主线程）
     */
    void onPayFinished();
}
