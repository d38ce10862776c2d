/*
 * Tests the float window that the SDK adds to the game's window manager and the personal center
 * (SdkMainActivity) that it opens. Helpers pick the SDK's views out of the window manager, tap the
 * float button to get the menu window, and open the center, waiting for its list pages to show.
 * The tests cover the login requirement and unread red points, the bottom bar's five pages, and
 * the account page's rows and red dot. They also cover the float switch and debug dialog, and a
 * sub-account switch reaching the game's login listener.
 */
package com.brivivia.sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.device.ResourceIds.ViewIds;
import app.list.ListFragment;
import app.user.UserSession;

import backend.Model;

import com.android.internal.policy.DecorView;
import com.brivivia.sdk.GameHarness;
import com.brivivia.sdk.api.SDKApi;
import com.brivivia.sdk.common.entity.RedPointInfo;
import com.brivivia.sdk.ui.widget.RedPointImageView;

import example.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float window a game shows after login, and the personal center behind it.
 */
public class PersonalCenterTest extends GameHarness {

    /** The windows the SDK added on the game (the float button, then the menu while open). */
    static List<View> floatWindows(Context game) {
        List<View> views = new ArrayList<>();
        // The window manager also holds the activity's own DecorView; dropping it leaves only the
        // SDK's windows in the order they were added, so index 0 is the float button and index 1
        // the menu.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (!(view instanceof DecorView)) {
                views.add(view);
            }
        }
        return views;
    }

    /** The game's float button shows the float window; a tap on it opens the menu. */
    static View openFloatMenu(GameActivity game) {
        game.floatButton.performClick();
        idle();
        // A down and then an up at the origin, dispatched straight to the float button, act as the
        // tap that adds the menu as the second window.
        View button = floatWindows(game).get(0);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return floatWindows(game).get(1);
    }

    /** Opens the personal center from the float menu and waits until its lists have loaded. */
    static SdkMainActivity openCenter(GameActivity game) {
        openFloatMenu(game).findViewById(ViewIds.MENU_BUTTON).performClick();
        SdkMainActivity main = opened(SdkMainActivity.class);
        // Pages 1, 3 and 4 are cast to ListFragment and count as loaded once their list is
        // visible; the other pages are not waited for.
        for (int i : new int[] {1, 3, 4}) {
            RecyclerView list = ((ListFragment<?, ?>) main.fragments.get(i)).recyclerView;
            waitFor("page " + i, () -> list.getVisibility() == View.VISIBLE);
        }
        return main;
    }

    @Test
    public void floatWindowNeedsLoginShowsUnreadRedPointsAndOpensBothCenters() {
        // Before login the float button adds no window at all.
        game.floatButton.performClick();
        idle();
        assertTrue(floatWindows(game).isEmpty());

        logIn("player01", "secret01");
        // One unread message must light the center button's red point, and the service button's
        // point is shown as well.
        server.addMessage("player01", "欢迎", "欢迎来到游戏", null);
        View menu = openFloatMenu(game);
        RedPointImageView center = menu.findViewById(ViewIds.MENU_BUTTON);
        waitFor("the red points", () -> center.isRedPointShown());
        assertTrue(((RedPointImageView) menu.findViewById(ViewIds.MENU_SECOND_BUTTON)).isRedPointShown());
        center.performClick();
        Intent main = started(SdkMainActivity.class);
        // The center is started with the red point state in KEY_DATA; the click also closed the
        // menu, leaving only the float button's window.
        assertEquals(1, ((RedPointInfo) main.getParcelableExtra("KEY_DATA")).getState());
        assertEquals(1, floatWindows(game).size());

        openFloatMenu(game).findViewById(ViewIds.MENU_SECOND_BUTTON).performClick();
        started(ServiceCenterActivity.class);
        // removeFloatView takes every SDK window off the game, so the next openFloatMenu builds
        // the float window from scratch.
        SDKApi.removeFloatView();
        idle();
        assertTrue(floatWindows(game).isEmpty());

        // shown again: the service red point was read, the unread message is not
        View again = openFloatMenu(game);
        // The service center has been opened, so its red point is now off, while the message is
        // still unread and keeps the center's point on.
        waitFor("the red points", ((RedPointImageView) again.findViewById(ViewIds.MENU_BUTTON))::isRedPointShown);
        assertFalse(((RedPointImageView) again.findViewById(ViewIds.MENU_SECOND_BUTTON)).isRedPointShown());
    }

    @Test
    public void bottomBarSwitchesBetweenTheFivePages() {
        logIn("player01", "secret01");
        SdkMainActivity main = openCenter(game);
        assertEquals(5, main.viewPager.getAdapter().getCount());
        assertEquals("个人中心", main.titleTextView.getText().toString());
        main.findViewById(ViewIds.tabThird).performClick();
        idle();
        // tabThird is page index 2 of the pager; setting the pager directly to 4 must also move
        // the bottom bar's tab and the title.
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("礼包中心", main.titleTextView.getText().toString());
        main.viewPager.setCurrentItem(4);
        idle();
        assertEquals("开服表", main.titleTextView.getText().toString());
        assertEquals(4, main.bottomBar.currentTab);
    }

    @Test
    public void accountPageShowsTheUserAndItsRowsOpenTheirScreens() {
        logIn("player01", "secret01");
        Model.Account account = server.account("player01");
        account.phone = "13800138000";
        account.idCard = "110101199001011234";
        account.vip = 2;
        // The account fields were changed on the server, so reloadUser refreshes the session
        // before the center reads them.
        reloadUser("player01", "secret01");
        server.addMessage("player01", "欢迎", "欢迎来到游戏", null);
        game.floatButton.performClick();
        idle();
        // The float button's own red point is waited for before the center opens, so the account
        // page starts with its red dot shown.
        waitFor("the red points", ((RedPointImageView) floatWindows(game).get(0))::isRedPointShown);
        SdkMainActivity main = openCenter(game);
        View page = main.fragments.get(0).getView();
        assertEquals("player01", text(page, ViewIds.tvNickname));
        assertEquals("账号：player01", text(page, ViewIds.tvAccount));
        // The phone is masked by keeping its first three and last four digits and starring the
        // middle four.
        assertEquals("138****8000", text(page, ViewIds.tvMobile));
        assertEquals("已实名", text(page, ViewIds.tvRealNameStatus));
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.ivLevel).getVisibility());

        // rows and screens are parallel arrays: the row at index i must be shown and must start
        // screens[i]; layoutSecurity leads to VipActivity.
        int[] rows = {ViewIds.layoutGift, ViewIds.layoutSubAccount, ViewIds.layoutSecurity, ViewIds.layoutBindPhone,
                ViewIds.layoutIdentity, ViewIds.layoutModifyPwd, ViewIds.layoutFeedback, ViewIds.layoutNotice,
                ViewIds.tvCharge, ViewIds.tvRebate};
        Class<?>[] screens = {MyGiftListActivity.class, SubAccountActivity.class, VipActivity.class,
                ReBindPhoneActivity.class, IdentityCollectNewActivity.class, ModifyPwdActivity.class,
                ServiceCenterActivity.class, PersonalMsgActivity.class, ChargeActivity.class, RebateListActivity.class};
        View redDot = page.findViewById(ViewIds.ivRedDot);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        for (int i = 0; i < rows.length; i++) {
            View row = page.findViewById(rows[i]);
            assertTrue("row " + i + " is shown", row.isShown());
            row.performClick();
            started(screens[i]);
        }
        // Once the rows have been opened, the notice row among them, the red dot is hidden.
        assertEquals(View.GONE, redDot.getVisibility());
        // read: the next personal center has no red dot for the same message; the VIP row can be switched off
        account.showVipIcon = 0;
        reloadUser("player01", "secret01");
        main.finish();
        main = openCenter(game);
        assertEquals(View.GONE, main.fragments.get(0).getView().findViewById(ViewIds.ivRedDot).getVisibility());
        assertFalse(main.fragments.get(0).getView().findViewById(ViewIds.layoutSecurity).isShown());
    }

    @Test
    public void floatSwitchHidesAndShowsTheFloatWindowAndAvatarOpensTheDebugDialog() {
        logIn("player01", "secret01");
        SdkMainActivity main = openCenter(game);
        View page = main.fragments.get(0).getView();
        View floatButton = floatWindows(game).get(0);
        // The float row hides the float button and shows a toast, and the switch shows it again;
        // the window stays added and only its visibility changes.
        page.findViewById(ViewIds.layoutFloat).performClick();
        idle();
        assertEquals(View.GONE, floatButton.getVisibility());
        assertEquals("悬浮图标已隐藏", toast());
        page.findViewById(ViewIds.switchFloat).performClick();
        idle();
        assertEquals(View.VISIBLE, floatButton.getVisibility());

        View avatar = page.findViewById(ViewIds.ivAvatar);
        // The first long press shows no dialog, and the second opens the debug dialog; its
        // test-environment button switches ApiConfig.host and closes the dialog.
        avatar.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        avatar.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_env_test).performClick();
        assertEquals("t.api.service.example", ApiConfig.host);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subAccountSwitchedInGameReachesTheGamesLoginListener() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.loginButton.performClick();
        logIn("player01", "secret01");
        // The second sub account is added on the server, and reloadUser makes the session list it,
        // so item 1 of the sub-account list is that one.
        Model.SubAccount second = server.addSubAccount("player01", GameActivity.APP_ID, "小号2");
        reloadUser("player01", "secret01");
        SdkMainActivity main = openCenter(game);
        main.fragments.get(0).getView().findViewById(ViewIds.layoutSubAccount).performClick();
        SubAccountActivity subAccounts = opened(SubAccountActivity.class);
        item(subAccounts.subAccountView.recyclerView, 1).performClick();
        // Picking it calls the game's login listener with its cpUid and appToken, sets the
        // session's alt id, and closes both the sub-account screen and the center.
        waitFor("the game's login callback", () -> second.cpUid.equals(game.loggedInUid));
        assertEquals(second.appToken, game.loggedInToken);
        assertEquals(String.valueOf(second.altId), UserSession.getAltId());
        assertTrue(main.isFinishing() && subAccounts.isFinishing());
    }
}
