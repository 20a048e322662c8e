/*
 * Checks a diner's take-meal screen against StandIn's server: the unclaimed list, the claimed list
 * reached through the second title, and the order detail started from a claimed row. The adapters
 * count a header and a footer for each date plus one item per order, so the expected counts follow
 * from the dates and orders in the reply. The second test feeds a full page of ten dates through
 * StandIn.reply, then scrolls to the end so the screen asks for page 2.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.OrderDetailStatActivity;
import com.ixsalia.activity.TakeMealsActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: a diner's take-meal button → meals to pick up (by date) and picked up → the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class TakeMealsTest {

    /**
     * Removes reply overrides so they do not leak into other tests that use the same server.
     */
    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void unclaimedThenClaimedThenDetail() throws Exception {
        StandIn.start();
        StandIn.login("1");
        MainActivity main = Screens.main();
        int mark = StandIn.mark();
        main.findViewById(R.id.main_takemeal).performClick();
        TakeMealsActivity meals = Screens.open(main, TakeMealsActivity.class);
        RecyclerView waiting = ((SuperRecyclerView) meals.findViewById(R.id.recyclerView)).getRecyclerView();
        // two dates: a header, the orders of that date, a footer each
        StandIn.waitFor(() -> waiting.getAdapter().getItemCount() == 7);
        // since(mark) holds only the requests made from the take-meal tap on, so the unclaimed
        // query with orderStat "1" must come from this screen.
        assertTrue(StandIn.since(mark).contains("queryUnclaimedOrderInfoList {\"merId\""));
        assertTrue(StandIn.since(mark).contains("\"orderStat\":\"1\""));
        // Position 1 is the first order after the first date header.
        assertEquals("红烧肉套餐...等2个菜品",
                ((TextView) Screens.row(waiting, 1).findViewById(R.id.tv_tab_name)).getText().toString());

        mark = StandIn.mark();
        // The second title shows a separate RecyclerView, filled by a query with orderStat "3".
        meals.findViewById(R.id.othertitle).performClick();
        RecyclerView taken = ((SuperRecyclerView) meals.findViewById(R.id.recyclerView1)).getRecyclerView();
        StandIn.waitFor(() -> taken.getAdapter().getItemCount() == 7);
        assertTrue(StandIn.since(mark).contains("\"orderStat\":\"3\""));
        // Only the empty-state label's text is checked, not whether it is visible.
        assertEquals("暂无已领餐记录", ((TextView) meals.findViewById(R.id.tv_nodate)).getText().toString());

        // Of 7 items, positions 0 to 2 or 0 to 3 hold the first date group, so position 5 is
        // always an order row of the second date.
        Screens.row(taken, 5).findViewById(R.id.order_detail_container).performClick();
        Intent detail = Screens.started(meals, OrderDetailStatActivity.class);
        // The order id travels in the extra named goodsMerId.
        assertEquals("OI20240903004", detail.getStringExtra("goodsMerId"));
    }

    @Test
    public void aFullPageLoadsTheNextPageBelowIt() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // page fills the list with ten rows, %d replaced by 0 to 9, giving ten distinct receive
        // dates and order ids OI0 to OI9.
        StandIn.reply("queryUnclaimedOrderInfoList", StandIn.page("orderInfoList", 10, "{\"receiveDate\":\"2024-09-1%d\","
                + "\"orderDetailList\":[{\"orderInfoId\":\"OI%d\",\"mealType\":\"02\",\"strTransPrice\":\"12.00\","
                + "\"transStatName\":\"待取餐\",\"orderGoodList\":[{\"goodName\":\"鸡腿饭\"}]}]}"));
        TakeMealsActivity meals = Robolectric.buildActivity(TakeMealsActivity.class).setup().get();
        RecyclerView waiting = ((SuperRecyclerView) meals.findViewById(R.id.recyclerView)).getRecyclerView();
        // 30 = 10 dates × (header + one order + footer), a full page.
        StandIn.waitFor(() -> waiting.getAdapter().getItemCount() == 30); // ten dates of one order each

        StandIn.clear(); // the next page: the stand-in's three orders on two dates
        int mark = StandIn.mark();
        // Scrolling to 29, the last position, is what makes the list load the next page.
        waiting.scrollToPosition(29);
        // 37 = the 30 items already shown + the 7 of the default reply, appended below them.
        StandIn.waitFor(() -> waiting.getAdapter().getItemCount() == 37);
        assertTrue(StandIn.since(mark).contains("\"orderStat\":\"1\",\"pageNum\":\"2\""));
    }
}
