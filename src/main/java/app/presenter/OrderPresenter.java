/*
 * Places recharge orders and loads payment info for a coupon. submitOrder shows a submitting state
 * and packs the recharge id, coupon code and rate into one ';'-joined string sent as background
 * message 16. The handler splits it back, calls RechargeRequest and reports order details or an
 * error on the UI thread. loadPayInfo runs CouponDiscountRequest through AsyncLoader and delivers
 * the result only while AppHelper.isAlive reports the view alive.
 */
package app.presenter;

import android.os.Message;

import app.api.request.CouponDiscountRequest;
import app.api.request.RechargeRequest;
import app.device.AppHelper;
import app.nav.AsyncLoader;

import com.brivivia.framework.base.BaseWorkerPresenter;

public class OrderPresenter extends BaseWorkerPresenter<OrderPresenter.OrderView> {

    public OrderPresenter(OrderView v) {
        super(v);
    }

    public void submitOrder(String recharge_id, String code, int rate) {
        mView.onSubmitting();
        Message message = obtainBackgroundMessage();
        message.what = 16;
        // For example, id "12", code "ABC" and rate 90 give "12;ABC;90", and an empty code gives
        // "12;;90", which still splits into three fields. A ';' inside the id or code would shift
        // the fields.
        message.obj = recharge_id + ";" + code + ";" + rate;
        // sendToTarget posts the message to the handler set as its target.
        message.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 16: {
                // A payload that is not a String is ignored, and the view gets no callback.
                if (msg != null && msg.obj != null && msg.obj instanceof String) {
                    String[] fields = ((String) msg.obj).split(";");
                    String resId = fields[0];
                    String couponCode = fields[1];
                    // The rate reaches the request as the string it was joined from, not as an
                    // int.
                    String realRate = fields[2];
                    RechargeRequest result = new RechargeRequest().requestRecharge(resId, couponCode, realRate);
                    if (result.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.onOrderLoaded(result.getState(), result.getTotal(), result.getMoney(), result.getDiscount(), result.getCoin());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.onOrderError();
                            }
                        });
                    }
                }
            }
        }
    }

    public interface OrderView {
        void onSubmitting();
        void showPayInfoLoading();
        void onOrderLoaded(int state, int total, int coin, String discount, float coupon);
        void onOrderError();
        void onPayInfoLoaded(CouponDiscountRequest result);
        void onPayInfoFailed();

    }

    public void loadPayInfo(final int resId, final String code) {

        mView.showPayInfoLoading();

        AsyncLoader.execute(new AsyncLoader.DataSource<CouponDiscountRequest>() {
            @Override
            public CouponDiscountRequest load() {
                return new CouponDiscountRequest().requestCouponDiscount(resId, code);
            }
        }, new AsyncLoader.ResultCallback<CouponDiscountRequest>() {
            @Override
            public void onResult(CouponDiscountRequest result) {
                // The result is dropped when the view is no longer alive.
                if (!AppHelper.isAlive(mView)) {
                    return;
                }
                if (result.isSuccess()) {
                    mView.onPayInfoLoaded(result);
                } else {
                    mView.onPayInfoFailed();
                }
            }
        });
    }

}
