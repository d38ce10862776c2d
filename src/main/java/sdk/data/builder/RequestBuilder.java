/*
 * Builds the common request parameters, holding only the calling app's package name under
 * appPackage; each call returns a new map.
 */
package sdk.data.builder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建请求的公共参数
 */
public class RequestBuilder {

    public Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appPackage", context.getPackageName());
        return params;
    }
}
