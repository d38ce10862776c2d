/*
 * Sends two commands in one batch: 113 with username, encrypted token, name and idcard, and 117
 * with only its cmd key. The 113 reply fills state, tip and the message. A 117 reply with
 * non-empty data is parsed as a UserInfo, saved through UserSession.saveUser and announced with a
 * USER_INFO_CHANGED broadcast. Each reply is handled by its id, and only the 113 branch sets
 * success.
 */
package app.api.request;

import android.content.Intent;
import android.text.TextUtils;

import com.brivivia.framework.utils.BroadcastUtil;
import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.core.SDKActions;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.user.UserSession;

/**
 * 描述：实名认证
 */
public class RealNameVerifyRequest extends ApiRequestHandler {
    public int state;
    public String tip;

    public RealNameVerifyRequest requestRealName(String username, String token, String name, String idcard) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 113);
        param1.put("username", username);
        param1.put("token", RSAUtil.getRSAEncrypt(token));
        param1.put("name", name);
        param1.put("idcard", idcard);
        params.add(param1);

        // Putting 117 in the same list lets the user info be fetched within the same send.
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("cmd", 117);
        params.add(param2);

        send(new RealNameConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 113) {
            try {
                // Any exception while parsing, including from empty or null data, is caught below
                // and leaves state, tip, the message and success unchanged.
                JSONObject jsonObject = new JSONObject(data);
                setState(jsonObject.optInt("state"));
                setTip(jsonObject.optString("tip"));
                // Keeps the server message on the handler along with tip.
                setMessage(message);
                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == 117) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    UserInfo user = UserInfo.fromJson(data);
                    // Saving and broadcasting happen only for a non-null user. If saving throws,
                    // the broadcast is skipped too.
                    if (user != null) {
                        UserSession.saveUser(user);
                        BroadcastUtil.sendBroadcast(new Intent(SDKActions.USER_INFO_CHANGED));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return true;
    }

    public static class RealNameConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getState() {
        return state;
    }

    public String getTip() {
        return tip;
    }
}
