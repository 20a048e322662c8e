/*
 * Opens MainActivity through Screens.mainController for a student (role 1) or staff (role 2)
 * login. It checks the home tab once the queryRfIndex reply has filled the banner: the request
 * body, the banner, the notice, the badges and the cards for each role. It also checks the screens
 * each role's tiles open, the two-step back exit, that destroying the screen shuts down the
 * banner's executor, and that an expired-session reply leads to login. Every test sets the
 * controller field, and tearDown reads it to destroy the screen if the test did not.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.OnLineBookMealActivity;
import com.ixsalia.activity.SureOrderNumActivity;
import com.ixsalia.activity.TakeMealsActivity;
import com.ixsalia.bean.SureGoodsBean;
import com.ixsalia.home.HomeFragment;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J4: the home tab of MainActivity fills itself from queryRfIndex; its menu depends on the login role. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Every test assigns this, so tearDown always has a screen to inspect.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // the tabs' fragments are app-wide singletons: they join the next MainActivity once this one is gone
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
        StandIn.clear();
        UserSession.setCurrent(null);
    }

    /**
     * Children in the banner container show that the index reply has been applied. Waiting for
     * them keeps tests from reading views before they are filled.
     */
    private MainActivity openMain(String role) throws Exception {
        StandIn.start();
        StandIn.login(role);
        controller = Screens.mainController();
        final MainActivity main = controller.get();
        StandIn.waitFor(() -> main.findViewById(R.id.banner_container) != null
                && ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount() > 0);
        return main;
    }

    @Test
    public void studentHomeShowsTheIndexAndItsEntries() throws Exception {
        // The mark is taken before openMain, so the queryRfIndex sent during setup falls within
        // the marked part of the log.
        int mark = StandIn.mark();
        final MainActivity main = openMain("1");
        // The body carries the merchant id, the user id 10001 and the login role passed to
        // StandIn.login.
        assertTrue(StandIn.since(mark).contains("queryRfIndex {\"merId\":\"880000000000001\",\"usrId\":\"10001\",\"loginRoleType\":\"1\""));
        final ViewPager pager = (ViewPager) main.findViewById(R.id.banner_container_pager);
        // The pager's two pages match the two children of the banner container.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
        assertEquals("本周五午餐供应时间调整为11:00-13:00", ((TextView) main.findViewById(R.id.marquee_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.marquee_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_dot).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_layout1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_entry_image).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_popup_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_layout).getVisibility());
        // For role 1, card_layout1 and card_layout are shown and card_layout2 is hidden; the staff
        // test checks the reverse.
        assertEquals(View.GONE, main.findViewById(R.id.card_layout2).getVisibility());

        // the banner turns by itself every 5 s
        StandIn.waitFor(() -> pager.getCurrentItem() == 1);

        // getNextStartedActivity removes the intent it returns, so each click's check sees only
        // the screen that click started.
        main.findViewById(R.id.bookmeallayout).performClick();
        assertEquals(OnLineBookMealActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_takemeal).performClick();
        assertEquals(TakeMealsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast; a second press right after it finishes the
        // screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingTheAppStopsTheBannerTimer() throws Exception {
        openMain("1");
        // autoScrollExecutor is private, so it is read by reflection. It is fetched before
        // destroy, so the same executor is checked afterward.
        Field field = HomeFragment.class.getDeclaredField("autoScrollExecutor");
        field.setAccessible(true);
        ExecutorService timer = (ExecutorService) field.get(HomeFragment.getInstance());
        controller.pause().stop().destroy();
        assertTrue(timer.isShutdown());
    }

    @Test
    public void staffHomeShowsTheStaffMenuAndChecksTheGoodsReceipt() throws Exception {
        final MainActivity main = openMain("2");
        assertEquals(View.GONE, main.findViewById(R.id.card_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_layout2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_layout1).getVisibility());

        // The staff take-meal tile first sends checkGoodReceive and starts the next screen only
        // after the reply arrives.
        int mark = StandIn.mark();
        main.findViewById(R.id.main_takemeal).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(StandIn.since(mark).contains("checkGoodReceive {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"loginRoleType\":\"2\""));
        Intent sure = shadowOf(main).getNextStartedActivity();
        assertEquals(SureOrderNumActivity.class.getName(), sure.getComponent().getClassName());
        // The reply's receive date and food list are passed to SureOrderNumActivity as extras, and
        // the list holds two SureGoodsBean items.
        assertEquals("2024-09-02", sure.getStringExtra("goodReceiveDate"));
        ArrayList<SureGoodsBean> foods = sure.getParcelableArrayListExtra("foodlist");
        assertEquals(2, foods.size());
        assertEquals("红烧肉套餐", foods.get(0).getGoodName());
    }

    @Test
    public void anExpiredSessionReturnsToLogin() throws Exception {
        StandIn.start();
        // The reply is registered before the screen opens, so the first queryRfIndex gets
        // transStat T.
        StandIn.reply("queryRfIndex", "{\"transStat\":\"T\",\"respMsg\":\"登录已失效，请重新登录\"}");
        StandIn.login("1");
        PreferenceStore userInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "UserInfo");
        // isLoginIn is set to true so that the check at the end shows the expired reply clearing
        // it.
        userInfo.putBoolean("isLoginIn", true);
        controller = Screens.mainController();
        final MainActivity main = controller.get();
        StandIn.waitFor(() -> main.isFinishing());

        // The login intent is read from the application's shadow, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The expired reply also empties the session and shows the server's message as a toast.
        assertEquals("", UserSession.getInstance().getUserId());
        assertFalse(userInfo.getBoolean("isLoginIn", true));
    }
}
