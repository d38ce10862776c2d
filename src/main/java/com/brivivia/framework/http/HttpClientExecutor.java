/*
 * Runs HTTP calls synchronously on the calling thread through OkHttp. Each call builds a client
 * from the shared one with the package's timeouts, so connection resources are shared while
 * timeouts can differ per request. request hands the body text to an ApiCallback, and
 * downloadInCurrThread streams the body in chunks to a listener.
 */
package com.brivivia.framework.http;

import app.list.ApiCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP请求执行（在当前线程同步执行）
 */
public class HttpClientExecutor {

    /**
     * Shared base client; per-request clients derived with newBuilder reuse its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * 下载监听
     */
    public interface IDownloadListener {

        /**
         * The same buffer is passed on each call, so only bytes off to off+len are valid and they
         * must be used before returning; total is -1 when the length is unknown.
         */
        void onProgressChanged(byte[] buffer, int off, int len, int total);

        void onError(Exception e);

        void onFinished();
    }

    /**
     * 执行请求，HTTP 200时回调响应内容
     *
     * @param requestPackage 请求包
     * @param callback       响应回调
     */
    public static void request(RequestPackage requestPackage, ApiCallback callback) {
        // Stays null on any status other than 200 (even another 2xx) or on an error, and then the
        // callback is not called at all.
        String content = null;
        try (Response response = buildClient(requestPackage).newCall(buildRequest(requestPackage)).execute()) {
            if (response.code() == 200) {
                content = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content != null) {
            // Called outside the try, so an exception thrown by the callback is not caught here.
            callback.onResponse(content);
        }
    }

    /**
     * 在当前线程下载
     *
     * @param requestPackage 请求包
     * @param listener       下载监听
     */
    public static void downloadInCurrThread(RequestPackage requestPackage, IDownloadListener listener) {
        try (Response response = buildClient(requestPackage).newCall(buildRequest(requestPackage)).execute()) {
            if (!response.isSuccessful()) {
                // Turns a non-2xx status into an exception so it reaches onError through the same
                // catch.
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the length is unknown; bodies over Integer.MAX_VALUE bytes do
            // not fit the int cast.
            int total = (int) body.contentLength();
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                listener.onProgressChanged(buffer, 0, len, total);
            }
            listener.onFinished();
        } catch (Exception e) {
            // Also receives exceptions thrown by the listener's own onProgressChanged or
            // onFinished.
            listener.onError(e);
        }
    }

    private static OkHttpClient buildClient(RequestPackage requestPackage) {
        // Timeouts are read as seconds, e.g. a connect value of 15 means 15 seconds.
        return sClient.newBuilder()
                .connectTimeout(requestPackage.getConnTimeOut(), TimeUnit.SECONDS)
                .readTimeout(requestPackage.getDataTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(requestPackage.getDataTimeOut(), TimeUnit.SECONDS)
                .build();
    }

    private static Request buildRequest(RequestPackage requestPackage) {
        Request.Builder builder = new Request.Builder().url(requestPackage.getRequestUrl());
        // Only type 1 selects GET; any other value posts getPostRequestBody.
        if (requestPackage.getRequestType() == 1) {
            builder.get();
        } else {
            builder.post(requestPackage.getPostRequestBody());
        }
        return builder.build();
    }
}
