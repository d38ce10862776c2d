/*
 * Sends command 401 with a username, the token passed through RSAUtil.getRSAEncrypt, a phone
 * number and an integer optype. Any 401 reply marks success, and its data is not read.
 */
package app.api.request;

import com.brivivia.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：获取验证码请求
 */
public class SmsCodeRequest extends ApiRequestHandler {

    public SmsCodeRequest requestSmsCode(String username, String token, String phone, int optype) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 401);
        param1.put("username", username);
        param1.put("token", RSAUtil.getRSAEncrypt(token));
        param1.put("phone", phone);
        // optype goes out as the int it was given; nothing in this class checks or maps it.
        param1.put("optype", optype);
        params.add(param1);

        send(new SmsCodeConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // Returns true for every id; only 401 sets success.
        if (id == 401) {
            setSuccess(true);
        }
        return true;
    }

    public static class SmsCodeConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
