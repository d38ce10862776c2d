/*
 * Runs one payment for the host app and hands back a single result. On create it sets up a
 * blocking progress dialog. It then either hands off to TradeHelper or requests an order through
 * OrderPresenter, depending on the pay type stored in PayStateHolder. When the order comes back,
 * onOrderSuccess picks a PayPresenter by the order's pay type and starts it, sometimes after a
 * delay. Each outcome (success, failure, cancel, close, error code) ends in finishWithResult,
 * which reports stats, packs the outcome into an Intent and finishes. PayStateHolder is the shared
 * state behind pay type, amounts and the out order id.
 */
package com.brivivia.sdk.common.pay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.device.AppHelper;
import app.pay.config.PayStateHolder;
import app.pay.presenter.ActivityResultPresenter;
import app.pay.presenter.AlipayPresenter;
import app.pay.presenter.IpaynowPresenter;
import app.pay.presenter.OrderPresenter;
import app.pay.presenter.PayPresenter;
import app.sdk.core.common.pay.presenter.TradeHelper;
import app.push.PushConfig;
import app.report.StatsReporter;
import app.api.request.PayOrderRequest;

import com.brivivia.framework.base.BaseActivity;
import com.brivivia.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.brivivia.sdk.ui.activity.OnlineControlActivity;

/**
 * 描述：充值中心充值
 */
