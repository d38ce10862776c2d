/*
 * Places an order on the presenter's background thread and reports the outcome to an OrderView on
 * the UI thread. startOrder queues ORDER_ONLINE after 300 ms. The background handler shows loading
 * and builds the PayOrderRequest from the user session, the app context and the pay state in
 * PayStateHolder. It then hides loading, writes the order id back into PayStateHolder, and posts
 * either the request or its message and code to the UI handler.
 */
package app.pay.presenter;

import app.api.request.PayOrderRequest;
import app.pay.config.PayStateHolder;

import app.core.AppContextHolder;
import app.user.UserSession;

import android.os.Message;

import com.brivivia.framework.base.BaseWorkerPresenter;

import java.util.UUID;

public class OrderPresenter extends BaseWorkerPresenter<OrderPresenter.OrderView> {
    private static final int ORDER_ONLINE = 16;    // 线上下单
    private static final int SHOW_LOADING = 32;
    private static final int HIDE_LOADING = 34;
    private static final int ORDER_SUCCESS = 35;    // 下单成功
    private static final int ORDER_FAILED = 36;    // 下单失败

    public OrderPresenter(OrderView view) {
        super(view);
    }

    public void startOrder() {
        sendEmptyBackgroundMessageDelayed(ORDER_ONLINE, 300);
    }

    /**
     * Reads every value from shared static state, so PayStateHolder's pay type, mode and pay info
     * must be set before startOrder runs, and getPayInfo() must not return null. In mode 1 the
     * caller's order id is reused. In any other mode, for example 0, a fresh random UUID string is
     * made on every call.
     */
    public final PayOrderRequest buildPayOrder() {
        String uid = UserSession.getUserId();
        String token = UserSession.getToken();
        long appId = AppContextHolder.getAppId();
        int payType = PayStateHolder.getPayType();
        int originalMode = PayStateHolder.getPayMode();
        int amount = PayStateHolder.getPayInfo().getMoney();
        String couponCode = PayStateHolder.getPayInfo().getCoupon();
        String goodsId = PayStateHolder.getPayInfo().getGoodsId();
        String altIntro = PayStateHolder.getPayInfo().getAltId();
        String altAppId = PayStateHolder.getPayInfo().getAltAppId();
        String orderId = originalMode == 1 ? PayStateHolder.getPayInfo().getOrderId() : UUID.randomUUID().toString();
        String serverId = PayStateHolder.getPayInfo().getServerId();
        String serverName = PayStateHolder.getPayInfo().getServerName();
        String roleId = PayStateHolder.getPayInfo().getRoleId();
        String roleName = PayStateHolder.getPayInfo().getRoleName();
        String roleLevel = PayStateHolder.getPayInfo().getRoleLevel();
        String ext = PayStateHolder.getPayInfo().getExt();
        // The argument order differs from the order of the locals above and has to match
        // createOrder's parameter list. The returned request carries the success flag, order id,
        // message and code that handleBackgroundMessage reads.
        return new PayOrderRequest().createOrder(UserSession.getUserName(), appId, payType, originalMode, amount,
                orderId, serverId, roleId, roleName, couponCode, goodsId, altIntro,
                altAppId, ext, uid, serverName, roleLevel);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case ORDER_ONLINE:
                //线上下单

                sendEmptyUiMessage(SHOW_LOADING);

                PayOrderRequest payOrderRequest = buildPayOrder();
                sendEmptyUiMessage(HIDE_LOADING);
                // The order id is stored before the success check, so PayStateHolder keeps it even
                // when the order fails.
                PayStateHolder.setOrderId(payOrderRequest.getOrderId());
                if (payOrderRequest.isSuccess()) {
                    Message message = obtainUiMessage();
                    message.what = ORDER_SUCCESS;
                    message.obj = payOrderRequest;
                    message.sendToTarget();
                } else {
                    Message message = obtainUiMessage();
                    message.what = ORDER_FAILED;
                    message.obj = payOrderRequest.getMessage();
                    // The failure code travels in arg1 and the message in obj. handleUiMessage
                    // falls back to 下单失败 when obj is not a string.
                    message.arg1 = payOrderRequest.getCode();
                    message.sendToTarget();
                }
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
            case ORDER_SUCCESS:
                PayOrderRequest orderRequest = (PayOrderRequest) msg.obj;
                mView.onOrderSuccess(orderRequest);
                break;
            case ORDER_FAILED:
                String errorMsg = "下单失败";
                if (msg.obj != null && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }
                mView.onOrderFailed(msg.arg1, errorMsg);
                break;
        }
    }

    public interface OrderView {
        void hideLoading();

        void onOrderFailed(int code, String msg);

        void onOrderSuccess(PayOrderRequest payOrder);

        void showLoading();
    }
}
