/*
 * Places an order paid with platform coin or game coin, using the payment stored in
 * PayStateHolder. startPay shows loading, then builds and sends the request through AsyncLoader.
 * On the result it hides loading and takes one of two paths. On success it records the platform
 * order id, updates the session user's balances and reports success. Otherwise it passes the
 * server's code and message to handleErrorCode. PayStateHolder.startPay must already have set the
 * pay info, type and mode, because load() reads payInfo without a null check.
 */
package app.sdk.core.common.pay.presenter;

import app.api.request.PayRequest;
import app.core.AppContextHolder;
import app.nav.AsyncLoader;
import app.pay.config.PayStateHolder;
import app.pay.presenter.PayPresenter;
import app.user.UserSession;

import android.app.Activity;

import com.brivivia.sdk.api.PayInfo;
import com.brivivia.sdk.common.user.UserInfo;

import java.util.UUID;

/**
 * 描述：平台币、游戏币支付（cmd 203）
 */
public class TradeHelper {
    public TradeCallback callback;

    public TradeHelper(Activity activity, TradeCallback callback) {
        this.callback = callback;
    }

    public void startPay() {
        callback.showLoading();
        AsyncLoader.execute(new AsyncLoader.DataSource<PayRequest>() {
            @Override
            public PayRequest load() {
                PayInfo payInfo = PayStateHolder.getPayInfo();
                int payMode = PayStateHolder.getPayMode();
                // Mode 1 (game order) sends the game's own order id; every other mode sends a
                // random UUID as the app order id.
                String appOrderId = payMode == 1 ? payInfo.getOrderId() : UUID.randomUUID().toString();
                // The coin amount is narrowed by an int cast, so a fractional value such as 12.9
                // is sent as 12.
                return new PayRequest().buildPayRequest(PayStateHolder.getPayType(), UserSession.getUserName(),
                        UserSession.getToken(), AppContextHolder.getAppId(), payMode, payInfo.getMoney(),
                        (int) payInfo.getCoinOfMoney(), appOrderId, payInfo.getServerId(), payInfo.getRoleId(),
                        payInfo.getRoleName(), payInfo.getCoupon(), payInfo.getExt(), UserSession.getUserId(),
                        payInfo.getServerName(), payInfo.getRoleLevel());
            }
        }, new AsyncLoader.ResultCallback<PayRequest>() {
            @Override
            public void onResult(PayRequest request) {
                callback.hideLoading();
                if (request.isSuccess()) {
                    // Stored before onPaySuccess so the success handler can already read it
                    // through getOutOrderId.
                    PayStateHolder.setOrderId(request.getOrderId());
                    // 更新余额
                    UserInfo userInfo = UserSession.getUserInfo();
                    // With no logged-in user the balances are left alone, but success is still
                    // reported.
                    if (userInfo != null) {
                        userInfo.setCoin(request.getCoin());
                        userInfo.setBlackCoin(request.getBlackCoin());
                    }
                    callback.onPaySuccess();
                } else {
                    callback.handleErrorCode(request.getCode(), request.getMessage());
                }
            }
        });
    }

    public interface TradeCallback extends PayPresenter.PayView {
        void handleErrorCode(int code, String message);
    }
}
