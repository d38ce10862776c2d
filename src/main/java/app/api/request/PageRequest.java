/*
 * Fetches one page of a list API and parses it into a PageResult of the given item class.
 * requestPage records the command and class, fills the shared params map, wraps it in a
 * one-element list and sends it through PageConfig, which takes its base URL from ApiConfig.
 * onSuccess parses the response only when it belongs to this command. Extra parameters from
 * addParam must be added before requestPage, and they stay in the map for later calls on the same
 * instance.
 */
package app.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.list.ApiRequest;
import app.list.ApiRequestHandler;
import app.push.PageResult;

/**
 * 描述：分页请求
 */
public class PageRequest<M> extends ApiRequestHandler {

    public int cmd;
    public Class<M> dataClass;
    public HashMap<String, Object> params = new HashMap<>();
    public PageResult<M> pageResult;

    /**
     * 请求一页数据（同步）
     *
     * @param cmd        接口号
     * @param page       页码（从1开始）
     * @param lastCursor 上一页返回的游标（第一页为"0"）
     * @param pageSize   分页大小
     * @param cls        数据类型
     */
    public PageRequest<M> requestPage(int cmd, int page, String lastCursor, int pageSize, Class<M> cls) {
        this.cmd = cmd;
        this.dataClass = cls;
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        params.put("cmd", cmd);
        params.put("page", page);
        params.put("cursor", lastCursor);
        params.put("pagesize", pageSize);
        list.add(params);
        // The method is marked as synchronous, so getPageResult and the success flag can be read
        // once this call returns.
        send(new PageConfig(), list);
        return this;
    }

    /**
     * 添加额外参数
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public boolean onSuccess(int id, String data, String message) {
        // A response for another id or with empty data leaves pageResult null and the success flag
        // unset.
        if (id == cmd && !TextUtils.isEmpty(data)) {
            pageResult = PageResult.parse(data, dataClass);
            setSuccess(true);
        }
        return true;
    }

    public PageResult<M> getPageResult() {
        return pageResult;
    }

    public static class PageConfig extends ApiRequest {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
