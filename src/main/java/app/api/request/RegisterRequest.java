/*
 * Sends three commands in one batch: 104 with username, encrypted password, name and idcard; 802
 * with the username; and 208 with only its cmd key. The 104 reply yields the UserInfo and message
 * kept here. 802 data goes to AppHelper.saveConfig, and 208 data becomes the pay type list and
 * mode stored in PayTypes. Only the 104 branch sets success.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.pay.entity.PayTypeInfo;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.api.ApiConfig;
import app.device.AppHelper;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.pay.config.PayTypes;

/**
 * 描述：登录请求
 */
public class RegisterRequest extends ApiRequestHandler {

    public UserInfo user;

    /**
     * 登录并获取用户信息
     */
    public RegisterRequest requestRegister(String username, String password, String name, String idcard) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 104);
        param1.put("username", username);
        param1.put("password", RSAUtil.getRSAEncrypt(password));
        param1.put("name", name);
        param1.put("idcard", idcard);
        params.add(param1);

        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("cmd", 802);
        param2.put("username", username);
        params.add(param2);

        HashMap<String, Object> param3 = new HashMap<>();
        param3.put("cmd", 208);
        params.add(param3);

        send(new LoginConfig(), params);
        return this;
    }

    @Override
    public boolean onDataReceived(int id, String data, String message, JSONObject total) {
        if (id == 104) {
            if (!TextUtils.isEmpty(data)) {
                // Empty data on a 104 reply leaves user, the message and success unchanged.
                setUser(UserInfo.fromJson(data));
                setMessage(message);
                setSuccess(true);
            }
        } else if (id == 802) {
            if (!TextUtils.isEmpty(data)){
                // Passes this handler first, with the raw data string as is.
                AppHelper.saveConfig(this, data);
            }
        } else if (id == 208) {
            if (!TextUtils.isEmpty(data)){
                List<PayTypeInfo> payTypes = PayTypeInfo.parseList(data);
                // Pay types are stored before the mode is read, so they are kept even when reading
                // coinstate fails.
                PayTypes.setPayTypes(payTypes);
                try {
                    // optInt gives 0 when coinstate is absent. A null total would throw here; that
                    // exception is caught and the mode is left unchanged.
                    int mode = total.optInt("coinstate");
                    PayTypes.setMode(mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static class LoginConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
