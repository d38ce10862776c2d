/*
 * Sends command 108 with a phone number, a new password and an SMS code; the last two pass through
 * RSAUtil.getRSAEncrypt. A 108 reply sets success, and its data is not read.
 */
package app.api.request;

import com.brivivia.framework.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：重置密码
 */
public class PasswordResetRequest extends ApiRequestHandler {

    /**
     * Arguments arrive as phone, smscode, newpwd. Since the last two are both Strings, swapping
     * them at a call site would send the code as the password without any compile error.
     */
    public PasswordResetRequest requestPasswordReset(String phone, String smscode, String newpwd){
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 108);
        param1.put("phone", phone);
        param1.put("password", RSAUtil.getRSAEncrypt(newpwd));
        param1.put("smscode", RSAUtil.getRSAEncrypt(smscode));
        params.add(param1);

        send(new PasswordResetConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // Returns true for every id; only 108 sets success.
        if (id == 108){
            setSuccess(true);
        }
        return true;
    }

    public static class PasswordResetConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
