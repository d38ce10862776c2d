/*
 * Pays through the ipaynow plugin singleton. The constructor initializes it with the activity, and
 * startPay registers this presenter as the result receiver and submits the order's pay data.
 * onIpaynowTransResult then converts the plugin's response code into PayView callbacks.
 */
package app.pay.presenter;

import app.api.request.PayOrderRequest;

import android.app.Activity;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * 描述：现在支付
 */
public class IpaynowPresenter extends PayPresenter<PayPresenter.PayView> implements ReceivePayResult {

    public IpaynowPresenter(PayView view, Activity activity, PayOrderRequest payOrder) {
        super(view, activity, payOrder);
        IpaynowPlugin.getInstance().init(activity);
    }

    @Override
    public void startPay() {
        // 调用支付接口，获取支付结果
        final String payData = payOrder.getPayData();
        // set receiver
        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(payData);
    }

    /**
     * 接收现在支付结果的回调
     * <p/>
     * [respCode] ： 支付状态码
     * respCode == 00 时，表示支付成功。
     * respCode == 02 时，表示用户取消
     * respCode == 01 时，表示支付失败
     * respCode == 03 时，表示交易状态未知
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        // A missing response is reported as 未支付 rather than as a failure with a code.
        if (responseParams == null) {
            mView.onPayFailed("未支付");
            return;
        }

        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;

        if ("00".equals(respCode)) {
            mView.onPaySuccess();
        } else if ("02".equals(respCode)) {
            mView.onPayCancel();
        } else {
            // Example: respCode 01, errorCode E1 and respMsg M give "交易状态:失败\n错误码:E1原因:M". Code 03
            // leaves out the error code, and any other code, such as 04, gives 支付失败.
            StringBuilder sb = new StringBuilder();
            if ("01".equals(respCode)) {
                sb.append("交易状态:失败");
                sb.append("\n");
                sb.append("错误码:");
                sb.append(errorCode);
                sb.append("原因:");
                sb.append(respMsg);
            } else if ("03".equals(respCode)) {
                sb.append("交易状态:未知");
                sb.append("\n");
                sb.append("原因:");
                sb.append(respMsg);
            } else {
                sb.append("支付失败");
            }
            mView.onPayFailed(sb.toString());
        }
    }
}
