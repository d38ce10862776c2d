/*
 * Sends command 807 with a contact string and feedback content. Any 807 reply marks success, and
 * no response data is stored.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：意见反馈
 */
public class FeedbackRequest extends ApiRequestHandler {
    public FeedbackRequest requestFeedback(String contact, String content) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 807);
        // Both values go out as given, with no encryption and no null substitution.
        param1.put("contact", contact);
        param1.put("content", content);
        params.add(param1);

        send(new FeedbackConfig(), params);
        return this;
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // Returns true for every id; only 807 sets success.
        if (id == 807) {
            setSuccess(true);
        }
        return true;
    }

    public static class FeedbackConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
