/*
 * Sends one command, 109, carrying a username, a phone number, and the token and SMS code passed
 * through RSAUtil.getRSAEncrypt. A 109 reply with non-empty data is parsed into a UserInfo kept on
 * this handler. Callers read it through getUser once success is set.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：绑定手机号
 */
public class BindPhoneRequest extends ApiRequestHandler {

    /**
     * Stays null until a 109 reply with non-empty data arrives, and then holds whatever
     * UserInfo.fromJson returns.
     */
    public UserInfo user;

    public BindPhoneRequest requestBindPhone(String username, String token, String phone, String smsCode) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 109);
        param1.put("username", username);
        param1.put("token", RSAUtil.getRSAEncrypt(token));
        param1.put("phone", phone);
        param1.put("smscode", RSAUtil.getRSAEncrypt(smsCode));
        params.add(param1);

        send(new BindPhoneConfig(), params);
        return this;
    }


    @Override
    public boolean onSuccess(int id, String data, String message) {
        // Other ids, and a 109 reply with empty data, leave user and the success flag untouched
        // while the method still returns true.
        if (id == 109) {
            if (!TextUtils.isEmpty(data)) {
                setUser(UserInfo.fromJson(data));
                setSuccess(true);
            }
        }
        return true;
    }

    public static class BindPhoneConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
