/*
 * Parses an ampersand-separated key=value string into RequestParams. It fills only appId,
 * mhtOrderAmt, payChannelType and version and ignores any other key. Values are used as they are,
 * with no URL decoding, and an empty or null input returns null.
 */
package sdk.util;

import android.text.TextUtils;

import com.ipaynow.plugin.manager.route.dto.RequestParams;

/**
 * 解析 k=v&k=v 形式的请求串
 */
public class RequestParser {

    public static RequestParams parse(String request) {
        if (TextUtils.isEmpty(request)) {
            return null;
        }
        RequestParams params = new RequestParams();
        for (String pair : request.split("&")) {
            int index = pair.indexOf('=');
            // Drops pairs that have no '=' or an empty key, so "abc" and "=x" are skipped, while
            // "appId=" sets appId to an empty string.
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            // Everything after the first '=' is the value, so "version=1=2" gives "1=2"; when a
            // key repeats, the later value overwrites the earlier one.
            String value = pair.substring(index + 1);
            if ("appId".equals(key)) {
                params.appId = value;
            } else if ("mhtOrderAmt".equals(key)) {
                params.mhtOrderAmt = value;
            } else if ("payChannelType".equals(key)) {
                params.payChannelType = value;
            } else if ("version".equals(key)) {
                params.version = value;
            }
        }
        return params;
    }
}
