/*
 * Payment presenter whose outcome arrives through onActivityResult. Starting payment only shows
 * the loading view, and the returned intent's resultCode extra decides between success and
 * failure.
 */
package app.pay.presenter;

import app.api.request.PayOrderRequest;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class ActivityResultPresenter extends PayPresenter<PayPresenter.PayView> {
    public ActivityResultPresenter(PayView view, Activity activity, PayOrderRequest payOrder) {
        super(view, activity, payOrder);
    }

    @Override
    public void startPay() {
        mView.showLoading();

        payOrder.getPayData();
        payOrder.getOrderId();
        payOrder.getPayType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            mView.onPayFailed("未支付");
            return;
        }

        // The comparison ignores case, so "SUCCESS" counts as success. A missing or empty extra
        // reports 未支付, the same as a null intent.
        String str = data.getStringExtra("resultCode");
        if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
            mView.onPaySuccess();
        } else {
            mView.onPayFailed("未支付");
        }
    }
}
