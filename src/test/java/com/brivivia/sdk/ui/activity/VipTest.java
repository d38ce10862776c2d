/*
 * Tests buying VIP end to end: it chooses an option, pays through Alipay, and confirms the order.
 * PayTask's one-shot result hook and PayTest's payThroughChannel stand in for the vendor payment.
 * Then the test cuts the network so that the order query fails, and restores it before the user
 * asks to query again.
 */
package com.brivivia.sdk.ui.activity;

import static com.brivivia.sdk.ui.activity.PayTest.payThroughChannel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.VipPayDialog;

import com.alipay.sdk.app.PayTask;
import com.brivivia.sdk.GameHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying VIP (VipActivity, cmd 803) and confirming the order (cmds 202 + 117).
 */
public class VipTest extends GameHarness {

    @Test
    public void vipIsBoughtWithTheAgreementAndATimedOutQueryCanBeRetried() {
        logIn("player01", "secret01");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitFor("the VIP options", () -> vip.optionRecycler.getChildCount() == 2);
        assertEquals(2, vip.privilegeAdapter.getItemCount());
        // Picks the second of the two options, which appears in the order as goodsid "2".
        vip.optionRecycler.getChildAt(1).performClick();
        vip.buyButton.performClick();
        // Buying is refused until the agreement box is checked.
        assertEquals("请先阅读并勾选同意《VIP服务协议》哦～", toast());

        vip.agreeCheckBox.setChecked(true);
        vip.buyButton.performClick();
        // Set just before the pay dialog is used, because the outcome applies to the next payV2
        // call only and then goes back to cancelled.
        PayTask.setNextResultStatus("9000");
        ((VipPayDialog) ShadowDialog.getLatestDialog()).alipayLayout.performClick();
        JSONObject order = payThroughChannel(server, vip);
        assertEquals(3, order.optInt("target"));
        assertEquals("2", order.optString("goodsid"));
        assertEquals(6800, order.optInt("money"));

        // the query finds no network: the user is asked to query again
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network so it can be restored for the retry.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Restored before the retry button is clicked; otherwise the second query would also find
        // no network.
        network.setActiveNetworkInfo(connected);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        waitFor("the purchase", () -> String.valueOf(toast()).startsWith("已成功购买"));
        assertEquals("已成功购买VIP2·1个月,赠送80平台币,已赠送到您的账户中", toast());
        // The server's account now has VIP level 2, the option bought above.
        assertEquals(2, server.account("player01").vip);
    }
}
