/*
 * Tests the game's pay flow end to end: the game's pay button, the login, real-name and phone
 * gates, PayActivity's order page, and each way of paying through PayOrderActivity. Static helpers
 * run PayOrderActivity or CouponChooseActivity as a child that returns a result to the page. They
 * can also make the backend mark the newest order paid, and wait for the result dialog to confirm
 * it. The tests then check the orders, coins and coupon the backend recorded, and
 * game.payFinishedCount, which counts the game's pay-finished callbacks.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.api.request.PayOrderRequest;
import app.device.ResourceIds;
import app.pay.presenter.ActivityResultPresenter;
import app.report.StatsReporter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RechargeResultDialog;

import com.alipay.sdk.app.PayTask;
import com.brivivia.sdk.GameHarness;
import com.brivivia.sdk.common.pay.activity.PayOrderActivity;
import com.brivivia.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.ipaynow.plugin.api.IpaynowPlugin;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's order: SDKApi.pay, its gates, the pay page and the ways to pay it.
 */
public class PayTest extends GameHarness {

    /** Runs the screen that the host started for a result and hands its result back, as Android does. */
    static <T extends Activity> void runForResult(Activity host, Class<T> screen, Consumer<T> whileOpen) {
        // The host must already have started this screen for a result; the assert fails if the
        // next started intent names any other screen.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The child is built from that very intent, so it sees the extras the host sent, and
        // setup() brings it to the resumed state.
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        whileOpen.accept(activity);
        // The result is read only after the child has finished, so its result code and intent are
        // final when they are handed back.
        waitFor(screen.getSimpleName() + " to finish", activity::isFinishing);
        // Handing the result back plays the host's onActivityResult; idle() then runs whatever the
        // host posts in response, such as the result dialog or a toast.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        idle();
    }

    static void pay(Activity host) {
        // Nothing is done while the child is open, so the result the chosen channel returns
        // decides the outcome.
        runForResult(host, PayOrderActivity.class, activity -> { });
    }

    /** Pays through PayOrderActivity while the payment channel tells the server that the new order is paid. */
    static JSONObject payThroughChannel(BackendServer server, Activity host) {
        // before is the order count before paying; the code takes index before as the order this
        // payment creates.
        int before = server.orders("player01").size();
        runForResult(host, PayOrderActivity.class, activity -> {
            waitFor("the order", () -> server.orders("player01").size() > before);
            // The server marks the new order paid while the child is still open, so the paid state
            // is already there when the page queries the order.
            server.channelPaid(server.orders("player01").get(before).optString("orderid"));
        });
        return server.orders("player01").get(before);
    }

    /** The result dialog once the order query (cmds 202 + 117) has confirmed the payment. */
    static RechargeResultDialog confirmedResult() {
        RechargeResultDialog dialog = (RechargeResultDialog) ShadowDialog.getLatestDialog();
        // The dialog is taken at once, but its text reaches the success wording only after the
        // asynchronous order query returns.
        waitFor("the order query", () -> dialog.contentText.getText().toString().startsWith("支付成功"));
        return dialog;
    }

    /** The pay page that SDKApi.pay opens, loaded (cmds 301, 205, 206, 105). */
    PayActivity openPayPage() {
        game.payButton.performClick();
        PayActivity page = opened(PayActivity.class);
        // A positive requiredAmount is taken as the sign that the page's loading requests have
        // answered.
        waitFor("the order", () -> page.requiredAmount > 0);
        return page;
    }

    @Test
    public void payNeedsALoginAndPassesTheRealNameAndPhoneGates() {
        // Without a login the pay button only shows a toast, and take finds no started intent at
        // all.
        game.payButton.performClick();
        assertEquals("请先登录", toast());
        assertNull(take(intent -> true));

        logIn("player01", "secret01");
        // Each gate is switched on alone through config and then off again, so the next click gets
        // through to the following gate.
        setConfig("controlinfo.realnameauth_pay", 2);
        game.payButton.performClick();
        started(IdentityCollectNewActivity.class);
        assertEquals("根据国家相关规定，充值前请先完成实名认证。", toast());

        setConfig("controlinfo.realnameauth_pay", 0);
        setConfig("controlinfo.bindphonestate_pay", 1);
        game.payButton.performClick();
        started(BindPhoneActivity.class);

        setConfig("controlinfo.bindphonestate_pay", 0);
        // With every gate off the page opens; the account gets 100 coins and two coupons, of which
        // the page counts only one as usable for the 6-yuan order.
        server.account("player01").coin = 100;
        server.addCoupon("player01", 100, 500);
        server.addCoupon("player01", 100, 1000);
        PayActivity page = openPayPage();
        assertEquals("player01", page.userNameTextView.getText().toString());
        assertEquals("6元", page.totalAmountTextView.getText().toString());
        assertEquals("余额：100", page.walletBalanceTextView.getText().toString());
        assertEquals("有 1 张可用代金券", page.couponTextView.getText().toString());
    }

