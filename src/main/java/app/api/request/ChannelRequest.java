/*
 * Sends command 810 with a channel id and keeps the raw response text as statsConfig.
 * requestChannel builds one parameter map, hands it to send with a ChannelApi endpoint and returns
 * this; onSuccess then stores the data and marks success.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class ChannelRequest extends ApiRequestHandler
{
    public String statsConfig;

    public ChannelRequest requestChannel(String channelId)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 810);
        p.put("statischannelid", channelId);
        params.add(p);
        send(new ChannelApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // The data string is stored unparsed and unchecked, so an empty response still counts as
        // success.
        if (cmd == 810) {
            setStatsConfig(data);
            setSuccess(true);
        }
        return true;
    }

    public void setStatsConfig(String statsConfig) {
        this.statsConfig = statsConfig;
    }

    public String getStatsConfig() {
        return statsConfig;
    }

    public static class ChannelApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
