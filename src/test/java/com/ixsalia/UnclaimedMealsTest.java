/*
 * Logs in as role "2" and walks the meal-pickup screens reached from MainActivity: lunch totals
 * and goods, the diners behind a goods row, the breakfast count, a search by diner name, and
 * counts per organisation. Each check compares on-screen figures from StandIn's replies, and the
 * request text StandIn logged, with fixed values.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.activity.FoodBillManagerActivity;
import com.ixsalia.activity.FoodBillManagerDinnerActivity;
import com.ixsalia.activity.FoodPersonNumActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.SearchBillActivity;
import com.ixsalia.activity.UnRecieveDetailActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J13: staff home → unclaimed meals (totals, goods) → who has not picked up; search by diner; counts per organisation. */
@RunWith(RobolectricTestRunner.class)
public class UnclaimedMealsTest {

    @After
    public void tearDown() {
        StandIn.clear();
    }

    /**
     * The lunch view sends mealType 02 and shows 8 in total, 5 received and 3 unclaimed. A goods
     * row passes goodId and mealType to the detail screen, and trueorzerobill opens the screen the
     * test names breakfast, which sends mealType 01.
     */
    @Test
    public void unclaimedTotalsThenDiners() throws Exception {
        StandIn.start();
        StandIn.login("2");
        MainActivity main = Screens.main();
        int mark = StandIn.mark();
        main.findViewById(R.id.lunchbill).performClick();
        FoodBillManagerActivity lunch = Screens.open(main, FoodBillManagerActivity.class);
        TextView total = (TextView) lunch.findViewById(R.id.tv_total_bill);
        // The totals arrive with the reply, so the test waits for text before reading it.
        StandIn.waitFor(() -> total.getText().length() > 0);
        assertTrue(StandIn.since(mark).contains("\"mealType\":\"02\""));
        assertEquals("未领取中餐", ((TextView) lunch.findViewById(R.id.tv_title)).getText().toString());
        // The total is the sum of the next two figures: 5 received plus 3 unclaimed gives 8.
        assertEquals("8", total.getText().toString());
        assertEquals("5", ((TextView) lunch.findViewById(R.id.tv_hasreceive)).getText().toString());
        assertEquals("3", ((TextView) lunch.findViewById(R.id.tv_norecievr_zhong)).getText().toString());
        RecyclerView goods = ((SuperRecyclerView) lunch.findViewById(R.id.recyclerview)).getRecyclerView();
        Screens.row(goods, 1).performClick();
        Intent detail = Screens.started(lunch, UnRecieveDetailActivity.class);
        assertEquals("G1002", detail.getStringExtra("goodId"));
        assertEquals("02", detail.getStringExtra("mealType"));
        // Robolectric does not launch started intents by itself, so the detail screen is built
        // from the captured intent.
        UnRecieveDetailActivity diners = Robolectric.buildActivity(UnRecieveDetailActivity.class, detail).setup().get();
        RecyclerView names = (RecyclerView) diners.findViewById(R.id.unrecieve_detail_list);
        assertEquals("李四", ((TextView) Screens.row(names, 1).findViewById(R.id.item_user_name)).getText().toString());

        // A fresh mark keeps the lunch request out of the breakfast check below.
        mark = StandIn.mark();
        main.findViewById(R.id.trueorzerobill).performClick();
        FoodBillManagerDinnerActivity breakfast = Screens.open(main, FoodBillManagerDinnerActivity.class);
        TextView unclaimed = (TextView) breakfast.findViewById(R.id.tv_norecieve_zao);
        StandIn.waitFor(() -> unclaimed.getText().length() > 0);
        assertEquals("3", unclaimed.getText().toString());
        // The request carries merId, cmpsId 101 and mealType 01, in that order at the start of the
        // JSON.
        assertTrue(StandIn.since(mark).contains("querySendMealList {\"merId\":\"880000000000001\",\"cmpsId\":\"101\",\"mealType\":\"01\""));
    }

    /**
     * Searching with an empty box only toasts. Searching for 张三 sends userName and fills a
     * seven-item list. A reply whose diner has no goods list ends in the 网络或系统异常 dialog.
     */
    @Test
    public void searchByDinerNeedsAKeyword() throws Exception {
        StandIn.start();
        StandIn.login("2");
        MainActivity main = Screens.main();
        main.findViewById(R.id.queryallbill).performClick();
        SearchBillActivity search = Screens.open(main, SearchBillActivity.class);
        search.findViewById(R.id.btn_orgmiddlerecord_queryk).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        int mark = StandIn.mark();
        ((EditText) search.findViewById(R.id.et_fielueclear1)).setText("张三");
        search.findViewById(R.id.btn_orgmiddlerecord_queryk).performClick();
        // The request field is userName, while the replies name the diner under usrName.
        StandIn.waitFor(() -> Screens.logged(mark, "\"userName\":\"张三\""));
        RecyclerView found = ((SuperRecyclerView) search.findViewById(R.id.custom_swipe_rv)).getRecyclerView();
        // per diner: name/phone/state, the goods, the organisation
        StandIn.waitFor(() -> found.getAdapter().getItemCount() == 7);
        assertEquals("计算机学院", ((TextView) Screens.row(found, 3).findViewById(R.id.tip_text)).getText().toString());

        // a diner without the goods list: the reply can't be read, and the screen says so
        StandIn.reply("querySendMealUsrName", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\",\"orderUnReceiveCountList\":["
                + "{\"usrName\":\"张三\",\"usrMp\":\"13800138000\",\"transStatName\":\"待取餐\",\"mealType\":\"02\"}]}");
        // The keyword is still in the box, so the same click repeats the search and gets the reply
        // set just above.
        search.findViewById(R.id.btn_orgmiddlerecord_queryk).performClick();
        // Concatenating with "" turns a null message into "null", so the polled check never
        // throws.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "网络或系统异常".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /**
     * Clicking the unclaimed count opens the per-organisation list. Its row at index 1 reads 7人,
     * and the logged queryTwoOrgOrderNum request carries loginRoleType 2, cmpsId 101 and orderStat
     * 1.
     */
    @Test
    public void pickupCountsPerOrganisation() throws Exception {
        StandIn.start();
        StandIn.login("2");
        MainActivity main = Screens.main();
        main.findViewById(R.id.lunchbill).performClick();
        FoodBillManagerActivity lunch = Screens.open(main, FoodBillManagerActivity.class);
        lunch.findViewById(R.id.tv_norecievr_zhong).performClick(); // 未领取
        FoodPersonNumActivity counts = Screens.open(lunch, FoodPersonNumActivity.class);
        RecyclerView list = ((SuperRecyclerView) counts.findViewById(R.id.recyclerview)).getRecyclerView();
        assertEquals("7人", ((TextView) Screens.row(list, 1).findViewById(R.id.item_area_person_record_value_text))
                .getText().toString());
        assertTrue(StandIn.log().contains("queryTwoOrgOrderNum {\"merId\":\"880000000000001\",\"loginRoleType\":\"2\",\"cmpsId\":\"101\",\"orderStat\":\"1\""));
    }
}
