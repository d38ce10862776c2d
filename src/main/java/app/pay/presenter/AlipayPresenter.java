/*
 * Runs an order through the Alipay PayTask on the presenter's background thread and turns the
 * returned result map into PayView callbacks on the UI thread. startPay queues a background
 * message after 300 ms. The background handler brackets the blocking payV2 call with show and hide
 * loading messages, then posts the map to the UI handler under PAY_SUCCESS. There, resultStatus
 * chooses success, cancel or a failure message.
 */
package app.pay.presenter;

import app.api.request.PayOrderRequest;

import app.pay.result.PayResult;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 描述：支付宝支付实现类
 */
public class AlipayPresenter extends PayPresenter<PayPresenter.PayView> {
    private static final int PLUGIN_PAY = 16;    // 启动插件支付
    private static final int SHOW_LOADING = 32;
    private static final int HIDE_LOADING = 34;
    private static final int PAY_SUCCESS = 35;    // 支付结果
    private static final int PAY_FAILED = 36;    // 支付失败
    public AlipayPresenter(PayView view, Activity activity, PayOrderRequest payOrder) {
        super(view, activity, payOrder);
    }

    @Override
    public void startPay() {
        sendEmptyBackgroundMessageDelayed(PLUGIN_PAY, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case PLUGIN_PAY:
                // 调用支付接口，获取支付结果
                final String orderInfo = payOrder.getPayData();
                sendEmptyUiMessage(SHOW_LOADING);
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow returns, which is why it runs in
                // handleBackgroundMessage rather than on the UI thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                sendEmptyUiMessage(HIDE_LOADING);
                Message message = obtainUiMessage();
                // PAY_SUCCESS here only means a result map came back. Whether the payment actually
                // succeeded is decided later from its resultStatus.
                message.what = PAY_SUCCESS;
                message.obj = result;
                message.sendToTarget();
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case SHOW_LOADING:
                mView.showLoading();
                break;
            case HIDE_LOADING:
                mView.hideLoading();
                break;
            case PAY_SUCCESS:
                // A missing or non-map object falls through to the generic 支付失败 message.
                if (msg.obj != null && msg.obj instanceof Map) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Mapping: 9000 is success and 6001 is cancel. 8000 and 6002 fail with their
                    // own messages, and any other status, including null, gives the generic
                    // failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mView.onPaySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            mView.onPayCancel();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            mView.onPayFailed("正在处理交易，请稍候");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            mView.onPayFailed("网络连接错误");
                        } else {
                            mView.onPayFailed("支付失败");
                        }
                    }
                } else {
                    mView.onPayFailed("支付失败");
                }
                break;
            case PAY_FAILED:
                String errorMsg = "支付失败";
                if (msg.obj != null && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }
                mView.onPayFailed(errorMsg);
                break;
        }
    }
}
