package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stand-in for the ipaynow plugin (the vendor SDK is not available here). Only the members the SDK calls.
 * pay answers "not paid": respCode "02" (user cancelled), delivered on the main thread, unless a test has
 * set another outcome with {@link #setNextResult(String, String, String)} for the next call.
 */
public class IpaynowPlugin {

    public static final String CODE_CANCELLED = "02";

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    // 下一次pay的结果，用过一次后恢复为取消
    private static String nextRespCode = CODE_CANCELLED;
    private static String nextErrorCode = "";
    private static String nextRespMsg = "用户取消";

    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook: the result the next pay call delivers (respCode "00" paid, "01" failed, "02" cancelled,
     * "03" unknown). Applies to one call only.
     */
    public static synchronized void setNextResult(String respCode, String errorCode, String respMsg) {
        nextRespCode = respCode;
        nextErrorCode = errorCode;
        nextRespMsg = respMsg;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        final ResponseParams params = new ResponseParams();
        synchronized (IpaynowPlugin.class) {
            params.respCode = nextRespCode;
            params.errorCode = nextErrorCode;
            params.respMsg = nextRespMsg;
            nextRespCode = CODE_CANCELLED;
            nextErrorCode = "";
            nextRespMsg = "用户取消";
        }
        final ReceivePayResult target = receiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(params);
            }
        });
    }
}
