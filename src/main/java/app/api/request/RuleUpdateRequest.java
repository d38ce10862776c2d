/*
 * Sends command 306 with a type and a rule id, each replaced by an empty string when null. The
 * utime_str value from the reply is kept as updateTime.
 */
package app.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：规则更新接口
 */
public class RuleUpdateRequest extends ApiRequestHandler {


    /**
     * Holds the utime_str text as received. It stays null until a 306 reply with data arrives, and
     * is empty when that key is missing.
     */
    public String updateTime;

    public RuleUpdateRequest requestRuleUpdate(String type, String ruleid){
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 306);
        param1.put("type", type == null ? "" : type);
        param1.put("ruleid", ruleid == null ? "" : ruleid);
        params.add(param1);

        send(new RuleUpdateConfig(), params);
        return this;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 306){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String time = jsonObject.optString("utime_str");
                    setUpdateTime(time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success is set even when the JSON fails to parse; in that case updateTime keeps
                // its earlier value.
                setSuccess(true);
                // Returns false for every non-empty 306 reply; empty data and other ids fall
                // through to true.
                return false;
            }
        }
        return true;
    }

    public static class RuleUpdateConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
