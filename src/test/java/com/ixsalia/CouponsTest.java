/*
 * Drives the rewards screen, the coupon list and the coupon picker under Robolectric, with replies
 * scripted through StandIn, which each test starts and logs into before any screen is built. A
 * screen is either reached from the home page, by following the Intent its click started, or built
 * directly; the test then polls StandIn.waitFor until the asynchronous replies have filled the
 * list. Requests are checked by taking StandIn.mark() before an action and searching the text from
 * StandIn.since(mark) for the request name and its JSON body. StandIn.reply replaces the reply for
 * one request name, and StandIn.clear() in the middle of a test makes the following request get
 * the default reply again.
 */
package com.ixsalia;

import static com.ixsalia.Screens.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.LotteryActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.MyCouponActivity;
import com.ixsalia.activity.WebviewActivity;
import com.ixsalia.tickets.AllTicketsListActivity;
import com.ixsalia.tickets.AllticketHelpActivity;
import com.ixsalia.tickets.TicketSelectAactivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

/** J23: my rewards (three tabs, the lottery), the coupon list with its help page and links, the coupon picker. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() throws Exception {
        // Start comes before login, and both run before any activity exists, so every screen sends
        // its first request as the signed-in user; that user is the userId "10001" checked in the
        // request bodies.
        StandIn.start();
        StandIn.login("1");
    }

    @After
    public void tearDown() {
        // Drops the replies set with StandIn.reply so one test's overrides do not reach the next
        // test.
        StandIn.clear();
    }

    /**
     * Reads the text of a TextView inside one list row. An id that is not in the row gives null,
     * and getText then throws NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * SuperRecyclerView wraps a plain RecyclerView. Child counts and getChildAt work on the inner
     * one, and they count only rows that have been laid out, not the adapter's items.
     */
    static RecyclerView rewards(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.recyclerview)).getRecyclerView();
    }

    /**
     * Builds the screen with no extras and waits for three rows: the two coupons of the default
     * reply, then the lottery row at index 2.
     */
    static MyCouponActivity openRewards() throws Exception {
        final MyCouponActivity rewards = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        StandIn.waitFor(() -> rewards(rewards).getChildCount() == 3);
        return rewards;
    }

    @Test
    public void mineCouponsToRewardsThenLottery() throws Exception {
        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_mine).performClick();
        // The condition is already true, so this only gives waitFor one pass, letting queued work
        // from the tab switch run before the coupon entry is clicked.
        StandIn.waitFor(() -> true);
        main.findViewById(R.id.couponLayout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), next.getComponent().getClassName());

        int mark = StandIn.mark();
        // Built from the started Intent rather than a fresh one, so any extras the home page put
        // on it reach the screen.
        final MyCouponActivity rewards = Robolectric.buildActivity(MyCouponActivity.class, next).setup().get();
        StandIn.waitFor(() -> rewards(rewards).getChildCount() == 3);
        // The first tab asks for couponStat "0", page 1 with 20 per page; the later tabs differ
        // only in couponStat.
        assertTrue(StandIn.since(mark).contains("queryMyLotteryDrawList {\"merId\":\"880000000000001\",\"userId\":\"10001\",\"couponStat\":\"0\",\"pageNum\":\"1\",\"pageSize\":\"20\""));
        View first = rewards(rewards).getChildAt(0);
        assertEquals("5.00", text(first, R.id.item_coupon_discount_price_text));
        assertEquals("满20.00元可用", text(first, R.id.item_coupon_start_price_text));
        assertEquals("有效期:2024-10-01至2024-10-31", text(rewards(rewards).getChildAt(1), R.id.item_coupon_time_text));

        // Index 2 is the lottery row. Because the default reply enables the lottery, the click
        // starts LotteryActivity with the reply's URL in the "url" extra, and that page then loads
        // the same URL into its WebView.
        rewards(rewards).getChildAt(2).findViewById(R.id.item_confirm_order_guide_bottom_layout).performClick();
        Intent lottery = shadowOf(rewards).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/lottery", lottery.getStringExtra("url"));
        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, lottery).setup().get();
        assertEquals("http://127.0.0.1:18080/page/lottery",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wvWebview)).getLastLoadedUrl());
    }

    @Test
    public void noLotteryUnlessFlagIsOne() throws Exception {
        // activetyFlg "0" with an empty URL turns the lottery off. The two coupons still give
        // three rows, so openRewards returns, and the lottery row's click must start nothing and
        // only show the toast.
        StandIn.reply("queryMyLotteryDrawList", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"activetyFlg\":\"0\","
                + "\"activetyUrl\":\"\",\"myUserCouponList\":[{\"activName\":\"a\",\"discountPrice\":\"1.00\","
                + "\"startPrice\":\"10.00\",\"validityPeriod\":\"x\"},{\"activName\":\"b\",\"discountPrice\":\"2.00\","
                + "\"startPrice\":\"10.00\",\"validityPeriod\":\"y\"}]}");
        MyCouponActivity rewards = openRewards();
        rewards(rewards).getChildAt(2).findViewById(R.id.item_confirm_order_guide_bottom_layout).performClick();
        assertNull(shadowOf(rewards).getNextStartedActivity());
        assertEquals("暂无抽奖活动，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsLoadOnceThenShowTheirFirstPage() throws Exception {
        final MyCouponActivity rewards = openRewards();
        // The type icon is hidden on the first tab and shown on the second tab, which asks for
        // couponStat "1".
        View icon = rewards(rewards).getChildAt(0).findViewById(R.id.item_file_type_icon_image);
        assertEquals(View.GONE, icon.getVisibility());

        int mark = StandIn.mark();
        rewards.findViewById(R.id.success_container).performClick();
        // mark is reassigned further down, so it is not effectively final; the lambda needs this
        // final copy.
        final int asked = mark;
        // Waiting only on the row count could pass on the first tab's old rows, so the wait also
        // needs the couponStat "1" request in the log.
        StandIn.waitFor(() -> logged(asked, "\"couponStat\":\"1\"") && rewards(rewards).getChildCount() == 3);
        icon = rewards(rewards).getChildAt(0).findViewById(R.id.item_file_type_icon_image);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // back to the first tab and again to the second: both from what was loaded, no request
        mark = StandIn.mark();
        rewards.findViewById(R.id.audit_container).performClick();
        StandIn.waitFor(() -> rewards(rewards).getChildCount() == 3);
        rewards.findViewById(R.id.success_container).performClick();
        StandIn.waitFor(() -> rewards(rewards).getChildCount() == 3);
        // Gives any stray reload time to be logged before the log is checked for its absence.
        Thread.sleep(300);
        assertFalse(StandIn.since(mark).contains("queryMyLotteryDrawList"));
    }

    @Test
    public void eachTabKeepsItsOwnPagesAndReplies() throws Exception {
        // A 20-item first page is a full page, so scrolling to its end asks for page 2.
        StandIn.reply("queryMyLotteryDrawList", StandIn.page("myUserCouponList", 20,
                "{\"activName\":\"a\",\"discountPrice\":\"1.00\",\"startPrice\":\"10.00\"}"));
        final MyCouponActivity rewards = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        final RecyclerView list = rewards(rewards);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 21); // the coupons and the lottery row
        // From here on, the first tab's page 2 gets the default reply, whose two coupons bring the
        // count from 21 to 23.
        StandIn.clear(); // page 2: the stand-in's two coupons
        // Scrolling to position 20, the lottery row after the 20 coupons, is what triggers the
        // next-page load.
        list.scrollToPosition(20);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 23);

        // the second tab's first load is still on its way when the user goes back to the first
        StandIn.reply("queryMyLotteryDrawList", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"myUserCouponList\":["
                + "{\"activName\":\"b\",\"discountPrice\":\"2.00\",\"startPrice\":\"10.00\"}]}");
        int mark = StandIn.mark();
        // Both clicks happen before the second tab's reply can arrive, so the first tab must at
        // once show its own two pages again.
        rewards.findViewById(R.id.success_container).performClick();
        rewards.findViewById(R.id.audit_container).performClick();
        assertEquals(23, list.getAdapter().getItemCount()); // both pages of the first tab
        // Waits until the late reply is logged and its progress dialog is hidden. It must not
        // replace the first tab's 23 rows; the second tab then shows its one coupon plus the
        // lottery row, which makes 2.
        StandIn.waitFor(() -> logged(mark, "\"couponStat\":\"1\"") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(23, list.getAdapter().getItemCount());
        rewards.findViewById(R.id.success_container).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void homeTicketsListHelpAndLinks() throws Exception {
        MainActivity main = Screens.main();
        main.findViewById(R.id.ticket_entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AllTicketsListActivity.class.getName(), next.getComponent().getClassName());

        final AllTicketsListActivity tickets = Robolectric.buildActivity(AllTicketsListActivity.class, next).setup().get();
        final ListView list = (ListView) tickets.findViewById(R.id.tickets_listview);
        // The adapter counts the header and footer too, so three coupons give 5, and coupons sit
        // at positions 1 to 3.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5); // header, three coupons, footer
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("100", text(first, R.id.tv_amount));
        assertEquals("满300元可用", text(first, R.id.tv_ticket_status));
        View discount = list.getAdapter().getView(3, null, list);
        // A discount coupon's value is split at the decimal point across two views: a value of 8.5
        // shows as "8" and ".5".
        assertEquals("8", text(discount, R.id.tv_coupon_amount));
        assertEquals(".5", text(discount, R.id.tv_coupon_amount_float));

        // The coupon at position 1 has a link, so its click opens WebviewActivity with that link.
        // The coupon at position 2 has none, and its click starts nothing.
        list.performItemClick(first, 1, 1);
        Intent web = shadowOf(tickets).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/coupon101", web.getStringExtra("url"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // no link: stays
        assertNull(shadowOf(tickets).getNextStartedActivity());

        tickets.findViewById(R.id.nav_right_button).performClick();
        assertEquals(AllticketHelpActivity.class.getName(),
                shadowOf(tickets).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh: page 1 again, the list rebuilt, not doubled
        final int mark = StandIn.mark();
        // onRefresh is called directly, just as the pull gesture would call it.
        tickets.onRefresh();
        // ListView keeps its own item count until the adapter notifies it. If the emptied rows
        // were never announced, the two counts would differ here and the ListView would throw on
        // its next layout.
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list is told of the emptied rows
        StandIn.waitFor(() -> logged(mark, "queryCouponsList"));
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5);
        // After a refresh the request goes back to page 1, and the count returns to 5 instead of
        // growing to 8.
        assertTrue(StandIn.since(mark).contains("\"pageNum\":\"1\""));
    }

    @Test
    public void aRefusedPageStillLetsTheUserPullAgain() throws Exception {
        // transStat "F" makes the screen show respMsg as a toast. The later refresh must still
        // send a request, so the failed load must not leave loading marked as in progress.
        StandIn.reply("queryCouponsList", "{\"transStat\":\"F\",\"respMsg\":\"系统繁忙\"}");
        AllTicketsListActivity tickets = Robolectric.buildActivity(AllTicketsListActivity.class).setup().get();
        StandIn.waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));

        StandIn.clear();
        final int mark = StandIn.mark();
        tickets.onRefresh();
        StandIn.waitFor(() -> logged(mark, "queryCouponsList"));
    }

    @Test
    public void loadMoreOnlyAfterAFullPageOfTwenty() throws Exception {
        // Builds a full page of 20 coupons, c0 to c19, all of modus "01". With the header and
        // footer the adapter then counts 22.
        StringBuilder page = new StringBuilder("{\"transStat\":\"S\",\"respMsg\":\"成功\",\"couponsList\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"couponsId\":\"c").append(i)
                    .append("\",\"stat\":\"I\",\"couponsName\":\"券\",\"faceValue\":\"5\",\"couponsModus\":\"01\"}");
        }
        StandIn.reply("queryCouponsList", page.append("]}").toString());
        final AllTicketsListActivity tickets = Robolectric.buildActivity(AllTicketsListActivity.class).setup().get();
        final ListView list = (ListView) tickets.findViewById(R.id.tickets_listview);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 22);

        // Position 21 is the footer, after the header at 0 and the 20 coupons.
        View footer = list.getAdapter().getView(21, null, list);

        StandIn.clear(); // the next page holds the three coupons of the stand-in reply
        int mark = StandIn.mark();
        // View.performClick returns true only when an OnClickListener ran. Here the footer loads
        // page 2, and its three coupons bring the count to 25.
        assertTrue(footer.performClick()); // a full page: the footer loads page 2
        StandIn.waitFor(() -> list.getAdapter().getCount() == 25);
        assertTrue(StandIn.since(mark).contains("\"pageNum\":\"2\""));
        // A page of three is shorter than 20, so the footer has no listener any more and
        // performClick returns false.
        assertFalse(footer.performClick()); // three is not a full page: nothing more to load
    }

    @Test
    public void pickerReturnsTheChosenCouponOrNone() throws Exception {
        // The picker receives its coupons as a serializable ArrayList of HashMaps in the
        // "ticketslist" extra.
        ArrayList<Map<String, String>> offered = new ArrayList<Map<String, String>>();
        for (String id : new String[] {"c101", "c102"}) {
            HashMap<String, String> ticket = new HashMap<String, String>();
            ticket.put("couponsId", id);
            ticket.put("couponsModus", "01");
            ticket.put("faceValue", "5");
            ticket.put("subsidyAmt", "5.00");
            ticket.put("realPayAmt", "15.00");
            offered.add(ticket);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TicketSelectAactivity.class);
        intent.putExtra("ticketslist", offered);
        TicketSelectAactivity picker = Robolectric.buildActivity(TicketSelectAactivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lv_ticket_select);
        // Position 1 maps to c102, so the picker's list has no header row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Picking a coupon finishes with result code 100, passing back the chosen couponsId and
        // that coupon's realPayAmt.
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("c102", shadowOf(picker).getResultIntent().getStringExtra("defaultCouponsId"));
        assertEquals("15.00", shadowOf(picker).getResultIntent().getStringExtra("realPayAmt"));

        // A fresh picker built from the same Intent. Confirming there without a pick finishes with
        // result code 101, meaning no coupon.
        picker = Robolectric.buildActivity(TicketSelectAactivity.class, intent).setup().get();
        picker.findViewById(R.id.ll_confirm).performClick();
        assertEquals(101, shadowOf(picker).getResultCode());
    }
}
