/*
 * Tests of the personal center's list pages and the adapter under them. Gifts are handed out and
 * copied, pages load in steps of 10 and show empty and retry states, the gift pack keeps its tabs,
 * game activities jump to a web page, coupons show their terms, and server reminders go into the
 * calendar. page and giftList reach into SdkMainActivity.fragments by position: 1 game activities,
 * 2 the gift pack, 3 coupons, 4 servers. Rows and Told drive LoadMoreAdapter without a server.
 * Calendar is an in-memory provider that stands behind the "com.android.calendar" authority.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.panel.GiftListFragment;
import app.account.panel.GiftPackFragment;
import app.api.ApiConfig;
import app.device.CalendarHelper;
import app.device.ResourceIds.ViewIds;
import app.list.ListFragment;
import app.nav.PermissionHelper;
import app.ui.dialog.GiftDialog;
import app.ui.loadmore.LoadMoreAdapter;

import com.brivivia.framework.base.BaseRecyclerAdapter;
import com.brivivia.sdk.GameHarness;
import com.brivivia.sdk.ui.widget.SimpleViewPagerIndicator;

import example.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list pages of the personal center (gifts, game activities, coupons, servers), my gifts and gift details.
 */
public class CenterListsTest extends GameHarness {

    RecyclerView page(SdkMainActivity main, int index) {
        // The cast means only ListFragment positions can be used here; position 2 is the gift pack
        // and goes through giftList.
        return ((ListFragment<?, ?>) main.fragments.get(index)).recyclerView;
    }

