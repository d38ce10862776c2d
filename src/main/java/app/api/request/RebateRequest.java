/*
 * Sends command 705 with an order id and an optional step id. From the reply it reads an integer
 * state and an info value, which RebateInfo.parseJson turns into a RebateInfo.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.RebateInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：返利接口
 */
public class RebateRequest extends ApiRequestHandler {
    /**
     * 0 until a 705 reply sets it, and also 0 when the reply lacks state.
     */
    public int state;
    public RebateInfo rebate;


    public RebateRequest requestRebate(String orderId, String stepId) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 705);
        param1.put("orderid", orderId);
        // stepid is left out of the parameters entirely when stepId is null or empty, rather than
        // sent blank.
        if (!TextUtils.isEmpty(stepId)) {
            param1.put("stepid", stepId);
        }
        params.add(param1);

        send(new RebateConfig(), params);

        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 705) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    setState(jsonObject.optInt("state"));
                    // optString turns a nested info object into its JSON text, and whatever
                    // parseJson returns for that text is stored as is.
                    setRebate(RebateInfo.parseJson(jsonObject.optString("info")));
                    setSuccess(true);
                } catch (JSONException e) {
                    // A malformed reply is only logged. state, rebate and success keep their
                    // earlier values, and true is returned.
                    e.printStackTrace();

                }
            }
        }
        return true;
    }

    public static class RebateConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public RebateInfo getRebate() {
        return rebate;
    }

    public int getState() {
        return state;
    }

    public void setRebate(RebateInfo rebate) {
        this.rebate = rebate;
    }
}
