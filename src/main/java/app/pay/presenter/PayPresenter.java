/*
 * Abstract base for payment presenters. It keeps the launching activity and the order request as
 * public fields for subclasses; each subclass implements startPay and reports through the PayView
 * callbacks.
 */
package app.pay.presenter;

import app.api.request.PayOrderRequest;

import android.app.Activity;

import com.brivivia.framework.base.BaseWorkerPresenter;

/**
 * 描述：支付抽象类
 */
public abstract class PayPresenter<V> extends BaseWorkerPresenter<V> {
    public PayOrderRequest payOrder;
    public Activity activity;

    public PayPresenter(V view, Activity activity, PayOrderRequest payOrder) {
        super(view);
        this.activity = activity;
        this.payOrder = payOrder;
    }

    public abstract void startPay();

    public interface PayView {
        void showLoading();
        void hideLoading();
        void onPaySuccess();
        void onPayFailed(String msg);
        void onPayCancel();
        void onPayClosed();
    }
}