    @Test
    public void alipayCancelledCanBePaidAgainAndTheOrderIsConfirmed() {
        logIn("player01", "secret01");
        PayActivity page = openPayPage();
        // Alipay is the method already picked when the page opens.
        assertTrue(page.alipayCheckBox.isChecked());
        page.payButton.performClick();
        // Before any PayTask result is set, the attempt ends as cancelled, and the order stays on
        // the server with state 0 and paytype 2.
        pay(page);
        assertEquals("已取消支付", toast());
        JSONObject order = server.orders("player01").get(0);
        assertEquals(2, order.optInt("paytype"));
        assertEquals(0, order.optInt("state"));

        // The same page can pay again: the next PayTask result is set, the server marks the new
        // order paid, and the query confirms it.
        PayTask.setNextResultStatus("9000");
        page.payButton.performClick();
        payThroughChannel(server, page);
        confirmedResult();
    }

    @Test
    public void wechatPaidIsConfirmedAndTheResultDialogEndsThePageForTheGame() {
        logIn("player01", "secret01");
        PayActivity page = openPayPage();
        // Tapping the WeChat row moves the single choice from Alipay to WeChat.
        page.wechatLayout.performClick();
        assertTrue(page.wechatCheckBox.isChecked() && !page.alipayCheckBox.isChecked());
        IpaynowPlugin.setNextResult("00", "", "");
        page.payButton.performClick();
        assertEquals(13, payThroughChannel(server, page).optInt("paytype"));
        RechargeResultDialog dialog = confirmedResult();
        // The game hears nothing while the result dialog is up; only its confirm button closes the
        // page and fires the callback, once.
        assertEquals(0, game.payFinishedCount);
        dialog.confirmButton.performClick();
        idle();
        assertTrue(page.isFinishing());
        assertEquals(1, game.payFinishedCount);
    }

    @Test
    public void leavingThePageTellsTheGameButNotWhilePaying() {
        logIn("player01", "secret01");
        PayActivity page = openPayPage();
        page.payButton.performClick();
        // Back during a payment is refused with a toast and leaves the page open; the payment then
        // completes through pay().
        back(page);
        assertEquals("正在支付中，请稍候...", toast());
        pay(page);
        idle();
        // A finished payment on its own does not count as leaving the page.
        assertEquals(0, game.payFinishedCount);

        // Cancel asks for confirmation; its left button confirms leaving, which closes the page
        // and tells the game once.
        page.cancelButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        idle();
        assertTrue(page.isFinishing());
        assertEquals(1, game.payFinishedCount);
    }

    @Test
    public void cancellingWhileTheOrderIsMadeOrThePayWaitsStartsNoPayment() {
        logIn("player01", "secret01");
        PayActivity page = openPayPage();
        // The first pass cancels before the order request has answered; the second turns on the
        // wait for the game box's report and cancels once the presenter exists, while the payment
        // is held back.
        for (boolean waitForBox : new boolean[] {false, true}) {
            StatsReporter.reportByApp = waitForBox; // the pay then waits a while for the game box's report
            page.payButton.performClick();
            runForResult(page, PayOrderActivity.class, paying -> {
                // With waitForBox false this condition is true at once, so the back presses land
                // while the order is still being made.
                waitFor("the order", () -> !waitForBox || paying.presenter != null);
                KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                paying.progressDialog.dispatchKeyEvent(back);
                paying.progressDialog.dispatchKeyEvent(back);
                // The looper is moved past one report retry interval plus a second, then two more
                // real seconds pass, so any delayed payment start would have run before the
                // child's result is handed back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatsReporter.retryIntervalMs + 1000));
                long later = System.currentTimeMillis() + 2000;
                waitFor("the time a pay would take", () -> System.currentTimeMillis() > later);
            });
            // Both passes must end with the cancel toast; only its start is checked.
            assertTrue(toast().startsWith("支付已取消"));
        }
    }

