/*
 * Robolectric tests of meal booking, from the day choice through the goods screen and its cart and
 * limits to the product detail, date picker and submit screens. Each screen is built from the
 * intent its predecessor started, so the hops follow the app's own navigation. StandIn supplies
 * the replies: files under stubs/server/replies answer by default, and StandIn.reply overrides one
 * query. OptionalMealActivity keeps static state (goodslistorgIds, cachelimitinfo, the cart the
 * screens share), so tearDown destroys the meal screen and the tests clear what they put there.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.DatePickerActivity;
import com.ixsalia.activity.FoodsProductDetailActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.OnLineBookMealActivity;
import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.activity.SubmitFoodListActivity;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.bean.LimiInfoBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.view.datepicker.MonthDateView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: book meals for coming days from the home page: the meal screen, its cart and limits, the submit screen. */
@RunWith(RobolectricTestRunner.class)
public class BookMealTest {
    /** The second day's goods (the stand-in's file answers the first day). */
    private static final String DAY2 = "{\"transStat\":\"S\",\"respMsg\":\"ok\",\"mealOrderLimit\":\"0\",\"mealGoodLimit\":\"0\","
            + "\"buyNum\":\"0\",\"priceLimit\":\"15.00\",\"recentReceiveDate\":\"20261214\",\"receiveDate\":\"20261215\","
            + "\"customGoodInfoList\":[{\"goodTypeCode\":\"01\",\"goodTypeName\":\"套餐\",\"memo\":\"\",\"typeGoodLimit\":\"0\","
            + "\"goodInfoList\":[" + good("1101", "鱼香肉丝套餐", "8.00") + "," + good("1102", "番茄炒蛋套餐", "7.00") + "]}]}";

    /**
     * Set by lunch(Activity) and left null by tests that never open the meal screen. JUnit makes a
     * new instance for each test, so it starts null every time.
     */
    private ActivityController<OptionalMealActivity> mealScreen;