public class PayOrderActivity extends BaseActivity implements
        OrderPresenter.OrderView, TradeHelper.TradeCallback {

    public static boolean sActive = false;

    public ProgressDialog progressDialog;
    /**
     * Time of the last back press while the dialog is up, used to require two presses within 1000
     * ms before giving up.
     */
    public long lastBackTime = 0;

    public PayPresenter presenter;
    public OrderPresenter orderLoader;
    public TradeHelper tradeHelper;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results are forwarded only once onOrderSuccess has created a presenter; any result that
        // arrives before that is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate, since Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside the window must not finish the activity, or the payment would end
        // without a result being set.
        setFinishOnTouchOutside(false);

        initDialog();

        orderLoader = new OrderPresenter(this);
        tradeHelper = new TradeHelper(this, this);
        int payType = PayStateHolder.getPayType();

        // Pay types 99999 and 99998 skip order creation and go straight to TradeHelper; every
        // other type first creates an order.
        if (payType == 99999 || payType == 99998) {
            tradeHelper.startPay();
        } else {
            orderLoader.startOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sActive = false;
        // The dialog is dismissed here so it is not left attached to a destroyed window.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPayClosed() {
        // Result codes used by these callbacks: closed 4, failed 2, cancelled 3, success 1.
        finishWithResult(4, null);
    }

    @Override
    public void onPayFailed(String s) {
        finishWithResult(2, s);
    }

    @Override
    public void onPayCancel() {
        finishWithResult(3, "支付取消");
    }

    @Override
    public void onPaySuccess() {
        finishWithResult(1, "支付成功");
    }

    public final void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled and consumed. Example: presses at
                // t=5000 and t=5600 differ by 600 ms, so the second press finishes with code 2; a
                // second press at t=6200 differs by 1200 ms and only records the new time.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 是否退出该页
                    if (System.currentTimeMillis() - lastBackTime > 1000) {
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        finishWithResult(2, "支付已取消（如果已调出支付界面，请不要支付以免出现掉单的情况~）");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Shown only when AppHelper.isAlive reports the activity alive and the dialog is not
        // already up, so repeated calls do not stack.
        if (AppHelper.isAlive(this) && progressDialog != null
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (AppHelper.isAlive(this) && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // retCode: 1 支付成功, 2 支付失败, 3 支付取消, 4 支付关闭
    public void finishWithResult(int retCode, String msg) {
        // Purchase stats are sent only for success (1) and failure (2); cancel (3) and close (4)
        // are not reported.
        int moneyYuan = PayStateHolder.getPayInfo().getRealMoney();
        if (retCode == 1) {
            StatsReporter.onEventPurchase(PayStateHolder.getPayType(), true, moneyYuan);
        } else if (retCode == 2) {
            StatsReporter.onEventPurchase(PayStateHolder.getPayType(), false, moneyYuan);
        }
        // A null or empty message is replaced, so pay_msg is never empty.
        if (TextUtils.isEmpty(msg)) {
            msg = "unknown msg";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", retCode);
        data.putExtra("pay_msg", msg);
        data.putExtra("pay_outorderid", PayStateHolder.getOutOrderId());
        data.putExtra("pay_type", PayStateHolder.getPayType());
        // The result is always RESULT_OK; the real outcome travels in the pay_result extra.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void handleErrorCode(int code, String message) {
        // Codes 200017, 200018 and 200019 set the tip to the server message and set the type to 3,
        // 2 and 1 respectively. They open OnlineControlActivity and then finish with code 4, so no
        // failure stat is sent. Any other code fails with the server message.
        switch (code) {
            // these codes open the online control page instead of failing the payment
            case 200017:
            case 200018:
            case 200019:
                PushConfig config = new PushConfig();
                config.setState(1);
                config.setTip(message);
                if (code == 200018 || code == 200019) {
                    int type = 2;
                    if (code == 200019) {
                        type = 1;
                    }
                    config.setType(type);
                } else if (code == 200017) {
                    config.setType(3);
                }
                Intent intent = new Intent(this, OnlineControlActivity.class);
                intent.putExtra("key_fcminfo", config);
                startActivity(intent);
                finishWithResult(4, null);
                break;
            default:
                finishWithResult(2, message);
                break;
        }
    }

    @Override
    public void onOrderSuccess(PayOrderRequest request) {
        // The order's amount replaces the real money before the checkout stat, so every later
        // finishWithResult reports the ordered amount.
        PayStateHolder.getPayInfo().setRealMoney(request.getMoney());
        StatsReporter.onEventCheckout(true, PayStateHolder.getPayInfo().getRealMoney());
        // A zero-payment order succeeds at once with the server's message, and no presenter is
        // created.
        if (1 == request.getZeroPayment()) {
            finishWithResult(1, request.getMessage());
            return;
        }

        int payType = request.getPayType();
        // The pay type from the order replaces the stored one, so it decides the presenter and is
        // the value returned in pay_type.
        PayStateHolder.setPayType(payType);
        // Pay types not listed here leave presenter null, which ends in the unknown-paytype
        // failure below.
        if(payType == 2){
            presenter = new AlipayPresenter(this, this, request);
        }else if(payType == 7 || payType == 3){
            presenter = new ActivityResultPresenter(this, this, request);
        }else if(payType == 13 || payType == 12){
            presenter = new IpaynowPresenter(this, this, request);
        }else if(payType == 20 || payType == 16) {
            presenter = new WeiXinPluginPresenter(this, this, request);
        }

        if (presenter != null) {
            boolean preBeforePay = false;
            boolean appReported = AppHelper.isFromApp();
            boolean needReport = StatsReporter.reportByApp;
            // When AppHelper.isFromApp is false and reportByApp is set, startPay waits
            // retryIntervalMs + 1000 ms behind the loading dialog. For example, 2000 becomes 3000
            // ms. The runnable rechecks isAlive because the user may have backed out in the
            // meantime.
            if (!appReported && needReport) {
                preBeforePay = true;
                showLoading();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppHelper.isAlive(PayOrderActivity.this)) {
                            return; // 等待期间已取消支付
                        }
                        hideLoading();
                        presenter.startPay();
                    }
                }, StatsReporter.retryIntervalMs + 1000);
            }
            // Without the delay, payment starts at once, but only if the activity survived order
            // creation.
            if (!preBeforePay && AppHelper.isAlive(this)) { // 下单期间已取消支付时不再调起
                presenter.startPay();
            }
        } else {
            finishWithResult(2, "支付失败(unknow paytype)");
        }
    }

    @Override
    public void onOrderFailed(int code, String message) {
        handleErrorCode(code, message);
        // handleErrorCode may already have finished the activity. This stat uses getMoney because
        // no order amount came back to set the real money.
        StatsReporter.onEventCheckout(false, PayStateHolder.getPayInfo().getMoney());
    }

}
