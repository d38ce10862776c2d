/*
 * Sends an ApiRequest and interprets the merged response. send() clears the inherited success,
 * message and data fields, stops early with a message when no network is available, and blocks
 * until DeviceIdHelper reports it is ready. Only then does it attach the parameters and hand the
 * request to HttpClientExecutor with this object as the callback. onResponse() reads a JSON array
 * of per-command results and routes each entry by its code to an overridable hook. The boolean
 * each hook returns decides whether the remaining entries are processed.
 */
package app.list;

import app.nav.DeviceIdHelper;

import com.brivivia.framework.debug.LogUtil;
import com.brivivia.framework.http.HttpClientExecutor;
import com.brivivia.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认接口响应处理
 */

public class ApiRequestHandler extends ApiCallback {

    public void send(ApiRequest request, ArrayList<HashMap<String, Object>> paramList) {
        // State is reset first so a failed or offline call does not report an earlier call's
        // result.
        success = false;
        message = null;
        data = null;
        if (!NetworkUtil.isNetworkAvailable()) {
            setMessage("无网络连接，请检查网络配置");
            return;
        }
        // 等待设备标识获取完成
        synchronized (DeviceIdHelper.getInstance()) {
            while (!DeviceIdHelper.getInstance().isReady()) {
                try {
                    DeviceIdHelper.getInstance().wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set just before executing, because getRequestUrl() reads paramList when the URL is
        // built.
        request.setParamList(paramList);
        HttpClientExecutor.request(request, this);
    }

    @Override
    public void onResponse(String content) {
        JSONArray json;
        try {
            json = new JSONArray(content);
            int count = json.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = json.getJSONObject(i);
                int cmd = obj.optInt("cmd");
                int code = obj.optInt("code");
                String msg = obj.optString("message");
                LogUtil.d("response-cmd", "cmd="+cmd + " json="+obj.toString());
                // With code 1 the entry goes to onDataReceived, and a false return stops the loop.
                // Code 200011 always stops after onTokenExpired. Any other code goes to
                // onCodeError, and a true return continues with the next entry.
                switch (code) {
                    case 1:
                        if (!onDataReceived(cmd, obj.optString("data"), msg, obj)) {
                            return;
                        }
                        break;
                    case 200011:
                        onTokenExpired(cmd, msg);
                        return;
                    default:
                        if (!onCodeError(cmd, code, msg)) {
                            return;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Unparsable content or a non-object element ends processing; entries already handled
            // keep their effects.
            e.printStackTrace();
        }
    }

    public void onTokenExpired(int cmd, String msg) {
        setMessage(msg);
    }

    /**
     * Returning false means that, with default hooks, only the first code-1 entry is handled. In
     * [code 1, code 1], the second entry is never read.
     */
    public boolean onSuccess(int cmd, String data, String msg) {
        setMessage(msg);
        setSuccess(true);
        return false;
    }

    public boolean onDataReceived(int cmd, String data, String msg, JSONObject obj) {
        return onSuccess(cmd, data, msg);
    }

    /**
     * Returning true keeps the loop going, so a later error entry overwrites the code and message
     * stored here.
     */
    public boolean onCodeError(int cmd, int code, String msg) {
        setCode(code);
        setMessage(msg);
        return true;
    }
}
