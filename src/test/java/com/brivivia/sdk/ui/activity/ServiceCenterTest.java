package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import app.config.ConfigHolder;
import app.device.ResourceIds;

import com.brivivia.sdk.GameHarness;

import example.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The customer service center, its FAQ, and the service dialog of the reset-password page.
 */
public class ServiceCenterTest extends GameHarness {

    @Test
    public void missingServiceInfoIsLoadedAgainWithARetryOnFailure() {
        // Waits for the harness's first config load, so that the cached service info cleared below
        // is not filled in again by that load.
        waitFor("the config", () -> ConfigHolder.getInstance().getServiceInfo() != null);
        // The removed object is kept so it can be put back before the retry.
        JSONObject service = (JSONObject) server.config(GameActivity.APP_ID).remove("serviceinfo");
        ConfigHolder.getInstance().setServiceInfo(null);
        // With no cached service info and none on the server, the page's fetch fails, so it shows
        // the retry view and keeps the content invisible.
        ServiceCenterActivity page = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        waitFor("the retry view", () -> page.findViewById(ResourceIds.ViewIds.RETRY_ICON) != null);
        assertEquals(View.INVISIBLE, page.contentView.getVisibility());

        server.setConfig(GameActivity.APP_ID, "serviceinfo", service);
        ((View) page.findViewById(ResourceIds.ViewIds.RETRY_ICON).getParent()).performClick();
        waitFor("the service info", () -> page.contentView.getVisibility() == View.VISIBLE);
        // This QQ number comes from the restored server config; it is the same number that the QQ
        // chat intent checks in the next test.
        assertEquals("800000001", page.tvQq.getText().toString());
        assertNull(page.findViewById(ResourceIds.ViewIds.RETRY_ICON));
    }

    @Test
    public void theRowsCopyChatDialJoinAndOpenTheFaq() {
        setConfig("serviceinfo.wechat_number", "kefu-wx");
        setConfig("serviceinfo.qqgroup", "123456");
        setConfig("serviceinfo.qqgroupkey", "k-123456");
        ServiceCenterActivity page = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.wechatRow.getVisibility());
        assertEquals(View.VISIBLE, page.rebateQqRow.getVisibility());

        page.wechatLayout.performClick();
        // The WeChat row copies the configured number to the clipboard and tells the user so in a
        // toast.
        assertEquals("kefu-wx", clipboard());
        assertEquals("已复制微信号，请进入微信联系客服", toast());
        page.qqRow.performClick();
        started("the QQ chat", i -> String.valueOf(i.getData()).contains("uin=800000001"));
        page.phoneRow.performClick();
        started("the dialer", i -> Intent.ACTION_DIAL.equals(i.getAction())
                && "tel:400-000-0000".equals(String.valueOf(i.getData())));
        page.qqGroupLayout.performClick();
        // The group intent is matched on the group key set above ("k-123456"), not on the group
        // number.
        started("the QQ group", i -> String.valueOf(i.getData()).endsWith("k-123456"));
        page.feedbackLayout.performClick();
        started(ServiceqFaqActivity.class);
    }

    @Test
    public void theFaqListsTheServiceQuestionsAndExpandsOnTap() {
        server.addFaq(GameActivity.APP_ID, 0, "如何联系客服", "<p>在客服中心联系我们</p>");
        server.addFaq(GameActivity.APP_ID, 1, "如何申请返利", "<p>充值次日申请</p>");
        ServiceqFaqActivity page = Robolectric.buildActivity(ServiceqFaqActivity.class).setup().get();
        waitFor("the question", () -> withText(page.recyclerView, "如何联系客服") != null);
        // Of the two FAQs added, only the one added with 0 is listed; the one added with 1 is not.
        assertNull(withText(page.recyclerView, "如何申请返利"));
        View answer = withText(page.recyclerView, "在客服中心联系我们");
        // Answers start hidden; each tap on the question's parent view toggles the answer between
        // GONE and VISIBLE.
        assertEquals(View.GONE, answer.getVisibility());
        ((View) withText(page.recyclerView, "如何联系客服").getParent()).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        ((View) withText(page.recyclerView, "如何联系客服").getParent()).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void theServiceDialogOfTheResetPasswordPageShowsTheContact() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.switchPage(22);
        // Lets the page switch finish before the reset-password fragment's help icon is used.
        idle();
        login.resetPasswordFragment.helpIcon.performClick();
        ServiceDialogActivity dialog = opened(ServiceDialogActivity.class);
        // This dialog shows a different QQ number than the service center (800000002 rather than
        // 800000001).
        assertEquals("Q  Q：800000002", dialog.tvQqNumber.getText().toString());
        dialog.btnOpenQq.performClick();
        started("the QQ chat", i -> String.valueOf(i.getData()).contains("uin=800000002"));
        dialog.btnCallPhone.performClick();
        started("the dialer", i -> "tel:400-000-0000".equals(String.valueOf(i.getData())));
    }
}
