/*
 * Wraps the result map of an Alipay payment and keeps only the "resultStatus" and "result" entries
 * as strings; other keys are ignored.
 */
package app.pay.result;

import android.text.TextUtils;

import java.util.Map;

/**
 * 描述：支付宝支付结果
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            // A null map leaves both values null.
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    /**
     * 结果状态码：9000 成功，6001 取消，8000 处理中，6002 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
