/*
 * Posts a content string under command 808 through ContentApi and reports only whether the server
 * accepted it; no response data is kept.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

public class ContentRequest extends ApiRequestHandler
{
    public ContentRequest requestContent(String content)
    {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();
        HashMap<String, Object> p = new HashMap<>();
        p.put("cmd", 808);
        p.put("content", content);
        params.add(p);
        send(new ContentApi(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int cmd, String data, String message)
    {
        // Success is flagged only for 808, the data argument is ignored, and true is returned for
        // any command.
        if (cmd == 808) {
            setSuccess(true);
        }
        return true;
    }

    public static class ContentApi extends ApiRequest
    {
        @Override
        public String getBaseUrl()
        {
            return ApiConfig.getBaseUrl();
        }
    }
}