    /** Pay types the stand-in cannot serve (16/20 the WeChat plugin, 3/7 a result from another screen). */
    @Test
    public void aPluginWithoutDownloadAddressAndAResultWithoutExtrasFailThePayment() {
        logIn("player01", "secret01");
        PayActivity page = openPayPage();
        PayOrderRequest noPlugin = new PayOrderRequest();
        // An empty JSON object as pay data gives the WeChat plugin presenter no download address,
        // so startPay fails and the payment ends as failed.
        noPlugin.setPayData("{}");
        page.payButton.performClick();
        runForResult(page, PayOrderActivity.class,
                paying -> new WeiXinPluginPresenter(paying, paying, noPlugin).startPay());
        assertEquals("支付失败", toast());

        page.payButton.performClick();
        runForResult(page, PayOrderActivity.class, paying -> {
            // The presenter is swapped in before the result arrives, so onActivityResult goes to
            // it; an OK result whose intent has no extras is reported as unpaid.
            paying.presenter = new ActivityResultPresenter(paying, paying, null);
            paying.onActivityResult(0, Activity.RESULT_OK, new Intent());
        });
        assertEquals("未支付", toast());
    }

    @Test
    public void platformCoinsAreDebitedAndTooFewOpenTheRechargePrompt() {
        logIn("player01", "secret01");
        // Worked numbers: 10 coins paying the 6-yuan order leave 4 after the debit.
        server.account("player01").coin = 10;
        PayActivity page = openPayPage();
        page.balanceLayout.performClick();
        assertTrue(page.balanceCheckBox.isChecked());
        page.payButton.performClick();
        pay(page);
        confirmedResult();
        assertEquals(4f, server.account("player01").coin, 0.001);
        assertEquals(99999, server.orders("player01").get(0).optInt("paytype"));

        // The second order needs 6 coins but only 4 remain, so a prompt appears; its right button
        // opens the recharge screen, and the order count stays at 1.
        page.payButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        started(ChargeActivity.class);
        assertEquals(1, server.orders("player01").size());
    }

    /** Picks the first coupon in CouponChooseActivity (cmd 302); the page reloads the payable amount (cmd 206). */
    void chooseCoupon(PayActivity page) {
        // The coupon label opens the chooser for a result; ticking the first item's checkbox
        // finishes the chooser, which runForResult waits for.
        page.couponTextView.performClick();
        runForResult(page, CouponChooseActivity.class, chooser -> {
            // The coupon list fills asynchronously, so the checkbox is waited for before the
            // click.
            waitFor("the coupons", () -> chooser.recyclerView.findViewById(ResourceIds.ViewIds.cb_select) != null);
            chooser.recyclerView.findViewById(ResourceIds.ViewIds.cb_select).performClick();
        });
        // The full 600 must drop to 500 once the page has reloaded with the coupon.
        waitFor("the payable amount", () -> page.requiredAmount == 500);
    }

    @Test
    public void aChosenCouponLowersThePriceAndGoesWithTheOrder() {
        logIn("player01", "secret01");
        String coupon = server.addCoupon("player01", 100, 500);
        PayActivity page = openPayPage();
        chooseCoupon(page);
        // A requiredAmount of 500 shows as 5元, and the order carries the chosen coupon's id and
        // money 500.
        assertEquals("5元", page.totalAmountTextView.getText().toString());
        page.payButton.performClick();
        pay(page);
        JSONObject order = server.orders("player01").get(0);
        assertEquals(coupon, order.optString("coupon"));
        assertEquals(500, order.optInt("money"));
    }

    @Test
    public void gameCoinsDropTheCouponWhenTheConfigSaysSo() {
        // The config is set before login so the pay page sees it when it loads.
        setConfig("otherconfig.allow_blackcoin_coupon", 0);
        logIn("player01", "secret01");
        server.account("player01").blackCoin = 10;
        server.addCoupon("player01", 100, 500);
        PayActivity page = openPayPage();
        chooseCoupon(page);
        // The coin options start collapsed; the first click expands them and the second picks game
        // coins.
        page.coinOptionCollapsedLayout.performClick();
        page.coinOptionLayout.performClick();
        assertTrue(page.gameCoinCheckBox.isChecked());
        // Picking game coins clears the chosen coupon and the amount goes back to the full 600;
        // paying then takes 10 game coins down to 4, and the order has no coupon.
        assertEquals("", page.payInfo.getCoupon());
        waitFor("the full price", () -> page.requiredAmount == 600);
        page.payButton.performClick();
        pay(page);
        confirmedResult();
        assertEquals(4f, server.account("player01").blackCoin, 0.001);
        JSONObject order = server.orders("player01").get(0);
        assertEquals(99998, order.optInt("paytype"));
        assertEquals("", order.optString("coupon"));
    }
}
