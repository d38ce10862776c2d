/*
 * Holds the one payment in progress in static fields, so the pay page and later steps all read the
 * same pay type, mode, order info and platform order id. startPay fills all four fields and then
 * launches PayOrderActivity. Later code reads them through the getters and changes the type and
 * order id through the setters.
 */
package app.pay.config;

import android.app.Activity;
import android.content.Intent;

import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.common.pay.activity.PayOrderActivity;

/**
 * 描述：当前支付的状态（支付方式、下单模式、订单信息、平台订单号）
 */
public final class PayStateHolder {
    /**
     * 支付方式：32 支付宝，33 微信，99999 平台币，99998 游戏币；下单后为服务端返回的支付方式
     */
    public static int payType;
    /**
     * 下单模式：1 游戏订单，2 平台币充值，3 开通VIP
     */
    public static int payMode;
    public static PayInfo payInfo;
    /**
     * 平台订单号
     */
    public static String orderId;

    /**
     * 打开支付页，结果以 requestCode 16 返回
     *
     * @return 已打开支付页
     */
    public static boolean startPay(Activity activity, int payType, int mode, PayInfo payInfo) {
        // 平台币、游戏币支付
        if (payType == 34) {
            // Codes 34 and 35 become the platform-coin and game-coin codes listed on payType; any
            // other code is stored as given.
            payType = 99999;
        } else if (payType == 35) {
            payType = 99998;
        }
        PayStateHolder.payType = payType;
        PayStateHolder.payMode = mode;
        PayStateHolder.payInfo = payInfo;
        // Cleared so an earlier payment's order id is never read for this one; setOrderId sets it
        // again after the order is placed.
        PayStateHolder.orderId = null;
        activity.startActivityForResult(new Intent(activity, PayOrderActivity.class), 16);
        // Always true once the activity has been started.
        return true;
    }

    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int payType) {
        PayStateHolder.payType = payType;
    }

    public static int getPayMode() {
        return payMode;
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public static void setOrderId(String orderId) {
        PayStateHolder.orderId = orderId;
    }

    public static String getOutOrderId() {
        return orderId;
    }
}
