/*
 * Sends command 112 with a username and the token passed through RSAUtil.getRSAEncrypt. It reads
 * state, name and idcard from the JSON reply into public fields. Callers read them through the
 * getters once success is set.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：实名认证状态查询
 */
public class RealNameStatusRequest extends ApiRequestHandler {

    /**
     * Filled by optInt, so it is 0 when the reply omits state, the same value it holds before any
     * reply.
     */
    public int state;
    /**
     * name and idcard come from optString and are empty strings, not null, when their keys are
     * missing.
     */
    public String name;
    public String idcard;

    public RealNameStatusRequest requestRealNameStatus(String username, String token){
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 112);
        param1.put("username", username);
        param1.put("token", RSAUtil.getRSAEncrypt(token));
        params.add(param1);

        send(new RealNameStatusConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 112){
            if (!TextUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    setState(jsonObject.optInt("state"));
                    setName(jsonObject.optString("name"));
                    setIdcard(jsonObject.optString("idcard"));
                    // Success is set only after all three fields are written, so a true flag means
                    // each one holds this reply's values.
                    setSuccess(true);
                } catch (JSONException e) {
                    // Malformed JSON is only logged. Fields and success keep their earlier values,
                    // and the method still returns true.
                    e.printStackTrace();

                }
            }
        }
        return true;
    }

    public static class RealNameStatusConfig extends ApiRequest{
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
