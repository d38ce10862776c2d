/*
 * Describes one HTTP request; HttpClientExecutor reads its URL, type, POST body and the two
 * timeouts to build and run the call.
 */
package com.brivivia.framework.http;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 请求包，描述一次HTTP请求
 */
public interface RequestPackage {

    /**
     * 请求类型，1为GET，其它为POST
     */
    int getRequestType();

    /**
     * POST请求体
     */
    RequestBody getPostRequestBody();

    /**
     * 连接超时（秒）
     */
    int getConnTimeOut();

    /**
     * 读写超时（秒）
     */
    int getDataTimeOut();

    /**
     * 重试次数
     */
    int getRetryTimes();

    HashMap<String, String> getSettings();

    /**
     * 请求头
     */
    HashMap<String, String> getRequestHeaders();

    /**
     * 请求地址
     */
    String getRequestUrl();

    /**
     * GET请求参数
     */
    String getGetRequestParams();

    /**
     * 接口基础地址
     */
    String getBaseUrl();
}
