/*
 * Drives the platform-coin recharge screen and its history screen, using the harness's logged-in
 * session and fake server. The first test checks the amount guard and a paid order end to end,
 * with PayTest's helpers passing the order through the payment channel and confirming its result.
 * The second test seeds twelve paid orders through PayRequest, pages through the history list and
 * checks how its rows are reused.
 */
package com.brivivia.sdk.ui.activity;

import static com.brivivia.sdk.ui.activity.PayTest.confirmedResult;
import static com.brivivia.sdk.ui.activity.PayTest.payThroughChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.request.PayRequest;
import app.device.ResourceIds;
import app.user.UserSession;

import com.brivivia.sdk.GameHarness;
import com.ipaynow.plugin.api.IpaynowPlugin;

import example.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Recharging platform coins (ChargeActivity) and the charge history.
 */
public class ChargeTest extends GameHarness {

    @Test
    public void anEmptyOrZeroAmountIsRefusedAndAPaidOneIsCredited() {
        logIn("player01", "secret01");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // The notice text must begin with the rate label's text followed by a full-width comma.
        assertTrue(charge.noticeText.getText().toString().startsWith(charge.rateText.getText() + "，"));
        charge.wechatPayLayout.performClick();
        charge.customAmountLayout.performClick();
        // An empty field and "0" both count as no amount: each gets the same toast and starts no
        // payment screen for a result.
        for (String amount : new String[] {"", "0"}) {
            charge.customAmountInput.setText(amount);
            charge.chargeButton.performClick();
            assertEquals("请输入充值金额", toast());
            assertNull(shadowOf(charge).getNextStartedActivityForResult());
        }

        charge.customAmountInput.setText("30");
        // The plugin's next answer is set before the click, because the click hands the order to
        // the plugin.
        IpaynowPlugin.setNextResult("00", "", "");
        charge.chargeButton.performClick();
        JSONObject order = payThroughChannel(server, charge);
        // The typed 30 arrives in the order as 3000, a hundred times the entered amount; target
        // and paytype are fixed values.
        assertEquals(2, order.optInt("target"));
        assertEquals(3000, order.optInt("money"));
        assertEquals(13, order.optInt("paytype"));
        // The balance is credited asynchronously, so the label is polled until it reads the paid
        // 30.
        waitFor("the balance label", () -> charge.balanceText.getText().toString().equals("30"));
        confirmedResult().confirmButton.performClick();
        // Confirming the result closes only the result screen; the recharge screen stays open.
        assertFalse(charge.isFinishing());
    }

    @Test
    public void theHistoryListsThePaidOrdersPageByPage() {
        logIn("player01", "secret01");
        server.account("player01").coin = 100;
        // Twelve orders is more than the first page of ten, so a second page has to load.
        for (int i = 0; i < 12; i++) {
            new PayRequest().buildPayRequest(99999, UserSession.getUserName(), UserSession.getToken(),
                    GameActivity.APP_ID, 1, 100, 1, "game-order-" + i, "s-1", "r-1", "勇者", "", "",
                    UserSession.getUserId(), "一区", "12");
        }
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        charge.findViewById(ResourceIds.ViewIds.btn_title_history).performClick();
        ChargeHistoryActivity history = opened(ChargeHistoryActivity.class);
        waitFor("the first page", () -> history.adapter.getDatas().size() == 10);
        // the page's window lays the rows out on screen
        waitFor("the rows laid out", () -> history.recyclerView.getChildCount() > 0);
        View first = history.recyclerView.getChildAt(0);
        Rect shown = new Rect();
        // The first row must be fully on screen: its visible rect is as tall as the row itself.
        assertTrue(first.getGlobalVisibleRect(shown));
        assertEquals(first.getHeight(), shown.height());
        // Scrolling to position 10, past the loaded page, loads the remaining two orders.
        history.recyclerView.smoothScrollToPosition(10);
        waitFor("the second page", () -> history.adapter.getDatas().size() == 12);

        // a row opened, then reused for another record, shows that one closed
        RecyclerView.ViewHolder row = history.adapter.createViewHolder(history.recyclerView, 0);
        history.adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(ResourceIds.ViewIds.layout_header).performClick();
        assertEquals(View.VISIBLE, row.itemView.findViewById(ResourceIds.ViewIds.layout_detail).getVisibility());
        // Rebinding the same holder to record 1 must reset the detail panel to GONE rather than
        // keep record 0's expanded state.
        history.adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(ResourceIds.ViewIds.layout_detail).getVisibility());
    }
}
