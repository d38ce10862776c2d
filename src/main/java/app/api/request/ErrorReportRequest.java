/*
 * Posts command 901 with a type id, a data id and an error log. Its config overrides the body, the
 * URL and the request type. pendingIds records 901 each time a report is sent.
 */
package app.api.request;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;

/**
 * 描述：错误上报
 */
public class ErrorReportRequest extends ApiRequestHandler {

    /**
     * Gains one 901 entry per requestErrorReport call, so repeated reports leave repeated entries.
     */
    public ArrayList<Integer> pendingIds = new ArrayList<>();
    @Override
    public boolean onSuccess(int id, String data, String message) {

        if (id == 901) {
            setSuccess(true);
            // A 901 reply sets success and returns false; every other id returns true.
            return false;
        }
        return true;
    }


    public ErrorReportRequest requestErrorReport(int type, String dataId, String errorLog) {
        ArrayList<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> param1 = new HashMap<>();
        param1.put("cmd", 901);
        // The type argument goes out under the key id.
        param1.put("id", type);
        param1.put("dataid", dataId);
        param1.put("errorlog", errorLog);
        params.add(param1);
        pendingIds.add(901);

        send(new ErrorReportConfig(), params);
        return this;
    }

    public static class ErrorReportConfig extends ApiRequest {

        public MediaType mediaType;

        public ErrorReportConfig(){
            // Parsed once per config instance and reused for the body it builds.
            mediaType = MediaType.parse("application/x-www-form-urlencoded");
        }

        @Override
        public RequestBody getPostRequestBody() {
            // The body is the same parameter string that getGetRequestParams produces, sent as
            // form-urlencoded content.
            return RequestBody.create(mediaType, getGetRequestParams());
        }

        @Override
        public String getRequestUrl() {
            // The request URL is the base URL alone, with nothing appended here.
            return getBaseUrl();
        }

        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }

        @Override
        public int getRequestType() {
            return 2;
        }
    }

}
