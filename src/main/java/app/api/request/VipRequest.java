/*
 * Requests VIP information under command 803 with no arguments and parses the reply into a VipInfo
 * held in vipInfo. requestVip sends through VipApi and returns this, and getVipInfo reads the
 * result once success is flagged.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.VipInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class VipRequest extends ApiRequestHandler
{
    public VipInfo vipInfo;

    public VipRequest requestVip()
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<>();
        p.put("cmd", 803);
        params.add(p);

        send(new VipApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // Other commands and empty replies leave vipInfo as it was and success unset.
        if (cmd == 803 && !TextUtils.isEmpty(data)) {
            setVipInfo(VipInfo.parse(data));
            setSuccess(true);
        }
        return true;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public static class VipApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
