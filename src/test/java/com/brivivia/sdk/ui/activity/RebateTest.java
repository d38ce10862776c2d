/*
 * Tests the rebate screens opened from the account page's rebate row. Orders, rebate text, FAQs
 * and rejections are set up on the backend. openRebateList opens the center and the rebate list
 * and returns the first tab once its intro shows. itemWith waits for a list row holding a given
 * view id, and records reads back the applications the backend has stored. The tests drive
 * applying for one order, merging two, the form's required fields, and applying again for a
 * rejected application from its history and detail.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.panel.FaqFragment;
import app.account.panel.HtmlContentFragment;
import app.account.panel.RebateFragment;
import app.account.panel.RebateTabFragment;
import app.api.request.RebateSubmitRequest;
import app.device.ResourceIds.ViewIds;
import app.nav.IntentRouter;
import app.ui.dialog.ConfirmDialog;

import com.brivivia.sdk.GameHarness;
import com.brivivia.sdk.common.entity.FaqInfo;
import com.brivivia.sdk.common.entity.RebateRecordInfo;

import example.GameActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rebates from the account page's rebate row: the list, applying (single and merged), history, detail and re-apply.
 */
public class RebateTest extends GameHarness {

    /** The account page's rebate row (AccountFragment.tvRebate -> IntentRouter.openCurrentRebateList). */
    private RebateFragment openRebateList() {
        // IntentRouter.openMain starts the center directly, without going through the float
        // window.
        IntentRouter.openMain(game, null);
        opened(SdkMainActivity.class).findViewById(ViewIds.tvRebate).performClick();
        RebateListActivity list = opened(RebateListActivity.class);
        // The list screen's first fragment is the tab host, and the apply list is its
        // rebateFragment.
        RebateTabFragment tabs = (RebateTabFragment) list.getSupportFragmentManager().getFragments().get(0);
        waitFor("the rebate intro", () -> tabs.rebateFragment.introView.getVisibility() == View.VISIBLE);
        return tabs.rebateFragment;
    }