    GiftListFragment giftList(SdkMainActivity main, int classId) {
        // tabFragments is indexed by the class id that server.addGift was given.
        GiftListFragment list = (GiftListFragment) ((GiftPackFragment) main.fragments.get(2)).tabFragments.get(classId);
        // The list's view becomes visible once its first page is loaded, so callers get a filled
        // list.
        waitFor("the gifts", () -> list.recyclerView.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void giftCodeIsHandedOutOnceAndAGotGiftCopiesItsCode() {
        // The last argument is the stock, shown as the "剩余" count in the row.
        server.addGift(GameActivity.APP_ID, 0, "新手礼包", 2);
        server.addGift(GameActivity.APP_ID, 1, "充值礼包", 1);
        logIn("player01", "secret01");
        SdkMainActivity main = PersonalCenterTest.openCenter(game);
        RecyclerView free = giftList(main, 0).recyclerView;
        assertEquals("剩余：2", text(item(free, 0), ViewIds.tv_gift_remain));
        item(free, 0).findViewById(ViewIds.btn_gift_action).performClick();
        waitFor("the gift code", () -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
        String code = dialog.code;
        dialog.copyButton.performClick();
        assertEquals(code, clipboard());
        // Copying from the dialog also closes it.
        assertFalse(dialog.isShowing());

        // got: the count went down and the button copies the same code
        View row = item(free, 0);
        assertEquals("剩余：1", text(row, ViewIds.tv_gift_remain));
        assertEquals("复制", text(row, ViewIds.btn_gift_action));
        // The clipboard is cleared first, so the next check proves that this click did the
        // copying.
        clipboard("");
        row.findViewById(ViewIds.btn_gift_action).performClick();
        assertEquals(code, clipboard());
        assertEquals("已复制", toast());

        // the other gift through its detail page
        item(giftList(main, 1).recyclerView, 0).performClick();
        SdkBagDetailActivity bag = opened(SdkBagDetailActivity.class);
        assertEquals("领取礼包", bag.actionButton.getText().toString());
        bag.actionButton.performClick();
        // The first dialog is excluded so that only the new gift's dialog ends the wait.
        waitFor("its code", () -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog() != dialog);
        assertEquals("复制礼包码", bag.actionButton.getText().toString());

        // my gifts: both, each copying its code
        main.findViewById(ViewIds.layoutGift).performClick();
        MyGiftListActivity mine = opened(MyGiftListActivity.class);
        waitFor("my gifts", () -> mine.adapter.getItemCount() == 2);
        clipboard("");
        item(mine.recyclerView, 0).findViewById(ViewIds.btn_gift_action).performClick();
        assertEquals(code, clipboard());
    }

    @Test
    public void pagedListLoadsMoreOnScrollAndShowsEmptyAndRetryStates() {
        // With 25 gifts and pages of 10, the list grows 10 → 20 → 25.
        for (int i = 1; i <= 25; i++) {
            server.addGift(GameActivity.APP_ID, 0, "礼包" + i, 1);
        }
        logIn("player01", "secret01");
        SdkMainActivity main = PersonalCenterTest.openCenter(game);
        // The other class has no gifts, so its only row is the empty tip.
        assertEquals("暂无礼包", text(item(giftList(main, 1).recyclerView, 0), ViewIds.TIP_TEXT));
        GiftListFragment free = giftList(main, 0);
        assertEquals(10, free.adapter.getItemCount());
        for (int count : new int[] {20, 25}) {
            // Scrolling to the end of the list asks for the next page.
            free.recyclerView.smoothScrollToPosition(free.adapter.getItemCount());
            waitFor("the next page", () -> free.adapter.getItemCount() == count);
        }
        assertEquals("礼包25", text(item(free.recyclerView, 24), ViewIds.tv_gift_name));

        // my gifts while the server cannot be reached: retry, then the empty list
        String host = ApiConfig.host;
        // Port 1 refuses the connection, so the request fails and a retry view becomes the second
        // child of the list's parent.
        ApiConfig.host = "127.0.0.1:1";
        main.findViewById(ViewIds.layoutGift).performClick();
        MyGiftListActivity mine = opened(MyGiftListActivity.class);
        ViewGroup frame = (ViewGroup) mine.recyclerView.getParent();
        waitFor("the retry view", () -> frame.getChildCount() == 2 && frame.getChildAt(1).findViewById(ViewIds.RETRY_ICON) != null);
        // The host is restored before the retry click, so the retry reaches the server.
        ApiConfig.host = host;
        frame.getChildAt(1).performClick();
        waitFor("my gifts", () -> mine.recyclerView.getVisibility() == View.VISIBLE);
        // A successful retry removes the retry view. No gift was taken in this test, so the list
        // shows its empty tip.
        assertEquals(1, frame.getChildCount());
        assertTrue(item(mine.recyclerView, 0).findViewById(ViewIds.TIP_TEXT) != null);
    }

    @Test
    public void giftPackKeepsTwoPagesWhenItsViewIsBuiltAgainAndItsIndicatorFollowsNewTitles() {
        logIn("player01", "secret01");
        SdkMainActivity main = PersonalCenterTest.openCenter(game);
        GiftPackFragment pack = (GiftPackFragment) main.fragments.get(2);
        main.getSupportFragmentManager().beginTransaction().detach(pack).commitNow();
        // Detaching and attaching rebuilds the fragment's view, and the pager still has 2 pages
        // afterwards.
        main.getSupportFragmentManager().beginTransaction().attach(pack).commitNow();
        assertEquals(2, pack.mViewPager.getAdapter().getCount());

        // titles set on the laid-out indicator: its tabs share its width
        idle();
        SimpleViewPagerIndicator indicator = pack.mIndicator;
        int width = indicator.getWidth();
        assertTrue(width > 0);
        indicator.setData(new String[] {"免费礼包", "充值礼包", "独家礼包"}, null);
        indicator.onPageScrolled(1, 0f);
        // With 3 tabs each is width/3 wide, and position 1 with offset 0 starts one tab in: for a
        // width of 900 that is 300.
        assertEquals(width / 3, (int) indicator.indicatorOffset);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void pageThatFitsTheScreenLoadsTheNextWithoutAScroll() {
        for (int i = 1; i <= 15; i++) {
            server.addGift(GameActivity.APP_ID, 0, "礼包" + i, 1);
        }
        logIn("player01", "secret01");
        GiftListFragment free = giftList(PersonalCenterTest.openCenter(game), 0);
        waitFor("the second page", () -> free.adapter.getItemCount() == 15);
    }

    /** Rows of plain texts, each its own id. */
    static class Rows extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        @Override
        protected String getItemId(String row) {
            return row;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
    }

    /** What an adapter told its lists. */
    static class Told extends RecyclerView.AdapterDataObserver {
        final List<String> said = new ArrayList<>();

        @Override
        public void onItemRangeChanged(int start, int count) {
            said.add("changed " + start);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            said.add("inserted " + start + "+" + count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            said.add("removed " + start);
        }
    }

    @Test
    public void pagedListTellsRowsAtTheirPlaceBelowTheHeaderAndLoadsOnce() {
        Rows rows = new Rows();
        LoadMoreAdapter list = new LoadMoreAdapter(rows);
        // With showEmptyItem off, an empty list has no items at all instead of a tip row.
        list.showEmptyItem = false;
        assertEquals(0, list.getItemCount());
        // as ListController sets up a list with a header (messages, rebates)
        rows.refreshAllData(Arrays.asList("a", "b", "c"));
        list.setLoadMoreEnabled(true);
        list.setHeaderView(new View(game));
        // Setting the header count on the inner adapter shifts its notifications by one, so they
        // line up with the outer list that has the header at 0.
        rows.setHeaderNum(1);
        RecyclerView view = new RecyclerView(game);
        view.setLayoutManager(new LinearLayoutManager(game));
        view.setAdapter(list);
        view.setAdapter(null);
        view.setAdapter(list);
        // The observer is registered after setup, so only the changes below are recorded.
        Told told = new Told();
        list.registerAdapterDataObserver(told);
        Object[] clicked = {null};
        rows.setItemClickListener((position, row) -> clicked[0] = position + " " + row);

        // With header 0 and rows a, b, c at 1 to 3, the two new rows are inserted at 4. The footer
        // then sits at 1 + 5 = 6 and is told it changed.
        rows.showMoreData(Arrays.asList("d", "e"));
        item(view, 5);
        // Row "a" is inner index 0, which becomes position 1 under the header.
        rows.deleteItemById("a");
        item(view, 2).performClick();
        // Rows are now b, c, d, e, so view position 2 is inner index 1, "c", and the listener
        // receives the inner index.
        assertEquals("1 c", clicked[0]);
        // After the removal the footer is at 1 + 4 = 5, and that position is told the new load
        // state.
        list.applyLoadState(false);
        assertEquals(Arrays.asList("inserted 4+2", "changed 6", "removed 1", "changed 5"), told.said);

        // a page is on its way: the check after scrolling asks for no other
        int[] loads = {0};
        list.setLoadListener(state -> loads[0]++);
        // loading marks a page as already requested.
        list.loading = true;
        list.checkLoadMore(view);
        assertEquals(0, loads[0]);
    }

    @Test
    public void gameActivityOpensItsJump() {
        server.addGameActivity(GameActivity.APP_ID, "七日登录", "热门", "#FF0000", "http://example.com/act");
        logIn("player01", "secret01");
        SdkMainActivity main = PersonalCenterTest.openCenter(game);
        View row = item(page(main, 1), 0);
        assertEquals("热门", text(row, ViewIds.tv_tag));
        row.performClick();
        Intent web = started(GameWebActivity.class);
        // The activity's link is handed to GameWebActivity as "web_url".
        assertEquals("http://example.com/act", web.getStringExtra("web_url"));
    }

    @Test
    public void couponCenterListsTheGamesCoupons() {
        server.addCenterCoupon(GameActivity.APP_ID, 500, 3000, 100);
        logIn("player01", "secret01");
        SdkMainActivity main = PersonalCenterTest.openCenter(game);
        assertEquals(1, ((ListFragment<?, ?>) main.fragments.get(3)).adapter.getItemCount());
        View row = item(page(main, 3), 0);
        assertEquals("满30元减5元", text(row, ViewIds.tv_content));
        // The amounts come out divided by 100: 3000 shows as 30 and 500 as 5.
        assertEquals("满30可用", text(row, ViewIds.tv_condition));
    }

    @Test
    public void upcomingServerReminderAddsAndRemovesACalendarEvent() {
        // The provider is registered under the calendar authority so that CalendarHelper writes
        // into it.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        long now = System.currentTimeMillis() / 1000;
        server.addGameServer(GameActivity.APP_ID, "一区", now - 86400);
        // One server opened a day ago and one opens in a day, 86400 s either way. The upcoming one
        // is row 0, and the opened one's button is hidden.
        server.addGameServer(GameActivity.APP_ID, "二区", now + 86400);
        logIn("player01", "secret01");
        SdkMainActivity main = PersonalCenterTest.openCenter(game);
        RecyclerView servers = page(main, 4);
        assertEquals(View.INVISIBLE, item(servers, 1).findViewById(ViewIds.btn_notify).getVisibility());
        View notify = item(servers, 0).findViewById(ViewIds.btn_notify);
        String title = "《游戏" + GameActivity.APP_ID + "》二区开服啦";
        notify.performClick();
        // asks for the calendar permission first
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.CALENDAR_PERMISSIONS);
        // Permission is granted first and then the result is delivered, so the screen goes on to
        // add the event.
        main.onRequestPermissionsResult(4, PermissionHelper.CALENDAR_PERMISSIONS, new int[] {0, 0});
        assertTrue(CalendarHelper.hasEvent(main, title));
        assertEquals("取消提醒", ((TextView) notify).getText().toString());
        assertEquals("已添加开服提醒，开服前5分钟提醒您", toast());
        // A second click removes the event and restores the button's text.
        notify.performClick();
        assertFalse(CalendarHelper.hasEvent(main, title));
        assertEquals("开服提醒", ((TextView) notify).getText().toString());
    }

    /** The system calendar's tables, kept in memory (rows by _id; events found by title). */
    public static class Calendar extends ContentProvider {
        final Map<String, List<ContentValues>> tables = new HashMap<>();
        long nextId = 1;

        List<ContentValues> table(Uri uri) {
            // A table is created on first use, so queries and deletes on an unknown table work on
            // an empty list.
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title"});
            for (ContentValues row : table(uri)) {
                // Projection and sort order are ignored, and any non-null selection is taken as a
                // title match against args[0].
                if (selection == null || args[0].equals(row.getAsString("title"))) {
                    cursor.addRow(new Object[] {row.getAsLong("_id"), row.getAsString("title")});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The caller's values are copied, so an _id is added without touching them.
            ContentValues row = new ContentValues(values);
            row.put("_id", nextId);
            table(uri).add(row);
            // The returned URI carries the id just given, and nextId moves on after it.
            return ContentUris.withAppendedId(uri, nextId++);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            // The id comes from the URI's last segment, and 1 is returned when any row with it is
            // removed.
            return table(uri).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
