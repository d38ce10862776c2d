/*
 * Builds the GET URL for a merged request that carries several API calls at once. A fixed set of
 * device, app and user fields comes first, then a JSON array with one object per map in paramList
 * under "params", then an MD5 "sign". The key-value pairs are joined into a query string and
 * appended to getBaseUrl(). paramList must be set before getRequestUrl() runs, because the query
 * is rebuilt from it on every call. The other overrides give fixed settings: request type 1, 30
 * for both timeouts, no retries, and null for the body, settings and headers.
 */
package app.list;

import app.core.AppContextHolder;
import app.device.AppHelper;
import app.device.DeviceUtil;
import app.nav.DeviceIdHelper;
import app.user.UserSession;

import android.os.Build;
import android.text.TextUtils;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.framework.http.RequestPackage;
import com.brivivia.framework.utils.MD5Util;
import com.brivivia.framework.utils.NetworkUtil;
import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.framework.utils.UrlEncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多接口合并请求
 */

public abstract class ApiRequest implements RequestPackage {
    /**
     * Each map becomes one JSON object in the "params" array, in list order; when the list is
     * null, no "params" entry is sent and the sign is taken over an empty JSON part.
     */
    public ArrayList<HashMap<String, Object>> paramList;

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public RequestBody getPostRequestBody() {
        return null;
    }

    @Override
    public int getConnTimeOut() {
        return 30;
    }

    @Override
    public int getDataTimeOut() {
        return 30;
    }

    @Override
    public int getRetryTimes() {
        return 0;
    }

    @Override
    public HashMap<String, String> getSettings() {
        return null;
    }

    @Override
    public HashMap<String, String> getRequestHeaders() {
        return null;
    }


    @Override
    public String getRequestUrl() {
        // The query string from getGetRequestParams() already starts with "?", so the base URL
        // must not carry its own query.
        return getBaseUrl() + getGetRequestParams();
    }

    /**
     * A LinkedHashMap is used so the query keys come out in insertion order. User fields are added
     * only when non-empty, so a logged-out session sends none of them. The token is RSA-encrypted
     * before UrlEncodeUtil.encode is applied.
     */
    public static LinkedHashMap<String, Object> buildCommonParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("platform", 1);
        params.put("appid", AppContextHolder.getAppId());
        params.put("imei", DeviceUtil.getDeviceKey());
        params.put("imei2", DeviceUtil.getDeviceId());
        params.put("androidid", UrlEncodeUtil.encode(AppHelper.getAndroidId()));

        params.put("model", DeviceUtil.getModel());
        params.put("nettype", NetworkUtil.getNetworkType());
        params.put("sdkversioncode", String.valueOf(224));
        params.put("sdkversionname", "2.2.4");

        params.put("appversioncode", String.valueOf(DeviceUtil.getVersionCode()));
        params.put("appversionname", DeviceUtil.getVersionName());
        params.put("channelid", String.valueOf(DeviceUtil.getChannel()));
        params.put("sdktype", 0);
        params.put("sdkid", 10000);

        params.put("oaid", DeviceIdHelper.getInstance().getOaid());
        params.put("vaid", DeviceIdHelper.getInstance().getVaid());
        params.put("aaid", DeviceIdHelper.getInstance().getAaid());

        params.put("osversion", Build.VERSION.SDK_INT);
        params.put("toutiaooaid", DeviceUtil.getToutiaoOaid());
        params.put("toutiaochannelid", DeviceUtil.getStoredChannel());

        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            params.put("userid", UserSession.getUserId());
        }
        if (!TextUtils.isEmpty(UserSession.getUserName())) {
            params.put("username", UserSession.getUserName());
        }
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            params.put("token", UrlEncodeUtil.encode(RSAUtil.getRSAEncrypt(UserSession.getToken())));
        }
        if (!TextUtils.isEmpty(UserSession.getUserChannelId())) {
            params.put("userchannelid", UserSession.getUserChannelId());
        }
        if (!TextUtils.isEmpty(UserSession.getAltId())) {
            params.put("altid", UserSession.getAltId());
        }
        if (!TextUtils.isEmpty(DeviceUtil.getBrandType())) {
            params.put("brandtype", DeviceUtil.getBrandType());
        }
        return params;
    }

    @Override
    public String getGetRequestParams() {
        // A fresh map is built on each call, so the removals below never affect later requests.
        LinkedHashMap<String, Object> sParams = buildCommonParams();
        String paramsJson = "";
        if (paramList != null) {
            int length = paramList.size();
            length = paramList.size();
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < length; i++) {
                    HashMap<String, Object> paramMap = paramList.get(i);
                    JSONObject jsonObject = new JSONObject();
                    for (String id : paramMap.keySet()) {
                        // A key found in any per-call map is dropped from the top-level
                        // parameters, so it is sent only inside "params". For example, a map
                        // holding "userid" removes the top-level userid.
                        sParams.remove(id);
                        jsonObject.put(id, paramMap.get(id));
                    }
                    array.put(jsonObject);
                }
                // If any put throws, paramsJson stays empty, and both "params" and the sign then
                // use the empty string.
                paramsJson = array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "params" is added after the common keys, so it lands near the end of the query, just
            // before "sign".
            sParams.put("params",
                    UrlEncodeUtil.encode(paramsJson));
        }


        // The MD5 input is the app key, app id, channel and the JSON text before it is encoded.
        // The server has to hash the same raw JSON.
        sParams.put("sign",
                UrlEncodeUtil.encode(MD5Util.getMd5(AppContextHolder.getAppKey()
                        + AppContextHolder.getAppId()
                        + DeviceUtil.getChannel() + paramsJson)));
        String params = buildQueryString(true, sParams);
        LogUtil.d("request", getBaseUrl() + params);
        return params;
    }

    /**
     * Returns "" for a null or empty map, with no prefix. Otherwise it starts with "?" when first
     * is true and "&" when false. Values are added through their toString() without further
     * encoding, so callers encode them beforehand. For example, {a=1, b=2} with first=true gives
     * "?a=1&b=2".
     */
    public static String buildQueryString(boolean first,
                                          LinkedHashMap<String, Object> paramsMap) {
        if (paramsMap == null || paramsMap.size() <= 0) {
            return "";
        }

        StringBuilder queryString = new StringBuilder();
        queryString.append(first ? "?" : "&");

        Iterator iterator = paramsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = paramsMap.get(key);
            queryString.append(key).append("=").append(value).append("&");
        }
        // Every pair is followed by "&", so the last character is always that trailing separator,
        // and it is removed here.
        queryString.deleteCharAt(queryString.length() - 1);
        return queryString.toString();
    }

    public void setParamList(ArrayList<HashMap<String, Object>> paramList) {
        this.paramList = paramList;
    }
}
