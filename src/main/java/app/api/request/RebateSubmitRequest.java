/*
 * Submits a rebate application as one command-704 entry built from an order id, a
 * RebateRecordInfo, an optype and a record id, and sends it to the configured host. onSuccess
 * treats any 704 reply as success without reading its data.
 */
package app.api.request;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

import com.brivivia.sdk.common.entity.RebateRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请返利
 */
public class RebateSubmitRequest extends ApiRequestHandler {
    public static class RebateBaseUrl extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message) {
        // There is no data check, so an empty 704 payload still counts as success.
        if (cmd == 704) {
            setSuccess(true);
        }
        return true;
    }

    public RebateSubmitRequest submitRebate(String orderId, RebateRecordInfo rebateInfo, int optype, String recordId) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("cmd", 704);
        map.put("orderid", orderId);
        map.put("servername", rebateInfo.getServer());
        map.put("role", rebateInfo.getRole());
        map.put("rolename", rebateInfo.getRoleName());
        map.put("remark", rebateInfo.getRemark());
        map.put("optype", optype);
        map.put("id", recordId);
        // stepid is sent only when a sub-account is present with a non-empty alt id; otherwise the
        // key is left out entirely.
        if (rebateInfo.getSubAccountInfo() != null && !TextUtils.isEmpty(rebateInfo.getSubAccountInfo().getAltId())) {
            map.put("stepid", rebateInfo.getSubAccountInfo().getAltId());
        }
        list.add(map);
        send(new RebateBaseUrl(), list);
        return this;
    }


}
