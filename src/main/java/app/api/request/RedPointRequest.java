/*
 * Sends command 801 with a module id list and three time strings. It stores the list that
 * RedPointInfo.parseList builds from a non-empty 801 reply. getRedPoints returns that list, or
 * null before such a reply.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.RedPointInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：红点请求
 */
public class RedPointRequest extends ApiRequestHandler {

    public List<RedPointInfo> redPoints;

    /**
     * All four arguments go out as given: modids under modidlist, and otime under paytime.
     */
    public RedPointRequest requestRedPoints(String modids, String stime, String ptime, String otime) {

        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 801);
        param1.put("modidlist", modids);
        param1.put("stime", stime);
        param1.put("ptime", ptime);
        param1.put("paytime", otime);
        params.add(param1);

        send(new RedPointConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 801) {
            // Empty data leaves the previous list and success unchanged. No try/catch surrounds
            // parseList, so any exception it throws leaves this method.
            if (!TextUtils.isEmpty(data)) {
                setRedPoints(RedPointInfo.parseList(data));
                setSuccess(true);
            }
        }
        return true;
    }

    public static class RedPointConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public List<RedPointInfo> getRedPoints() {
        return redPoints;
    }

    /**
     * Replaces the list reference rather than merging entries.
     */
    public void setRedPoints(List<RedPointInfo> point) {
        this.redPoints = point;
    }
}
