/*
 * Queries system message state under command 502, passing a long stime, and parses the reply into
 * a SysMsgStateInfo held in sysMsgState. requestSysMsgState sends through SysMsgStateApi and
 * returns this; onSuccess fills the field and flags success.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.SysMsgStateInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class SysMsgStateRequest extends ApiRequestHandler
{
    public SysMsgStateInfo sysMsgState;

    public SysMsgStateRequest requestSysMsgState(long stime)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 502);
        // stime goes into the map as a Long, boxed from the primitive argument.
        p.put("stime", stime);
        params.add(p);
        send(new SysMsgStateApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // An empty or null reply leaves sysMsgState unchanged and success unset, though true is
        // still returned.
        if (cmd == 502 && !TextUtils.isEmpty(data)) {
            setSysMsgState(SysMsgStateInfo.parse(data));
            setSuccess(true);
        }
        return true;
    }

    public SysMsgStateInfo getSysMsgState() {
        return sysMsgState;
    }

    public void setSysMsgState(SysMsgStateInfo sysMsgState) {
        this.sysMsgState = sysMsgState;
    }

    public static class SysMsgStateApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
