/*
 * Looks up push settings for a user name. queryUser sends one command-1101 entry and returns this.
 * onSuccess parses a non-empty 1101 reply with PushConfig.parse into fcmInfo and marks success.
 * The base URL comes from ApiConfig through the nested UserQueryBaseUrl, so it follows whichever
 * host is active when getBaseUrl runs.
 */
package app.api.request;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.push.PushConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查询用户信息
 */
public class UserQueryRequest extends ApiRequestHandler
{
    
    public UserQueryRequest queryUser(String userName) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", 1101);
        map.put("username", userName);
        list.add(map);
        send(new UserQueryBaseUrl(),list);
        return this;
    }

    public PushConfig getFcmInfo() {
        return fcmInfo;
    }

    public void setFcmInfo(PushConfig pushConfig) {
        this.fcmInfo = pushConfig;
    }

    /**
     * Null until a 1101 reply with data is handled.
     */
    public PushConfig fcmInfo;

    @Override
    public boolean onSuccess(int cmd, String data, String desc) {
        // 查询用户信息
        if (cmd == 1101 && !TextUtils.isEmpty(data)) {
            // 更新用户数据
            PushConfig fcmInfo = PushConfig.parse(data);
            setFcmInfo(fcmInfo);
            setSuccess(true);
        }
        return true;
    }

    public static class UserQueryBaseUrl extends ApiRequest
    {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
