/*
 * Sends command 1001 with no other parameters. On a 1001 reply with non-empty data, it stores the
 * list that PushInfo.parseList builds. getPushes returns that list, or null before such a reply.
 */
package app.api.request;

import android.text.TextUtils;

import com.brivivia.sdk.common.entity.PushInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：推送列表
 */
public class PushListRequest extends ApiRequestHandler {
    /**
     * Replaced as a whole on each successful reply, not appended to.
     */
    public List<PushInfo> pushes;

    @Override
    public boolean onSuccess(int id, String data, String message) {
        if (id == 1001) {
            // Empty data leaves pushes and success unchanged.
            if (!TextUtils.isEmpty(data)) {
                setPushes(PushInfo.parseList(data));
                setSuccess(true);
            }
        }
        return true;
    }

    public List<PushInfo> getPushes() {
        return pushes;
    }

    public PushListRequest requestPushList() {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 1001);
        // Only the cmd key is sent; no username or token goes with this request.
        params.add(param1);

        send(new PushListConfig(), params);
        return this;
    }

    public static class PushListConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }

    public void setPushes(List<PushInfo> infos) {
        this.pushes = infos;
    }
}