    @After
    public void tearDown() {
        if (mealScreen != null) {
            mealScreen.pause().stop().destroy(); // its onDestroy empties the cart the screens share
        }
        // Runs after the meal screen is destroyed, whether the test passed or failed.
        StandIn.clear();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the rows that fit
    public void bookLunchFromTheHomePageUpToTheSubmitScreen() throws Exception {
        StandIn.start();
        StandIn.login("1");
        int mark = StandIn.mark();
        Activity main = Screens.main();
        main.findViewById(R.id.bookmeallayout).performClick();
        // The booking screen is built from the intent the home page started, with the extras it
        // sent.
        final Activity book = Robolectric.buildActivity(OnLineBookMealActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        OptionalMealActivity meal = lunch(book);
        assertEquals("中餐 2026/12/14", text(meal, R.id.rl_date));
        assertEquals("午餐请于当天十点前预订", text(meal, R.id.tv_marqeetxt));
        assertEquals("￥15.00 起购", text(meal, R.id.tv_next));
        assertEquals("[1001, 1002, 2001, 2002]", OptionalMealActivity.goodslistorgIds.toString()); // both categories
        ListView goods = (ListView) meal.findViewById(R.id.lv_good);
        StandIn.waitFor(() -> goods.getChildCount() == 2); // both goods rows fit on the screen
        // Needs the native graphics mode set on this test so that text is measured as it would be
        // drawn.
        assertEquals(1, ((TextView) goods.getChildAt(0).findViewById(R.id.name)).getLineCount());
        add(meal, 0); // 红烧肉套餐 12.50
        category(meal, 1);
        add(meal, 0);
        add(meal, 0); // 豆浆 2 x 2.50
        // One 红烧肉套餐 at 12.50 plus two 豆浆 at 2.50 gives 12.50 + 5.00 = 17.50 over three items.
        assertEquals("￥17.50", text(meal, R.id.tv_totle_money));
        assertEquals("3", text(meal, R.id.tv_totalcount));
        assertEquals("去结算", text(meal, R.id.tv_next));

        meal.findViewById(R.id.ll_submit).performClick();
        Intent toSubmit = shadowOf(meal).getNextStartedActivity();
        // Two entries, one per good; the second carries a count of 2.
        assertEquals(2, toSubmit.getParcelableArrayListExtra("selectlist").size());
        final Activity submit = Robolectric.buildActivity(SubmitFoodListActivity.class, toSubmit).setup().get();
        assertEquals("17.50", text(submit, R.id.tv_totalmoney));
        // The submit screen sends its order after it is built, and the reply comes back as a
        // dialog.
        StandIn.waitFor(() -> replyDialog() != null);
        String sent = StandIn.since(mark);
        assertTrue(sent.contains("queryReceiveDateAxis {\"merId\":\"880000000000001\",\"userId\":\"10001\",\"cmpsId\":\"101\",\"mealType\":\"02\""));
        // The price is sent as "17.5" while the screen shows "17.50". The goods sit under the
        // day's receiveDate, together with that day's limits.
        assertTrue(sent.contains("submitOrderNew {\"\":\"880000000000001\",\"userId\":\"10001\",\"transPrice\":\"17.5\","
                + "\"buyGoodList\":\"[{'buyGoodList':[{'buyNum':'1','cmpsGoodId':'1001','goodPrice':'12.50','goodTypeCode':'01','isDiscount':'1'},"
                + "{'buyNum':'2','cmpsGoodId':'2001','goodPrice':'2.50','goodTypeCode':'02','isDiscount':'0'}],"
                + "'buyLimitInfo':{'mealOrderLimit':'2','mealGoodLimit':'5'},'receiveDate':'20261214'}]\""));
        // The reply's status is compared with an emptied literal (""), so the "S" reply ends in the last branch: its
        // message in a dialog that can't be cancelled and whose one button has an emptied label, so it is hidden.
        // The job stops here: no coupons, card check, card password or payment.
        AlertDialog stop = replyDialog();
        assertEquals("下单成功", shadowOf(stop).getMessage());
        assertEquals(View.GONE, stop.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertFalse(shadowOf(stop).isCancelable());
    }

    @Test
    public void addingChecksStockThePerGoodThePerCategoryAndTheDayLimit() throws Exception {
        // Goods per category, by position: category 0 row 0 is 红烧肉套餐 at 12.50 and row 1 is 宫保鸡丁套餐
        // at 10.00; category 1 row 0 is 豆浆 at 2.50 and row 1 is 酸奶.
        OptionalMealActivity meal = lunch();
        category(meal, 1);
        add(meal, 0);
        add(meal, 0);
        add(meal, 0); // 豆浆: all 3 in stock
        assertToast("您购买的工作餐(中餐或晚餐)，已超过上限", meal, 0);
        View soldOut = row(meal, 1).findViewById(R.id.good_sold_out); // 酸奶, stock 0
        assertEquals(View.VISIBLE, soldOut.getVisibility());
        row(meal, 0).findViewById(R.id.good_remove_button).performClick(); // 豆浆 back to 2

        category(meal, 0);
        add(meal, 0);
        // 红烧肉套餐 went in once just above, and a second one is refused.
        assertToast("本日红烧肉套餐限购1份", meal, 0);
        // 宫保鸡丁套餐 is the second 套餐, so a third of that category is refused.
        add(meal, 1); // 套餐 now 2 of its 2
        assertToast("本日套餐限购2份", meal, 1);
        category(meal, 1);
        // 豆浆 2 + 红烧肉套餐 1 + 宫保鸡丁套餐 1 + this one makes 5.
        add(meal, 0); // 5 today, the day's limit
        assertToast("本日工作餐(中餐或晚餐)限购5份", meal, 0);
        // 3 × 2.50 + 12.50 + 10.00 gives 30.00, because the refused adds changed nothing and the
        // one 豆浆 removed was re-added.
        assertEquals("￥30.00", text(meal, R.id.tv_totle_money));
        assertEquals("5", text(meal, R.id.tv_totalcount));
    }

    @Test
    public void cartSheetGroupsTheDaysAndKeepsTotalsAndTheMinimumOrder() throws Exception {
        final OptionalMealActivity meal = lunch();
        add(meal, 1); // 宫保鸡丁套餐 10.00 on 12/14
        assertEquals("￥10.00", text(meal, R.id.tv_totle_money));
        // 10.00 is below the 15.00 minimum, so the button still shows the minimum and can't be
        // clicked.
        assertEquals("￥15.00 起购", text(meal, R.id.tv_next));
        assertFalse(meal.findViewById(R.id.ll_submit).isClickable());

        // Set before the second day is picked, so the load that pick starts gets DAY2.
        StandIn.reply("queryGoodInfoList", DAY2);
        ((RecyclerView) meal.findViewById(R.id.date_recycle)).getChildAt(1).performClick();
        StandIn.waitFor(() -> text(meal, R.id.rl_date).equals("中餐 2026/12/15"));
        add(meal, 0); // 鱼香肉丝套餐 8.00 on 12/15
        // 10.00 + 8.00 = 18.00, which crosses the 15.00 minimum.
        assertEquals("￥18.00", text(meal, R.id.tv_totle_money));
        assertEquals("去结算", text(meal, R.id.tv_next));
        assertTrue(meal.findViewById(R.id.ll_submit).isClickable());

        meal.findViewById(R.id.ll_shopcar).performClick();
        StandIn.waitFor(() -> true);
        RecyclerView cart = (RecyclerView) meal.findViewById(R.id.rv_shoping_cart);
        // Children 0 to 2 are the first day's date, good and footer, and children 3 to 5 are the
        // second day's.
        assertEquals(6, cart.getAdapter().getItemCount()); // per day: date, goods, footer
        assertEquals("2026/12/14 周一", text(cart.getChildAt(0), R.id.receive_date));
        assertEquals("2026/12/15 周二", text(cart.getChildAt(3), R.id.receive_date));
        cart.getChildAt(1).findViewById(R.id.item_xufei_good_add_button).performClick();
        StandIn.waitFor(() -> true);
        assertEquals("2", text(cart.getChildAt(1), R.id.item_xufei_goods_num_text));
        // A second 宫保鸡丁套餐 brings the total to 20.00 + 8.00 = 28.00.
        assertEquals("￥28.00", text(meal, R.id.tv_totle_money));
        cart.getChildAt(4).findViewById(R.id.item_xufei_good_remove_button).performClick();
        StandIn.waitFor(() -> true);
        // Removing the only 鱼香肉丝套餐 leaves 20.00 over two items.
        assertEquals("￥20.00", text(meal, R.id.tv_totle_money));
        assertEquals("2", text(meal, R.id.tv_totalcount));

        meal.findViewById(R.id.cart_empty).performClick();
        StandIn.waitFor(() -> "未选购商品".equals(text(meal, R.id.tv_totle_money))); // after the day's goods reload
        // The count badge is hidden, not gone, once the cart is empty.
        assertEquals(View.INVISIBLE, meal.findViewById(R.id.tv_totalcount).getVisibility());
    }

    @Test
    public void theDaysOrderLimitAndStaffUsersStopTheOrder() throws Exception {
        StandIn.start();
        // a reminder with spaces, as servers write them
        StandIn.reply("queryGoodInfoList", firstDay().replace("\"buyNum\":\"0\"", "\"buyNum\":\"2\"")
                .replace("午餐请于当天十点前预订", "午餐请于 10:00 前预订, 谢谢"));
        StandIn.login("1");
        Activity book = Robolectric.buildActivity(OnLineBookMealActivity.class).setup().get();
        OptionalMealActivity meal = lunch(book);
        // A buyNum of 2 means the day's order limit is already reached, so even the first add is
        // refused.
        assertToast("您已购买2次工作餐(中餐或晚餐)，已达当日购买上限", meal, 0);
        ShadowToast.reset();
        // The reset makes sure the toast read below comes from this click.
        meal.findViewById(R.id.ll_submit).performClick();
        assertEquals("您已购买2次中餐，已达当日购买上限", ShadowToast.getTextOfLatestToast());
        // A refused submit starts no screen.
        assertNull(shadowOf(meal).getNextStartedActivity());
        book.findViewById(R.id.rl_breakfast).performClick();
        // The breakfast screen gets the same first-day reply, buyNum 2 included.
        final OptionalMealActivity breakfast = Screens.open(book, OptionalMealActivity.class);
        StandIn.waitFor(() -> ((ListView) breakfast.findViewById(R.id.lv_good)).getAdapter() != null);
        breakfast.findViewById(R.id.ll_submit).performClick();
        // The message names the meal type, 早餐 here and 中餐 above.
        assertEquals("您已购买2次早餐，已达当日购买上限", ShadowToast.getTextOfLatestToast());

        // Read as a raw Map, so one field can be changed and the result turned back into a
        // UserSession.
        Map<String, Object> login = JsonUtils.fromJson(read("login.json"), Map.class);
        login.put("userType", "2");
        UserSession.setCurrent(JsonUtils.fromJson(JsonUtils.toJson(login), UserSession.class));
        // The meal screen reads the session at add time, so switching to userType "2" after it
        // opened is enough.
        assertToast("抱歉，您无法购买餐品！", meal, 0);
    }

    @Test
    public void unreadableMealDaysSaySo() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // The reply has no days, and it stops the flow before the meal screen opens.
        StandIn.reply("queryReceiveDateAxis", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\"}");
        Activity book = Robolectric.buildActivity(OnLineBookMealActivity.class).setup().get();
        book.findViewById(R.id.rl_lunch).performClick();
        StandIn.waitFor(() -> replyDialog() != null);
        assertEquals("网络或系统异常", shadowOf(replyDialog()).getMessage());
        // No meal screen was started.
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void submitScreenSumsDecimalPricesExactly() throws Exception {
        StandIn.start();
        StandIn.login("1");
        ArrayList<GoodInfoListEntity> goods = new ArrayList<GoodInfoListEntity>();
        for (String[] good : new String[][] {{"1101", "1.10"}, {"1102", "2.20"}}) {
            GoodInfoListEntity entity = JsonUtils.fromJson(good(good[0], "套餐", good[1]), GoodInfoListEntity.class);
            // Each good is bought once, so the total is just the two prices added.
            entity.setNum(1);
            goods.add(entity);
        }
        // The submit screen expects limits for the goods' receiveDate, which good() sets to
        // 20261215. The map is static, so it is cleared in the finally block.
        OptionalMealActivity.cachelimitinfo.put("20261215", new LimiInfoBean()); // as the meal screen leaves it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitFoodListActivity.class)
                .putExtra("mealType", "02").putParcelableArrayListExtra("selectlist", goods);
        int mark = StandIn.mark();
        try {
            Activity submit = Robolectric.buildActivity(SubmitFoodListActivity.class, intent).setup().get();
            // 1.10 + 2.20 as doubles gives 3.3000000000000003, so "3.30" and "3.3" show the sum
            // taken exactly.
            assertEquals("3.30", text(submit, R.id.tv_totalmoney));
            StandIn.waitFor(() -> sent(mark).contains("submitOrderNew"));
            assertTrue(sent(mark), sent(mark).contains("\"transPrice\":\"3.3\","));
        } finally {
            OptionalMealActivity.cachelimitinfo.clear();
        }
    }

    @Test
    public void datePickerRefusesDaysBeforeTheEarliestAndLoadsThePickedDay() throws Exception {
        // The earliest day is put on the 15th of the current month, so the picker opens on a month
        // that holds both taps.
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyyMM").format(now.getTime());
        StandIn.start();
        StandIn.reply("queryGoodInfoList", firstDay().replace("\"recentReceiveDate\":\"20261214\"",
                "\"recentReceiveDate\":\"" + month + "15\""));
        OptionalMealActivity meal = lunch();
        meal.findViewById(R.id.rl_date).performClick();
        Intent toPicker = shadowOf(meal).getNextStartedActivity();
        // yyyyMM becomes "yyyy-MM-15", the form the picker receives.
        String earliest = month.substring(0, 4) + "-" + month.substring(4) + "-15";
        assertEquals(earliest, toPicker.getStringExtra("minedate"));
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, toPicker).setup().get();
        MonthDateView days = (MonthDateView) picker.findViewById(R.id.monthDateView);
        // Draws the month once onto an offscreen bitmap of the view's own size, before any tap.
        days.draw(new Canvas(Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888)));

        // The 14th is before the earliest day, so it is refused and the picker stays open.
        tap(days, 14);
        assertEquals("请选择正确的可选餐日期", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        tap(days, 16);
        assertTrue(picker.isFinishing());
        // The picker returns 10086 with the day as "yyyy-MM-16".
        assertEquals(10086, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(earliest.replace("-15", "-16"), picked.getStringExtra("checkdata"));

        int mark = StandIn.mark();
        // The same result is handed back to the meal screen, which is expected to show the day
        // with slashes and load that receiveDate.
        shadowOf(meal).receiveResult(toPicker, 10086, picked);
        assertEquals("中餐 " + earliest.replace("-", "/").replace("/15", "/16"), text(meal, R.id.rl_date));
        StandIn.waitFor(() -> sent(mark).contains("\"receiveDate\":\"" + month + "16\""));
    }

    @Test
    public void goodsWithoutAPictureDropThePictureTheirRowShowed() throws Exception {
        StandIn.start();
        // The first two empty imageUrl1 values become this 32-px picture, and every other one is
        // removed. The placeholder is 48 px wide.
        String picture = "\"imageUrl1\":\"drawable://" + R.drawable.bank_wallet + "\""; // 32 px, the placeholder 48
        StandIn.reply("queryGoodInfoList", firstDay().replaceFirst("\"imageUrl1\":\"\"", picture)
                .replaceFirst("\"imageUrl1\":\"\"", picture).replace("\"imageUrl1\":\"\",", "")); // 饮品 without one
        OptionalMealActivity meal = lunch();
        final ListView goods = (ListView) meal.findViewById(R.id.lv_good);
        // The first category's first row loads its picture after it is bound, so the check waits
        // for it.
        StandIn.waitFor(() -> pictureWidth(goods.getChildAt(0)) == 32);
        category(meal, 1);
        // The rows are bound again for the new category; the wait on the name makes sure row 0 now
        // holds 豆浆.
        StandIn.waitFor(() -> text(goods.getChildAt(0), R.id.name).equals("豆浆"));
        // 豆浆 has no picture, so its row shows the 48-px placeholder and not the 32-px picture it
        // showed before.
        assertEquals(48, pictureWidth(goods.getChildAt(0)));
    }

    @Test
    public void productDetailSharesTheCartAndItsLimits() throws Exception {
        OptionalMealActivity meal = lunch();
        ListView goods = (ListView) meal.findViewById(R.id.lv_good);
        goods.performItemClick(goods.getChildAt(0), 0, 0); // 红烧肉套餐
        Intent toDetail = shadowOf(meal).getNextStartedActivity();
        // Row 0 opens its own good, with id 1001.
        assertEquals(1001, toDetail.getIntExtra("product_id", 0));
        Activity detail = Robolectric.buildActivity(FoodsProductDetailActivity.class, toDetail).setup().get();
        assertEquals("红烧肉套餐", text(detail, R.id.foods_desc));
        assertEquals("库存20份", text(detail, R.id.foods_desc2));

        detail.findViewById(R.id.tv_addbutton).performClick();
        assertEquals("1", text(detail, R.id.tv_acount));
        assertEquals("￥12.50", text(detail, R.id.tv_begin_money));
        // The detail screen shows the same 15.00 minimum next to its total.
        assertEquals("￥15.00 起送", text(detail, R.id.tv_next));
        detail.findViewById(R.id.add_btn1).performClick();
        // The detail screen applies the same per-good limit as the meal screen.
        assertEquals("本日红烧肉套餐限购1份", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.pos_btn).performClick();
        StandIn.waitFor(() -> true);
        RecyclerView sheet = (RecyclerView) detail.findViewById(R.id.rc_allgoods);
        // One day in the sheet: a date row, a good row and a footer.
        assertEquals(3, sheet.getAdapter().getItemCount());
        ShadowToast.reset();
        sheet.getChildAt(1).findViewById(R.id.collect_iamge).performClick();
        // Adding from the sheet hits the same limit.
        assertEquals("本日红烧肉套餐限购1份", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_clear).performClick();
        // Clearing first asks for confirmation; the test leaves the dialog unanswered, so the cart
        // keeps its one item.
        assertEquals("您确定清空您的全部订单吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(meal).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
        // The meal screen shows the good added on the detail screen, because the cart is shared.
        assertEquals("￥12.50", text(meal, R.id.tv_totle_money));
        assertEquals("1", text(meal, R.id.tv_totalcount));
    }

    // ---- the way through the screens, as the app joins them ----

    private OptionalMealActivity lunch() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // A fresh booking screen with no home page in front of it.
        return lunch(Robolectric.buildActivity(OnLineBookMealActivity.class).setup().get());
    }

    private OptionalMealActivity lunch(final Activity book) throws Exception {
        book.findViewById(R.id.rl_lunch).performClick();
        // The meal days load after the click, and the meal screen is started only once they
        // arrive.
        StandIn.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals("02", next.getStringExtra("mealType"));
        // The fixture's days, two of them, go to the meal screen as its date strip.
        assertEquals(2, next.getParcelableArrayListExtra("topdatalist").size());
        // The controller is kept so tearDown can destroy the screen and its onDestroy can run.
        mealScreen = Robolectric.buildActivity(OptionalMealActivity.class, next).setup();
        final OptionalMealActivity meal = mealScreen.get();
        // The goods list gets its adapter once the day's goods have loaded.
        StandIn.waitFor(() -> ((ListView) meal.findViewById(R.id.lv_good)).getAdapter() != null);
        return meal;
    }

    /** A row of the shown category's goods, as the list's adapter builds it (with its +/- listeners). */
    private static View row(OptionalMealActivity meal, int position) {
        ListView goods = (ListView) meal.findViewById(R.id.lv_good);
        return goods.getAdapter().getView(position, null, goods);
    }

    private static void add(OptionalMealActivity meal, int position) throws Exception {
        row(meal, position).findViewById(R.id.good_add_button).performClick();
        // The condition is already true, so the wait only lets posted work run once.
        StandIn.waitFor(() -> true); // the lists redraw, and with them the category counts
    }

    private static void assertToast(String message, OptionalMealActivity meal, int position) throws Exception {
        // Resetting first means a toast left by an earlier step cannot pass for the one expected
        // here.
        ShadowToast.reset();
        String total = text(meal, R.id.tv_totle_money);
        add(meal, position);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused add must leave the total as it was.
        assertEquals(total, text(meal, R.id.tv_totle_money));
    }

    private static void category(OptionalMealActivity meal, int position) throws Exception {
        ListView categories = (ListView) meal.findViewById(R.id.lv_catogary);
        // The position is passed as both the position and the row id.
        categories.performItemClick(categories.getChildAt(position), position, position);
        StandIn.waitFor(() -> true);
    }

    /** Taps a day of the month the view shows (7 columns from Sunday, 6 rows). */
    private static void tap(MonthDateView days, int day) {
        Calendar first = Calendar.getInstance();
        // Clearing drops the current time of day, so only year, month and day 1 are set.
        first.clear();
        first.set(days.getmSelYear(), days.getmSelMonth(), 1);
        // DAY_OF_WEEK counts Sunday as 1. For a month starting on Wednesday (4), day 16 gives 16 +
        // 4 − 2 = 18, so column 4 (Thursday) and row 2.
        int cell = day + first.get(Calendar.DAY_OF_WEEK) - 2;
        // Taps the centre of the cell: half a cell in from the cell's left edge and from its top
        // edge.
        float x = days.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = days.getHeight() / 6f * (cell / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static AlertDialog replyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A ProgressDialog is an AlertDialog too, so a loading dialog, or one already dismissed,
        // does not count as the reply.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    private static String sent(int mark) {
        try {
            return StandIn.since(mark);
        } catch (Exception e) {
            // Wraps the checked exception so that since can be called inside waitFor lambdas and
            // assertion messages.
            throw new IllegalStateException(e);
        }
    }

    private static int pictureWidth(View row) {
        Drawable picture = ((ImageView) row.findViewById(R.id.good_image)).getDrawable();
        // Gives 0 when nothing is set or the drawable is not a bitmap.
        return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getWidth() : 0;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String firstDay() throws Exception {
        return read("queryGoodInfoList.json");
    }

    private static String read(String reply) throws Exception {
        // The path is relative to the working directory the tests run in.
        return new String(Files.readAllBytes(Paths.get("stubs/server/replies", reply)), StandardCharsets.UTF_8);
    }

    private static String good(String id, String name, String price) {
        // Every good built here has type 01, the 02 meal type, and receiveDate 20261215, whatever
        // its id, name or price.
        return "{\"orgGoodId\":\"" + id + "\",\"goodName\":\"" + name + "\",\"goodPrice\":\"" + price + "\",\"goodTypeCode\":\"01\","
                + "\"imageUrl1\":\"\",\"imageUrl2\":\"\",\"stockNum\":\"-1\",\"saleNum\":\"1\",\"cmpsGoodLimit\":\"0\",\"isDiscount\":\"1\","
                + "\"mealType\":\"02\",\"receiveDate\":\"20261215\",\"strReceiveDate\":\"2026/12/15 周二\"}";
    }
}
