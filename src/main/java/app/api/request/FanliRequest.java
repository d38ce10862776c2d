/*
 * Fetches text under command 812, which sends no arguments, and keeps the fanlitxt field of the
 * JSON response in fanliText. The result is read through getFanliText once onSuccess has flagged
 * success.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class FanliRequest extends ApiRequestHandler
{
    public String fanliText;

    public FanliRequest requestFanli()
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("cmd", 812);
        params.add(p);
        send(new FanliApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        if (cmd == 812) {
            // optString gives an empty string for a missing key and does not throw, so only the
            // JSONObject constructor can reach the catch; then fanliText stays unchanged and
            // success is not set.
            try {
                JSONObject jsonObject=new JSONObject(data);
                setFanliText(jsonObject.optString("fanlitxt"));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setFanliText(String fanliText) {
        this.fanliText = fanliText;
    }

    public String getFanliText() {
        return fanliText;
    }

    public static class FanliApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
