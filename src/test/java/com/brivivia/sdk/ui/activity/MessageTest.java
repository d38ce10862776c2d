/*
 * Covers the player's message list, the service-message list, and IntentRouter's handling of the
 * jumps that both lists' buttons carry. The jump and button helpers build the JSON shapes the fake
 * server returns, and follow passes such a jump straight to IntentRouter.handleJump. The tests
 * check that opening a list stores the newest message time as read, that each button or jump
 * starts the expected screen or copies text, and that recycled rows drop old content.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.account.panel.CouponFragment;
import app.account.panel.MessageFragment;
import app.device.AppDataManager;
import app.device.ResourceIds;
import app.nav.IntentRouter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.GameHarness;
import com.brivivia.sdk.common.entity.JumpInfo;
import com.brivivia.sdk.common.entity.MessageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * My messages, service messages, and where their buttons lead.
 */
public class MessageTest extends GameHarness {

    /** A jump of the server's messages: {actid, dataid, url, actdata}. */
    private static JSONObject jump(int actId, String dataId, String url, String actData) throws Exception {
        // actid selects the target; dataid and url carry its argument; actdata carries text such
        // as the code the copy button copies below.
        return new JSONObject().put("actid", actId).put("dataid", dataId).put("url", url).put("actdata", actData);
    }

    private static JSONObject button(String text, JSONObject jump) throws Exception {
        return new JSONObject().put("buttontxt", text).put("actobj", jump);
    }

    @Test
    public void myMessagesSaveTheirReadTimeFollowTheirButtonsAndLeadToServiceMessages() throws Exception {
        logIn("player01", "secret01");
        JSONObject message = server.addMessage("player01", "礼包到账", "<p>请查收礼包</p>", null,
                button("复制礼包码", jump(22, "", "", "GIFT-0001")), button("去领券", jump(4, "", "", "")));
        PersonalMsgActivity page = Robolectric.buildActivity(PersonalMsgActivity.class).setup().get();
        MessageFragment list = (MessageFragment) page.getSupportFragmentManager()
                .findFragmentById(ResourceIds.ViewIds.layoutContent);
        // Waits until the button has been rendered and msgState has been set by the loaded list.
        waitFor("the message", () -> withText(list.getView(), "复制礼包码") != null && list.msgState != null);
        // Showing the list stores this message's time as the read time.
        assertEquals(message.getLong("time"), AppDataManager.getInstance().getMessageReadTime());
        assertEquals(View.VISIBLE, list.iconView.getVisibility());

        // Jump 22 copies its actdata to the clipboard, and jump 4 starts the coupon screen.
        withText(list.getView(), "复制礼包码").performClick();
        assertEquals("GIFT-0001", clipboard());
        withText(list.getView(), "去领券").performClick();
        started(CouponActivity.class);

        // the header: the service messages
        ((View) list.iconView.getParent().getParent()).performClick();
        assertEquals(message.getLong("time"), AppDataManager.getInstance().getSysMsgReadTime());
        opened(ServiceMsgActivity.class);
    }

    @Test
    public void serviceMessagesOpenTheirAction() throws Exception {
        logIn("player01", "secret01");
        // A jump with actid 2 and a url; the row's button opens the url in the in-game web view.
        server.addMessage("player01", "活动", "<p>周末双倍</p>", jump(2, "", "http://127.0.0.1:1/event", ""));
        ServiceMsgActivity page = Robolectric.buildActivity(ServiceMsgActivity.class).setup().get();
        waitFor("the message", () -> withText(page.recyclerView, "点击查看") != null);
        withText(page.recyclerView, "点击查看").performClick();
        GameWebActivity web = opened(GameWebActivity.class);
        assertEquals("http://127.0.0.1:1/event", shadowOf(web.webView).getLastLoadedUrl());
    }

    /** The content a row shows once reused (bound again) for the message without content. */
    private static String reusedContent(BaseRecyclerAdapter adapter, RecyclerView list) {
        // Index of the message without content: 0 if the first message's content is empty,
        // otherwise 1. For example, if the first has content, empty is 1, so the row is bound to 0
        // and then to 1.
        int empty = TextUtils.isEmpty(((MessageInfo) adapter.getDataAtIndex(0)).getContent()) ? 0 : 1;
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1 - empty);
        adapter.bindViewHolder(row, empty);
        // The result must be empty; text left from the first bind would show stale content.
        return text(row.itemView, ResourceIds.ViewIds.tv_content);
    }

    @Test
    public void aRowReusedForAMessageWithoutContentShowsNoOldContent() {
        logIn("player01", "secret01");
        // One message with content and one without, so reusedContent has both kinds to bind.
        server.addMessage("player01", "欢迎", "<p>欢迎来到游戏</p>", null);
        server.addMessage("player01", "通知", "", null);
        PersonalMsgActivity page = Robolectric.buildActivity(PersonalMsgActivity.class).setup().get();
        MessageFragment list = (MessageFragment) page.getSupportFragmentManager()
                .findFragmentById(ResourceIds.ViewIds.layoutContent);
        waitFor("my messages", () -> list.adapter.getItemCount() == 2);
        assertEquals("", reusedContent(list.adapter, list.recyclerView));

        ServiceMsgActivity service = Robolectric.buildActivity(ServiceMsgActivity.class).setup().get();
        waitFor("the service messages", () -> service.adapter.getItemCount() == 2);
        assertEquals("", reusedContent(service.adapter, service.recyclerView));
    }

    private static void follow(int actId, String dataId, String url) throws Exception {
        IntentRouter.handleJump(JumpInfo.fromJson(jump(actId, dataId, url, "").toString()));
    }

    @Test
    public void jumpsOpenEachTargetAndCopyWhereAsked() throws Exception {
        logIn("player01", "secret01");
        // jumps open their screens from the current SDK screen
        Robolectric.buildActivity(ServiceMsgActivity.class).setup();
        // Each pair is an actid and the screen that its jump must start.
        Object[][] screens = {{3, ChargeActivity.class}, {15, RebateListActivity.class}, {18, VipActivity.class},
                {51, ServiceCenterActivity.class}, {57, IdentityCollectNewActivity.class}};
        for (Object[] screen : screens) {
            follow((Integer) screen[0], "", "");
            started((Class<?>) screen[1]);
        }
        // Jump 4 must also open the coupon screen with CouponFragment as its content.
        follow(4, "", "");
        CouponActivity coupons = opened(CouponActivity.class);
        assertTrue(coupons.getSupportFragmentManager().findFragmentById(ResourceIds.ViewIds.layoutContent)
                instanceof CouponFragment);
        // Jump 1 passes its url to an ACTION_VIEW intent, 60 puts dataid into the chat intent's
        // uri, and 61 copies dataid and shows a toast.
        follow(1, "", "http://127.0.0.1:1/");
        started("the browser", i -> Intent.ACTION_VIEW.equals(i.getAction())
                && "http://127.0.0.1:1/".equals(String.valueOf(i.getData())));
        follow(60, "800000002", "");
        started("the QQ chat", i -> String.valueOf(i.getData()).contains("uin=800000002"));
        follow(61, "kefu-wx", "");
        assertEquals("kefu-wx", clipboard());
        assertEquals("已复制微信号，请进入微信联系客服", toast());

        // A null jump is refused with a toast instead of being followed.
        IntentRouter.handleJump(null);
        assertEquals("无跳转数据", toast());
    }
}
