/*
 * Builds a pay request by copying the common parameters, if any, and then setting appId and
 * payChannelType; these two are written last, so they replace common entries with the same names.
 */
package sdk.manager.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付请求封装
 */
public class PayRequestFactory {

    public static Map<String, String> create(String appId, String payChannelType, Map<String, String> commonParams) {
        Map<String, String> request = new HashMap<String, String>();
        if (commonParams != null) {
            request.putAll(commonParams);
        }
        request.put("appId", appId);
        request.put("payChannelType", payChannelType);
        return request;
    }
}
