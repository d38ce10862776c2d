/*
 * Logs in again with a username and an RSA-encrypted token, sending 103, 802 and 208 in one call
 * through LoginApi. When onTokenExpired is called, it sets tokenExpired and clears the token saved
 * for that user.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.framework.utils.RSAUtil;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.user.UserHolder;

public class TokenLoginRequest extends LoginBaseRequest
{
    public String username;
    public String userKey;
    public boolean tokenExpired;

    public TokenLoginRequest loginByToken(String username, String token, String userKey)
    {
        // username and userKey must be stored before send, because onTokenExpired reads them to
        // find the saved user.
        this.username = username;
        this.userKey = userKey;
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 103);
        p.put("username", username);
        p.put("token", RSAUtil.getRSAEncrypt(token));
        params.add(p);
        HashMap<String, Object> p2 = new HashMap<String, Object>();
        p2.put("cmd", 802);
        p2.put("username", username);
        params.add(p2);
        HashMap<String, Object> p3 = new HashMap<String, Object>();
        p3.put("cmd", 208);
        params.add(p3);
        send(new LoginApi(), params);
        return this;
    }

    public boolean isTokenExpired(){
          return this.tokenExpired;
    }

    @Override
    public void onTokenExpired(int cmd, String msg) {
        super.onTokenExpired(cmd, msg);
        tokenExpired = true;

        // 登录成功后将旧数据清除掉
        UserInfo tempUserInfo;
        // A non-empty userKey selects that stored user; otherwise the current user is checked.
        if (!TextUtils.isEmpty(userKey)) {
            tempUserInfo = UserHolder.getUser(userKey);
        } else {
            tempUserInfo = UserHolder.getCurrentUser();
        }

        // The token is cleared only when the stored user's name equals the name this login used,
        // so another account's saved token is kept.
        if (tempUserInfo != null && username != null && username.equals(tempUserInfo.getUserName())) {
            tempUserInfo.setToken("");
            UserHolder.saveUser(tempUserInfo);
        }
    }
}
