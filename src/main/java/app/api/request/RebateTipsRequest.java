/*
 * Sends commands 805 and 701 together in one call through RebateApi. The reply to 805 is parsed
 * into a RebateIntroInfo and stored in the shared ConfigHolder instance, while the reply to 701
 * becomes the list of strings in items.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.RebateIntroInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiConfig;
import app.config.ConfigHolder;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.push.PageResult;

public class RebateTipsRequest extends ApiRequestHandler
{
    public List<String> items;

    public RebateTipsRequest requestTips()
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 805);
        params.add(p);

        HashMap<String, Object> p2 = new HashMap<String, Object>();
        p2.put("cmd", 701);
        params.add(p2);
        send(new RebateApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // The 805 result is stored without setting success; success depends only on a non-empty
        // 701 reply.
        if (cmd == 805 && !TextUtils.isEmpty(data)) {
            RebateIntroInfo info = RebateIntroInfo.parseJson(data);
            ConfigHolder.getInstance().setRebateIntroInfo(info);
        } else if (cmd==701&&!TextUtils.isEmpty(data)){
            // PageResult.parse reads the data as a page of String values, and getList gives the
            // items.
            setItems(PageResult.parse(data,String.class).getList());
            setSuccess(true);
        }
        return true;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public static class RebateApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
