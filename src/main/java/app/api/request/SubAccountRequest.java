/*
 * Fetches details of one alt account by its altid under command 121 and parses the reply into a
 * SubAccountInfo held in subAccount, read back through getSubAccount.
 */
package app.api.request;

import com.brivivia.sdk.common.entity.SubAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class SubAccountRequest extends ApiRequestHandler
{
    public SubAccountInfo subAccount;

    public SubAccountRequest requestSubAccount(String altid)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();
        HashMap<String, Object> p = new HashMap<>();
        p.put("cmd", 121); // 小号信息
        p.put("altid", altid);
        params.add(p);

        send(new SubAccountApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // The data is not checked for emptiness before parsing, so whatever parseJson returns for
        // an empty reply is stored and success is still set.
        if (cmd == 121) {
            setSubAccount(SubAccountInfo.parseJson(data));
            setSuccess(true);
        }
        return true;
    }

    public SubAccountInfo getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(SubAccountInfo subAccount) {
        this.subAccount = subAccount;
    }

    public static class SubAccountApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
