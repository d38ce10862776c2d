/*
 * Sends command 10902 with a user id, a username, and role, server and level details. Any 10902
 * reply marks success, and its data is not read.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：上传角色
 */
public class RoleReportRequest extends ApiRequestHandler {

    public RoleReportRequest requestRoleReport(String userId, String username, String role, String roleName, String serverId, String serverName, String roleLevel) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 10902);
        // Each null argument is replaced by an empty string, so all seven keys are present in
        // every request.
        param1.put("userid", userId == null ? "" : userId);
        param1.put("username", username == null ? "" : username);
        param1.put("role", role == null ? "" : role);
        param1.put("rolename", roleName == null ? "" : roleName);
        param1.put("serverid", serverId == null ? "" : serverId);
        param1.put("servername", serverName == null ? "" : serverName);
        param1.put("rolelevel", roleLevel == null ? "" : roleLevel);
        params.add(param1);

        send(new RoleReportConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // Data and message are ignored; only the id decides success.
        if (id == 10902) {
            setSuccess(true);
        }
        return true;
    }

    public static class RoleReportConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
