/*
 * Holds the payment-type list and the order mode as process-wide static state, which the setters
 * write and the query methods read. Each numeric pay type is looked up on its own, and the wechat
 * and alipay checks each accept either of two codes.
 */
package app.pay.config;

import com.brivivia.sdk.common.pay.entity.PayTypeInfo;

import java.util.List;

/**
 * 描述：支付方式
 */
public final class PayTypes {
    public static List<PayTypeInfo> payTypes;
    /**
     * 支付下单模式
     */
    public static int mode;

    public static void setPayTypes(List<PayTypeInfo> payTypes) {
        PayTypes.payTypes = payTypes;
    }

    public static void setMode(int mode) {
        PayTypes.mode = mode;
    }

    public static boolean isWechatPayEnabled() {
        return isPayTypeEnabled(3) || isPayTypeEnabled(13);
    }

    public static boolean isAlipayEnabled() {
        return isPayTypeEnabled(2) || isPayTypeEnabled(12);
    }

    // 以列表中第一个匹配的支付方式状态为准
    public static boolean isPayTypeEnabled(int payType) {
        boolean isEnabled = false;
        // A type counts as enabled only when its first matching entry has state 1. A null or empty
        // list, or no match, gives false. For example, entries (3, state 0) then (3, state 1) give
        // false for type 3.
        if (payTypes != null && payTypes.size() > 0) {
            for (PayTypeInfo payTypeInfo : payTypes) {
                int type = payTypeInfo.getPayType();
                if (type == payType) {
                    isEnabled = payTypeInfo.getState() == 1;
                    break;
                }
            }
        }
        return isEnabled;
    }

    public static boolean isModeOne() {
        return mode == 1;
    }
}
