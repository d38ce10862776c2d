/*
 * Shows the outcome of one order: show() starts a query for orderId, and the query reports back
 * through the ILoginView callbacks below, each of which rewrites the content text. type picks the
 * title (2 gives the recharge title, anything else the payment one) and decides whether confirming
 * tells the game that paying finished. The dialog ignores the back key and outside taps, so the
 * confirm button is its way out; finishAfterAction decides whether that also finishes the host
 * activity.
 */
package app.ui.dialog;

import app.core.TaskRunner;
import app.device.DeviceUtil;
import app.device.ResourceIds.LayoutIds;
import app.device.ResourceIds.ViewIds;
import app.nav.IntentRouter;
import app.presenter.LoginPresenter2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivivia.sdk.common.entity.DownloadAppTipInfo;

/**
 * 支付结果：向服务器查询订单（cmd 202），显示结果
 * type 1 游戏订单（确定后结束支付页），type 2 平台币充值
 */
public class RechargeResultDialog extends Dialog implements LoginPresenter2.ILoginView, View.OnClickListener {
    public Activity activity;
    public String orderId;
    public int type;
    // 确定后是否关闭所在页面
    public boolean finishAfterAction = true;

    public TextView titleText;
    public TextView contentText;
    public Button confirmButton;

    public LoginPresenter2 orderQuery;

    public RechargeResultDialog(Activity activity, String orderId, int type) {
        super(activity);
        this.activity = activity;
        this.orderId = orderId;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_recharge_result);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleText = (TextView) findViewById(ViewIds.tv_result_title);
        contentText = (TextView) findViewById(ViewIds.tv_result_content);
        confirmButton = (Button) findViewById(ViewIds.btn_result_confirm);
        titleText.setText(type == 2 ? "充值结果" : "支付结果");
        confirmButton.setOnClickListener(this);
        // The dialog itself is the query's view, so every result callback lands on this instance.
        orderQuery = new LoginPresenter2(this);
    }

    public void setFinishAfterAction(boolean finishAfterAction) {
        this.finishAfterAction = finishAfterAction;
    }

    @Override
    public void show() {
        super.show();
        // The query starts only once the dialog is on screen, and each call to show() starts
        // another one.
        orderQuery.login(orderId);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first in every case; with finishAfterAction false nothing else happens.
        dismiss();
        if (finishAfterAction) {
            // Only game orders (type 1) notify the game; a recharge just closes the page.
            if (type == 1) {
                // 支付结束，通知游戏
                TaskRunner.notifyPayFinished();
            }
            activity.finish();
        }
    }

    @Override
    public void showLoading() {
        contentText.setText("正在查询支付结果...");
    }

    @Override
    public void showLoginSuccess(int state, int money, String timeString, String message, DownloadAppTipInfo appTipInfo) {
        StringBuilder sb = new StringBuilder();
        // Example: an empty message and a non-empty timeString give three lines: the default
        // success text, the amount line formatted by DeviceUtil.formatYuan, and the time line. An
        // empty timeString drops the last line.
        sb.append(TextUtils.isEmpty(message) ? "支付成功" : message);
        sb.append("\n金额：").append(DeviceUtil.formatYuan(money)).append("元");
        if (!TextUtils.isEmpty(timeString)) {
            sb.append("\n时间：").append(timeString);
        }
        contentText.setText(sb.toString());
        // The download tip opens only when the result carries one, and only after the text is set.
        if (appTipInfo != null) {
            IntentRouter.openDownloadTip(appTipInfo);
        }
    }

    @Override
    public void showError(String error) {
        contentText.setText(TextUtils.isEmpty(error) ? "查询支付结果失败，请稍后在充值记录中查看" : error);
    }

    @Override
    public void onVerifyRequired() {
        contentText.setText("查询支付结果超时，请稍后在充值记录中查看");
    }
}
