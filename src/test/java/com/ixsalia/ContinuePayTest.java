/*
 * Tests paying for an order placed earlier, reached through the open helper: home page, order
 * list, the first order's detail shown as unpaid, then its continue-pay button. The first test
 * follows the discount, the coupon choice, the payway choice and the pay request through to the
 * success screen. The second checks the screen with no coupons or discount, and the dialog shown
 * when the order can no longer be paid. Later screens are built from the intents the previous
 * screen started, and the coupon choice comes back through receiveResult so the order screen can
 * update its total.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.activity.CountinuePayActivity;
import com.ixsalia.activity.FoodBillActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.OrderDetailStatActivity;
import com.ixsalia.activity.PaySuccess;
import com.ixsalia.activity.PaywaysActivity;
import com.ixsalia.activity.SelectTicketActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: pay an order placed earlier: 我的订单, an unpaid order (status E), its 继续支付 (CountinuePayActivity). */
@RunWith(RobolectricTestRunner.class)
public class ContinuePayTest {

    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void payAnUnpaidOrderWithAChosenPayway() throws Exception {
        // Uses the default continuePay reply, which has a 2.00 discount and two coupons.
        final Activity order = open();
        assertEquals("请凭领餐码到一楼窗口领餐", text(order, R.id.tv_memo));
        assertEquals("-￥2.00", text(order, R.id.tv_removeCount));
        assertEquals("已优惠2.00元", text(order, R.id.tv_showRemoveMoney));
        assertEquals("2张可用", text(order, R.id.tv_tick));
        // Loading the screen sends continuePay with the merchant, the user, and the order number
        // from the detail reply.
        assertTrue(StandIn.log().contains("continuePay {\"merId\":\"880000000000001\",\"userId\":\"10001\",\"orderId\":\"G20261214002\""));
        RecyclerView goods = (RecyclerView) order.findViewById(R.id.detail_recylerView);
        // Scrolls first, so the third goods row exists before it is read.
        goods.scrollToPosition(2);
        assertEquals("豆浆", ((TextView) Screens.row(goods, 2).findViewById(R.id.item_name)).getText().toString());
        assertEquals("15.50", text(order, R.id.tv_totlemoney)); // 12.50 + 2 x 2.50, less the 2.00 discount

        order.findViewById(R.id.ll_select_ticket).performClick();
        // The coupon picker is built from this exact intent, so its result can later be delivered
        // back against that request.
        Intent toTickets = shadowOf(order).getNextStartedActivity();
        Activity tickets = Robolectric.buildActivity(SelectTicketActivity.class, toTickets).setup().get();
        RecyclerView list = ((SuperRecyclerView) tickets.findViewById(R.id.act_mute_pay_recycleview)).getRecyclerView();
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick(); // canUse "0"
        assertEquals("未达到使用金额", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        // Picking the first coupon closes the picker with result code 10086 and a selectpotion
        // extra of 1.
        assertEquals(10086, shadowOf(tickets).getResultCode());
        assertEquals(1, shadowOf(tickets).getResultIntent().getIntExtra("selectpotion", 0));
        // Hands the picker's result to the order screen, as onActivityResult would receive it, and
        // the screen then recomputes its total.
        shadowOf(order).receiveResult(toTickets, 10086, shadowOf(tickets).getResultIntent());
        assertEquals("12.50", text(order, R.id.tv_totlemoney)); // less the 3.00 coupon

        order.findViewById(R.id.event_pay_1).performClick();
        Intent toPayways = shadowOf(order).getNextStartedActivity();
        // The order number reaches the payway screen as the orderId extra.
        assertEquals("G20261214002", toPayways.getStringExtra("orderId"));
        final Activity payways = Robolectric.buildActivity(PaywaysActivity.class, toPayways).setup().get();
        final RecyclerView ways = (RecyclerView) payways.findViewById(R.id.payways_list);
        // Payways load asynchronously, and three come from the default reply.
        StandIn.waitFor(() -> ways.getChildCount() == 3);
        ways.getChildAt(1).performClick(); // 一卡通
        int mark = StandIn.mark();
        payways.findViewById(R.id.payways_submit).performClick();
        StandIn.waitFor(() -> shadowOf(payways).peekNextStartedActivity() != null);
        // The pay request carries the chosen coupon, the reduced price of 12.50, meal type 02 from
        // the order detail, and payTypeId 3 for the second payway.
        assertTrue(StandIn.since(mark).contains("\"orderId\":\"G20261214002\",\"couponId\":\"C001\",\"transPrice\":\"12.50\",\"mealType\":\"02\",\"payTypeId\":\"3\""));
        Activity result = Robolectric.buildActivity(PaySuccess.class, shadowOf(payways).getNextStartedActivity()).setup().get();
        assertEquals("支付成功", text(result, R.id.tv_pay_stat));
        result.findViewById(R.id.look).performClick();
        // The success screen's look button goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCouponsNoDiscountAndAnOrderNoLongerPayable() throws Exception {
        StandIn.start();
        // A reply with no discount, no usable coupons and an empty memo.
        StandIn.reply("continuePay", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"discountFlg\":\"0\",\"groupOrderNum\":\"G2\","
                + "\"discount\":\"0.00\",\"cmpsName\":\"第一食堂\",\"memo\":\"\",\"useNum\":\"0\",\"myUserCouponList\":[]}");
        Activity order = open();
        assertEquals("无可用卡券", text(order, R.id.tv_tick));
        // Without a discount, the discount rows are hidden, and with no coupons the coupon row
        // starts nothing when tapped.
        assertEquals(View.GONE, order.findViewById(R.id.ll_check_tick).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.tv_showRemoveMoney).getVisibility());
        order.findViewById(R.id.ll_select_ticket).performClick();
        assertEquals(null, shadowOf(order).getNextStartedActivity());

        StandIn.reply("continuePay", "{\"transStat\":\"I\",\"respMsg\":\"订单已失效\"}");
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单已失效", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** From the home page: 我的订单, the first order, shown as unpaid (E), then its 继续支付. */
    private static Activity open() throws Exception {
        // Starts StandIn, logs in and primes the order detail, so the first order reads as status
        // E, the state in which continue-pay is shown.
        StandIn.start();
        StandIn.login("1");
        StandIn.reply("queryOrderDetailInfo", "{\"transStat\":\"S\",\"orderDetailInfo\":{\"transStat\":\"E\","
                + "\"orderNum\":\"G20261214002\",\"receiveDate\":\"2026-12-14\",\"mealType\":\"02\"}}");
        MainActivity main = Screens.main();
        main.findViewById(R.id.buyfoodlayout).performClick();
        FoodBillActivity bill = Screens.open(main, FoodBillActivity.class);
        // Taps the first row of the order list to open its detail.
        Screens.row(((SuperRecyclerView) bill.findViewById(R.id.recyclerview_order1)).getRecyclerView(), 0).performClick();
        OrderDetailStatActivity detail = Screens.open(bill, OrderDetailStatActivity.class);
        View pay = detail.findViewById(R.id.continue_pay);
        // Continue-pay appears only after the detail has loaded, so the tap waits for it.
        StandIn.waitFor(pay::isShown);
        pay.performClick();
        final CountinuePayActivity order = Screens.open(detail, CountinuePayActivity.class);
        // Finished once either the canteen name is filled or a non-progress alert is up, so the
        // helper also serves the failed-load case. A ProgressDialog alone does not count.
        StandIn.waitFor(() -> text(order, R.id.ordercms_name).length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return order;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
