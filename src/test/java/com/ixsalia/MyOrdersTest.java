/*
 * Tests the order screens for a role-1 user. They cover the food bill list reached from the home
 * page, cancelling an order, and the order detail with its pickup code and QR image. They also
 * check the reload rules when the list returns into view or after a cancel, how each order status
 * letter picks the detail icon and panels, and the combined bills screen with its recharge tab.
 * Replies are overridden with StandIn.reply before the screen that asks for them is built. qrText
 * decodes the rendered QR bitmap with ZXing, so the test compares the encoded text rather than
 * pixels.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsalia.activity.BankCardDetailActivity;
import com.ixsalia.activity.FoodBillActivity;
import com.ixsalia.activity.FoodBillAllActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.OrderDetailStatActivity;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: home "buy food" → my orders (list, cancel) → order detail with pickup code and QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void ordersCancelAndDetail() throws Exception {
        StandIn.start();
        StandIn.login("1");
        MainActivity main = Screens.main();
        main.findViewById(R.id.buyfoodlayout).performClick();
        // The mark is taken before the list screen opens, so since(mark) includes its first query,
        // which asks for order status 1.
        int mark = StandIn.mark();
        FoodBillActivity bill = Screens.open(main, FoodBillActivity.class);
        RecyclerView list = ((SuperRecyclerView) bill.findViewById(R.id.recyclerview_order1)).getRecyclerView();
        TextView first = (TextView) Screens.row(list, 0).findViewById(R.id.tv_tab_name);
        // The row title names the first item and then counts the order's goods.
        assertEquals("红烧肉套餐...等2件商品", first.getText().toString());
        assertTrue(StandIn.since(mark).contains("\"orderStat\":\"1\""));

        Screens.row(list, 0).findViewById(R.id.tv_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消订单成功支付金额原路退回，是否确认取消该笔订单？",
                shadowOf(confirm).getMessage().toString());
        mark = StandIn.mark();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success toast follows the reverse request, so once it shows, orderReverse and the
        // cancelled order's id are in the log.
        StandIn.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.since(mark).contains("orderReverse {\"merId\""));
        assertTrue(StandIn.since(mark).contains("\"orderInfoId\":\"OI20240902001\""));

        // Row 1 opens the detail, and the order id travels in the goodsMerId extra.
        Screens.row(list, 1).performClick();
        Intent detailIntent = Screens.started(bill, OrderDetailStatActivity.class);
        assertEquals("OI20240901002", detailIntent.getStringExtra("goodsMerId"));
        OrderDetailStatActivity detail = Robolectric.buildActivity(OrderDetailStatActivity.class, detailIntent)
                .setup().get();
        TextView code = (TextView) detail.findViewById(R.id.tv_code);
        // The pickup code is filled from the detail reply, so the test waits until the view has
        // text.
        StandIn.waitFor(() -> code.getText().length() > 0);
        assertEquals("领餐号: 80241357", code.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_good_area)).getText().toString().contains("第一食堂二楼"));
        // The QR image encodes only the bare code, without the label prefix shown in tv_code.
        assertEquals("80241357", qrText((ImageView) detail.findViewById(R.id.iv_QRcode)));
    }

    @Test
    public void aFullFirstPageIsReloadedFromPageOne() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // StandIn.page builds a reply whose orderInfoList holds 10 rows from this template, so the
        // first page is full.
        StandIn.reply("queryOrderInfoList", StandIn.page("orderInfoList", 10, "{\"orderInfoId\":\"OI%d\",\"cancalFlg\":\"1\","
                + "\"mealType\":\"02\",\"transStat\":\"D\",\"transStatName\":\"待取餐\",\"strTransPrice\":\"18.50\","
                + "\"receiveDate\":\"2024-09-02\",\"orderTime\":\"2024-09-01 10:15:30\",\"orderGoodList\":[{\"goodName\":\"鸡腿饭\"}]}"));
        ActivityController<FoodBillActivity> controller = Robolectric.buildActivity(FoodBillActivity.class).setup();
        FoodBillActivity bill = controller.get();
        RecyclerView list = ((SuperRecyclerView) bill.findViewById(R.id.recyclerview_order1)).getRecyclerView();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // back on the screen (from an order's detail)
        int mark = StandIn.mark();
        // Pausing and resuming is how returning from another screen reaches the activity, and it
        // must re-query page 1 of status 1.
        controller.pause().resume();
        StandIn.waitFor(() -> Screens.logged(mark, "queryOrderInfoList"));
        assertTrue(StandIn.since(mark).contains("\"orderStat\":\"1\",\"pageNum\":\"1\""));
        // The reload's dialog must have closed and the list still holds 10 rows, not 20, so the
        // reload replaced the page instead of appending to it.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, list.getAdapter().getItemCount());

        // a cancelled order: its own tab reloads page 1, the other tab's spinner stays off
        Screens.row(list, 0).findViewById(R.id.tv_cancel).performClick();
        int cancel = StandIn.mark();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Cancelling reloads page 1 of its own tab, while the second tab's refresh spinner must
        // stay off.
        StandIn.waitFor(() -> Screens.logged(cancel, "queryOrderInfoList"));
        assertTrue(StandIn.since(cancel).contains("\"orderStat\":\"1\",\"pageNum\":\"1\""));
        assertFalse(((SuperRecyclerView) bill.findViewById(R.id.recyclerview_order2)).getSwipeToRefresh().isRefreshing());
    }

    @Test
    public void statusLettersPickTheIconAndOnlyDShowsThePickupCode() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // letters and icons are parallel arrays: letter i must show icon i, with S mapped to the
        // unknown icon.
        String[] letters = {"E", "H", "I", "J", "P", "S", "F", "D"};
        int[] icons = {R.drawable.ic_order_qn, R.drawable.ic_order_tn, R.drawable.ic_order_sn, R.drawable.ic_order_ysd,
                R.drawable.ic_order_dp, R.drawable.ic_unknown, R.drawable.ic_order_gn, R.drawable.ic_order_dln};
        for (int i = 0; i < letters.length; i++) {
            // The outer transStat S marks the reply as successful; the inner transStat is the
            // order status under test.
            StandIn.reply("queryOrderDetailInfo", "{\"transStat\":\"S\",\"orderDetailInfo\":{\"transStat\":\""
                    + letters[i] + "\",\"orgName\":\"一食堂\",\"getCode\":\"1234\",\"strDiscount\":\"0\",\"strCouponPrice\":\"0\"}}");
            // A distinct goodsMerId per pass lets each detail screen be built and queried on its
            // own.
            Intent intent = new Intent().putExtra("goodsMerId", "OI" + i);
            OrderDetailStatActivity detail = Robolectric.buildActivity(OrderDetailStatActivity.class, intent)
                    .setup().get();
            ImageView icon = (ImageView) detail.findViewById(R.id.iv_order_stat);
            StandIn.waitFor(() -> icon.getDrawable() != null);
            // letters[i] is the assertion message, so a failure names the letter that broke.
            assertEquals(letters[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only D shows the pickup panel, and only E shows the continue-payment button.
            assertEquals(letters[i], "D".equals(letters[i]) ? View.VISIBLE : View.GONE,
                    detail.findViewById(R.id.ll_success).getVisibility());
            assertEquals(letters[i], "E".equals(letters[i]) ? View.VISIBLE : View.GONE, // 继续支付
                    detail.findViewById(R.id.continue_pay).getVisibility());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allBillsOrdersAndRecharges() throws Exception {
        StandIn.start();
        StandIn.login("1");
        FoodBillAllActivity all = Robolectric.buildActivity(FoodBillAllActivity.class).setup().get();
        RecyclerView orders = ((SuperRecyclerView) all.findViewById(R.id.recycler_view)).getRecyclerView();
        assertEquals("鸡腿饭", ((TextView) Screens.row(orders, 1).findViewById(R.id.tv_tab_name)).getText().toString());
        int mark = StandIn.mark();
        all.findViewById(R.id.tv_bankbill).performClick();
        RecyclerView recharges = ((SuperRecyclerView) all.findViewById(R.id.recycler_viewbank)).getRecyclerView();
        Screens.row(recharges, 1).performClick();
        // Switching to the recharge tab sends queryCardRechargeList, and tapping row 1 opens that
        // recharge's detail.
        assertTrue(StandIn.since(mark).contains("queryCardRechargeList {\"merId\""));
        Intent intent = Screens.started(all, BankCardDetailActivity.class);
        // The recharge's order number reaches the detail screen through the ordernum extra.
        assertEquals("RC20240828002", intent.getStringExtra("ordernum"));
        BankCardDetailActivity detail = Robolectric.buildActivity(BankCardDetailActivity.class, intent).setup().get();
        assertEquals("50.00", ((TextView) detail.findViewById(R.id.tv_bankcarddetail_amount)).getText().toString());
        assertEquals("充值失败", ((TextView) detail.findViewById(R.id.tv_bankcarddetail_state)).getText().toString());

        // without the card flag the recharge tab only says so
        Map<String, Object> user = JsonUtils.fromJson(JsonUtils.toJson(UserSession.getInstance()), Map.class);
        user.put("cardFlag", "0");
        UserSession.setCurrent(JsonUtils.fromJson(JsonUtils.toJson(user), UserSession.class));
        FoodBillAllActivity noCard = Robolectric.buildActivity(FoodBillAllActivity.class).setup().get();
        mark = StandIn.mark();
        noCard.findViewById(R.id.tv_bankbill).performClick();
        assertEquals("该功能暂无法使用，敬请期待", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> true);
        // Without the card flag the tab shows only the toast and sends no recharge query.
        assertTrue(!StandIn.since(mark).contains("queryCardRechargeList"));
    }

    /**
     * Copies every ARGB pixel of the image's bitmap into an array with a row stride equal to its
     * width, then lets ZXing binarize and decode it; decode throws if no QR code is found, which
     * fails the calling test.
     */
    static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
