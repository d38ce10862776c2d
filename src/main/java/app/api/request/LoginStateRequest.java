/*
 * Asks the server to check the login state under command 802 and saves the returned configuration.
 * refresh records whether the session is logged in when the call is made, and onSuccess keeps the
 * reply only if that state is unchanged when it arrives. LoginStateApi gives this call 3 retries
 * and connect and data timeouts of 10.
 */
package app.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.device.AppHelper;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.user.UserSession;

public class LoginStateRequest extends ApiRequestHandler
{
    public boolean loggedIn = false;

    public LoginStateRequest refresh()
    {
        loggedIn = UserSession.isLoggedIn();
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 802); // 验证登录状态
        // The username is sent only when logged in with a non-empty name; otherwise only the
        // command goes.
        if (loggedIn && !TextUtils.isEmpty(UserSession.getUserName())) {
            p.put("username", UserSession.getUserName());
        }
        params.add(p);
        send(new LoginStateApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        if (cmd == 802 && !TextUtils.isEmpty(data)) {
            // A login or logout between send and reply makes this false, so a reply meant for the
            // old state is dropped.
            if (UserSession.isLoggedIn() == loggedIn) {
                AppHelper.saveConfig(this, data);
                setSuccess(true);
            }
        }
        return true;
    }

    public static class LoginStateApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }

        @Override
        public int getRetryTimes()
        {
            return 3;
        }

        @Override
        public int getConnTimeOut()
        {
            return 10;
        }

        @Override
        public int getDataTimeOut()
        {
            return 10;
        }
    }
}