    /** The first list item holding a view with this id. */
    private static View itemWith(RecyclerView list, int id) {
        // A one-element array lets the lambda hand the found row out; the loop stops at the first
        // match, and the wait retries until some child then attached to the list has the id.
        View[] found = new View[1];
        waitFor("a list item", () -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (list.getChildAt(i).findViewById(id) != null) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first order's apply button (RebateAdapter.btn_status -> RebateInfoPresenter.setRebateInfo -> cmd 705). */
    private static void applyFirstOrder(RebateFragment rebates) {
        // The row taken is the first one holding an apply button, and that button is clicked.
        itemWith(rebates.recyclerView, ViewIds.btn_status).findViewById(ViewIds.btn_status).performClick();
    }

    private List<JSONObject> records() {
        return server.rebateRecords("player01");
    }

    @Test
    public void rebateListShowsTheOrdersWithTipsTheIntroAndTheGuide() {
        logIn("player01", "secret01");
        // One order of 12800 must show in the tips as one order for 128.00.
        server.addRebateOrder("player01", GameActivity.APP_ID, 12800, "单日充值满100元返10%", 0);
        server.setFanliText(GameActivity.APP_ID, "<p>返利表：满100返10</p>");
        // Of the two FAQs, only the one added with 1 appears in the guide tab, which therefore
        // holds 1 item.
        server.addFaq(GameActivity.APP_ID, 1, "怎样申请返利？", "在返利申请页点“申请”并填写区服和角色");
        server.addFaq(GameActivity.APP_ID, 0, "忘记密码怎么办？", "用绑定的手机找回");
        RebateFragment rebates = openRebateList();
        assertEquals("单日充值满100元返10%", text(itemWith(rebates.recyclerView, ViewIds.btn_status), ViewIds.tv_title));
        assertTrue(rebates.introView.getText().toString().contains("合并申请"));
        assertEquals(2, rebates.tipsView.getChildCount());
        assertEquals("可申请 1 笔，共 128.00 元", ((TextView) rebates.tipsView.getChildAt(0)).getText().toString());

        RebateTabFragment tabs = (RebateTabFragment) rebates.getParentFragment();
        HtmlContentFragment fanli = (HtmlContentFragment) tabs.tabFragments.get(1);
        waitFor("the rebate table", () -> fanli.contentView.getText().toString().contains("返利表：满100返10"));
        // The guide page is picked through its indicator, and its adapter is checked once it has
        // been created and filled.
        tabs.indicator.getChildAt(2).performClick();
        FaqFragment guide = (FaqFragment) tabs.tabFragments.get(2);
        waitFor("the rebate guide", () -> guide.adapter != null && guide.adapter.getItemCount() == 1);
        assertEquals("怎样申请返利？", ((FaqInfo) guide.adapter.getDataAtIndex(0)).getTitle());

        // the tabs' view built again (taken off and put back) keeps its three pages
        FragmentManager manager = rebates.getActivity().getSupportFragmentManager();
        // Detaching and attaching the tab host rebuilds its view, and the pager must still hold
        // three pages.
        manager.beginTransaction().detach(tabs).commitNow();
        manager.beginTransaction().attach(tabs).commitNow();
        assertEquals(3, tabs.viewPager.getAdapter().getCount());
    }

    @Test
    public void applyingAnOrderSendsTheFormAndReloadsTheList() {
        logIn("player01", "secret01");
        String orderId = server.addRebateOrder("player01", GameActivity.APP_ID, 12800, "首充返利", 0);
        RebateFragment rebates = openRebateList();
        applyFirstOrder(rebates);

        ApplyRebateActivity apply = opened(ApplyRebateActivity.class);
        // The order's 12800 shows on the form as 128元.
        assertEquals("128元", apply.amountView.getText().toString());
        apply.serverNameInput.setText("一区");
        apply.roleNameInput.setText("勇者");
        apply.submitButton.performClick();
        waitFor("the application", () -> records().size() == 1);
        JSONObject record = records().get(0);
        assertEquals("一区", record.optString("servername"));
        assertEquals("勇者", record.optString("rolename"));
        // The application lists exactly this order's id; after success the list reloads empty, a
        // toast shows and the form closes.
        assertEquals("[\"" + orderId + "\"]", record.optJSONArray("orderids").toString());
        waitFor("the list reloaded", () -> rebates.adapter.getItemCount() == 0);
        assertEquals("提交成功", toast());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void severalOrdersOfTheDayCanBeAppliedTogether() {
        logIn("player01", "secret01");
        server.addRebateOrder("player01", GameActivity.APP_ID, 12800, "首充返利", 0);
        server.addRebateOrder("player01", GameActivity.APP_ID, 6400, "首充返利", 0);
        // The sub account's nickname contains a percent sign, and it must appear as written in the
        // merge question.
        server.account("player01").subAccounts.get(0).nickName = "满100%小号";
        RebateFragment rebates = openRebateList();
        applyFirstOrder(rebates);

        waitFor("the merge question", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.contentText.getText().toString().contains("多笔可申请的返利"));
        assertTrue(ask.contentText.getText().toString().contains("满100%小号"));
        assertEquals("合并申请", ask.rightButton.getText().toString());
        ask.rightButton.performClick();
        ApplyRebateActivity apply = opened(ApplyRebateActivity.class);
        // Merged amount: 12800 + 6400 = 19200, shown as 192元 and stored as money 19200 with both
        // order ids.
        assertEquals("192元", apply.amountView.getText().toString());
        apply.serverNameInput.setText("一区");
        apply.roleNameInput.setText("勇者");
        apply.submitButton.performClick();
        waitFor("the merged application", () -> records().size() == 1);
        assertEquals(19200, records().get(0).optInt("money"));
        assertEquals(2, records().get(0).optJSONArray("orderids").length());
        waitFor("the list reloaded", () -> rebates.adapter.getItemCount() == 0);
    }

    @Test
    public void emptyRequiredFieldsAreRefusedBeforeSending() {
        logIn("player01", "secret01");
        // The order is added with 1 as its last argument, and its form then asks for a role ID
        // first; the refusals follow the order role ID, server, role name.
        server.addRebateOrder("player01", GameActivity.APP_ID, 12800, "角色返利", 1);
        RebateFragment rebates = openRebateList();
        applyFirstOrder(rebates);
        ApplyRebateActivity apply = opened(ApplyRebateActivity.class);

        apply.submitButton.performClick();
        assertEquals("请填写返利角色ID", toast());
        apply.roleIdInput.setText("10086");
        apply.submitButton.performClick();
        assertEquals("请输入游戏区服", toast());
        apply.serverNameInput.setText("一区");
        apply.submitButton.performClick();
        assertEquals("请输入角色名", toast());
        // After three refusals no application has reached the backend.
        assertTrue(records().isEmpty());
    }

    @Test
    public void aRejectedApplicationIsAppliedAgainFromItsDetail() {
        logIn("player01", "secret01");
        String orderId = server.addRebateOrder("player01", GameActivity.APP_ID, 12800, "首充返利", 0);
        RebateRecordInfo form = new RebateRecordInfo();
        form.setServer("一区");
        form.setRoleName("勇者");
        // The first application is sent straight through RebateSubmitRequest rather than the UI,
        // and the backend then rejects it with a reason.
        assertTrue(new RebateSubmitRequest().submitRebate(orderId, form, 0, null).isSuccess());
        String id = records().get(0).optString("id");
        server.rejectRebate(id, "角色名与充值账号不符");

        RebateFragment rebates = openRebateList();
        rebates.getActivity().findViewById(ViewIds.btn_rebate_history).performClick();
        RebateHistoryActivity history = opened(RebateHistoryActivity.class);
        assertTrue(history.introText.getText().toString().contains("重新申请"));
        View row = itemWith(history.recyclerView, ViewIds.tv_role_name);
        // The history row shows the rejected state; clicking it opens the detail, which shows the
        // reason and offers applying again.
        assertEquals("驳回", text(row, ViewIds.btn_status));
        row.performClick();

        ApplyDetailActivity detail = opened(ApplyDetailActivity.class);
        assertEquals("角色名与充值账号不符", detail.tipView.getText().toString());
        detail.applyButton.performClick();
        ApplyRebateActivity apply = opened(ApplyRebateActivity.class);
        // The form comes filled in with the rejected application's server and amount.
        assertEquals("一区", apply.serverNameInput.getText().toString());
        assertEquals("128元", apply.amountView.getText().toString());
        apply.roleNameInput.setText("勇者二号");
        apply.submitButton.performClick();
        // Applying again updates the same record: its status becomes 1, the count stays 1 and the
        // role name is the new one; the history list then reloads and the detail closes.
        waitFor("the application again", () -> records().get(0).optInt("status") == 1);
        assertEquals(1, records().size());
        assertEquals("勇者二号", records().get(0).optString("rolename"));
        waitFor("the history reloaded", () -> ((RebateRecordInfo) history.adapter.getDataAtIndex(0)).getStatus() == 1);
        assertTrue(detail.isFinishing());
    }
}
