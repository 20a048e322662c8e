/*
 * Robolectric tests of the bill list, the bill detail screen and the balance-change list, reached
 * from the one-card screen or built directly through OneCardScreens. Each test starts StandIn,
 * takes a StandIn.mark before an action, and then checks two things: what the screens show once
 * StandIn.waitFor sees their adapters or layouts filled, and which request texts were sent after
 * that mark. tearDown runs after every test so the screens and StandIn state of one test don't
 * carry into the next. The row, rowText and rows helpers read views the same way the adapters and
 * the detail layout build them.
 */
package com.ixsalia;

import static com.ixsalia.OneCardScreens.next;
import static com.ixsalia.OneCardScreens.requested;
import static com.ixsalia.OneCardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.AccountBookDetailActivity;
import com.ixsalia.activity.AccountRestDetailActivity;
import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.BillActivity;
import com.ixsalia.config.AppConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: bills of the one-card account, their details, and the balance changes. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @After
    public void tearDown() {
        OneCardScreens.closeAll();
        StandIn.clear();
    }

    /** The bill row at this list position (0 is the pull-to-refresh header). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, apart from whatever
        // the ListView has laid out on screen, so bills are read from position 1 on.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** "label=value" for each row of the detail layout. */
    private static String rows(AccountBookDetailActivity detail, int layoutId) {
        // Each child is one detail row, and each row gives "label=value;" with a trailing
        // semicolon. Two rows a/1 and b/2 give "a=1;b=2;", and an empty layout gives "".
        LinearLayout layout = (LinearLayout) detail.findViewById(layoutId);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            all.append(rowText(row, R.id.lable)).append('=').append(rowText(row, R.id.value)).append(';');
        }
        return all.toString();
    }

    @Test
    public void buyCardBillsThenAllBillsAndAScanPaymentDetail() throws Exception {
        StandIn.start();
        ActivityMyOneCard card = OneCardScreens.myOneCard();
        int mark = StandIn.mark();
        card.findViewById(R.id.Relativated_Account_Count).performClick();
        final BillActivity bought = next(card, BillActivity.class);
        final ListView list = (ListView) bought.findViewById(R.id.accountBookListView);
        // Seven adapter entries are the header plus six bills, and rows 1 to 6 are read below.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("购卡明细", text(bought, R.id.bill_title));
        // Entered from the one-card screen, the list is fixed to one type, so the filter bar stays
        // hidden.
        assertEquals(View.GONE, bought.findViewById(R.id.accountBookLinearLayoutTop).getVisibility());
        // Only requests after the mark count, so this is the load the click set off.
        assertTrue(requested(mark, "queryTransLogPage", "\"pageNum\":\"1\"", "\"transType\":\"01\""));

        // The rows: title, time, amount, status; a failed one says so in red; icons by type.
        final BillActivity bills = OneCardScreens.build(BillActivity.class, null);
        final ListView all = (ListView) bills.findViewById(R.id.accountBookListView);
        StandIn.waitFor(() -> all.getAdapter().getCount() == 7);
        // Row 1 is the first bill, because position 0 is the header.
        View scan = row(all, 1);
        assertEquals("扫码消费-第一食堂", rowText(scan, R.id.accountBookTitle));
        assertEquals("-20.00", rowText(scan, R.id.accountBookDateDate));
        assertEquals("交易成功", rowText(scan, R.id.accountBookStatus));
        TextView failed = (TextView) row(all, 6).findViewById(R.id.accountBookStatus);
        assertEquals("交易失败", failed.getText().toString());
        assertEquals(Color.parseColor("#e24b43"), failed.getCurrentTextColor());
        // One icon per type, in the order of rows 1 to 5.
        int[] icons = {R.drawable.bill_icon_codepay, R.drawable.bill_icon_buycard, R.drawable.bill_icon_zhuanzeng,
                R.drawable.bill_icon_reback, R.drawable.bill_icon_reward};
        for (int i = 0; i < icons.length; i++) {
            View icon = row(all, i + 1).findViewById(R.id.itemSetImage);
            // Compares the resource id that the row's background drawable was created from, not
            // the pixels.
            assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
        }

        // Position 1 is the scan payment row; the id 0 is passed as it stands.
        all.performItemClick(scan, 1, 0);
        // Peeking does not remove the started intent, so the next call still finds it and builds
        // the detail screen from it.
        Intent open = shadowOf(bills).peekNextStartedActivity();
        assertEquals("19", open.getStringExtra("transType"));
        assertEquals("O190001", open.getStringExtra("ordId"));
        final AccountBookDetailActivity detail = next(bills, AccountBookDetailActivity.class);
        // The detail loads after the screen is built, so the check waits until its content rows
        // exist.
        StandIn.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.contentLayout)).getChildCount() > 0);
        assertEquals("20.00", text(detail, R.id.accountBookTextViewSum));
        assertEquals("交易成功", text(detail, R.id.transStatDesc));
        // The amount rows: the coupon is taken off, a "0.00" cashback is left out.
        assertEquals("订单金额=+25.00;优惠券=-3.00;补贴=+2.00;", rows(detail, R.id.contentsaomapay_amountLinearSmall));
        // The rows are compared in layout order, so a reordering fails this test as much as a
        // wrong value does.
        assertEquals("订单号=O190001;交易时间=2024-03-15 12:01;商户名称=第一食堂;支付方式=一卡通余额;",
                rows(detail, R.id.contentLayout));
    }

    @Test
    public void filtersAskForTheirTransactionType() throws Exception {
        StandIn.start();
        StandIn.login("1");
        final BillActivity bills = OneCardScreens.build(BillActivity.class, null);
        int[] filters = {R.id.accountBookLinearLayoutBarcodepay, R.id.accountBookLinearLayoutPurchaseCard,
                R.id.accountBookLinearLayoutDonation, R.id.accountBookLinearLayoutRefund,
                R.id.accountBookLinearLayoutReward, R.id.accountBookLinearLayoutAlll};
        String[] types = {"19", "01", "08", "30", "50", ""};
        View top = bills.findViewById(R.id.accountBookLinearLayoutTop);
        View panel = bills.findViewById(R.id.accountBookLinearLayoutAction);
        // Each filter reopens the panel from the top bar, and picking the filter closes the panel
        // again.
        for (int i = 0; i < filters.length; i++) {
            top.performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            // A fresh mark for each filter, so that the request from an earlier filter cannot
            // satisfy this check.
            int mark = StandIn.mark();
            bills.findViewById(filters[i]).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            String type = "\"transType\":\"" + types[i] + "\"";
            // The filter list at index i pairs with types[i]; the last filter sends an empty type.
            // mark and type are declared inside the loop, so the lambda can capture them.
            StandIn.waitFor(() -> requested(mark, "queryTransLogPage", "\"pageNum\":\"1\"", type));
        }
        // Pulling a list that fits the screen refreshes page 1 of the chosen type alone: the pull is
        // no scroll to the last row, which would load page 2 into the same list.
        StandIn.reply("queryTransLogPage", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\",\"transLogs\":["
                + "{\"transTitile\":\"退款\",\"transAmt\":\"+5.00\",\"transType\":\"30\",\"transStat\":\"S\"}]}");
        bills.findViewById(R.id.accountBookLinearLayoutTop).performClick();
        bills.findViewById(R.id.accountBookLinearLayoutRefund).performClick();
        final ListView list = (ListView) bills.findViewById(R.id.accountBookListView);
        // Two entries: the header plus the one refund row from the reply set above.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        int mark = StandIn.mark();
        long now = SystemClock.uptimeMillis();
        // The pull goes straight down at x 100. ACTION_DOWN is at y 50, eleven ACTION_MOVE events
        // run from 100 to 600, and ACTION_UP is at 650, all stamped with the same time.
        for (int y = 50; y <= 650; y += 50) {
            int action = y == 50 ? MotionEvent.ACTION_DOWN : y < 650 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        }
        StandIn.waitFor(() -> requested(mark, "queryTransLogPage", "\"pageNum\":\"1\"", "\"transType\":\"30\""));
        Thread.sleep(300); // a page 2 asked for during the pull has its reply by now
        // The condition is already true, so this only gives the same turn to pending work that the
        // other waits give, before the page-2 check.
        StandIn.waitFor(() -> true);
        assertFalse(requested(mark, "queryTransLogPage", "\"pageNum\":\"2\""));
        // The count is still 2, so nothing was appended to the refreshed list.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void detailRowsAndAmountFollowTheTransactionType() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Each case holds a type, the query it must send, the amount shown, and the detail rows in
        // order.
        String[][] cases = {
            {"01", "querySingleCardTransLog", "100.00",
                "订单号=O010001;交易时间=2024-03-14 09:30;卡号=622200001234567890;购买数量=2;支付方式=工商银行储蓄卡(1234);"},
            {"08", "querySingleTransferLog", "20.00",
                "订单号=O080001;交易时间=2024-03-13 18:20;转出账户=13800138000;转入账户=13900139000;转赠金额=20.00;"},
            {"30", "queryRefTransLogDetail", "12.00",
                "退款单号=R300001;原订单号=O190003;退款时间=2024-03-12 13:05;退款方式=原路退回;"},
            {"50", "queryRewardLogPage", "5.00",
                "流水号=O500001;领取时间=2024-03-11 10:00;奖励名称=邀请好友奖励;奖励金额=5.00;"},
        };
        for (String[] c : cases) {
            // The order id is "O" + type + "0001", so "01" gives "O010001", which is the order row
            // the case expects.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountBookDetailActivity.class)
                    .putExtra("transType", c[0]).putExtra("ordId", "O" + c[0] + "0001").putExtra("acctDate", "20240311");
            int mark = StandIn.mark();
            final AccountBookDetailActivity detail = OneCardScreens.build(AccountBookDetailActivity.class, intent);
            StandIn.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.contentLayout)).getChildCount() > 0);
            assertTrue(c[1], requested(mark, c[1]));
            // The type comes first as the assertion message, so a failure names the case.
            assertEquals(c[0], c[2], text(detail, R.id.accountBookTextViewSum));
            assertEquals(c[0], c[3], rows(detail, R.id.contentLayout));
            // Every type shows its status text in the same green.
            assertEquals(Color.parseColor("#75c983"), ((TextView) detail.findViewById(R.id.transStatDesc)).getCurrentTextColor());
        }
    }

    @Test
    public void balanceChangesListedWithTheirSignedAmounts() throws Exception {
        StandIn.start();
        ActivityMyOneCard card = OneCardScreens.myOneCard();
        int mark = StandIn.mark();
        card.findViewById(R.id.myonecard_cardRel).performClick();
        final AccountRestDetailActivity rest = next(card, AccountRestDetailActivity.class);
        final ListView list = (ListView) rest.findViewById(R.id.accountRestDetailListView);
        // Four entries: the header plus the three balance changes.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 4);
        // The expected check value is the MD5 of merchantId + "13800138000" + "1" + signKey in
        // UTF-8, read as an unsigned number and written in hex.
        String chk = new BigInteger(1, MessageDigest.getInstance("MD5").digest((AppConfig.merchantId + "13800138000" + "1"
                + AppConfig.signKey).getBytes(StandardCharsets.UTF_8))).toString(16);
        // BigInteger drops leading zero digits, so a digest that starts with byte 0x0a gives 31
        // hex digits and needs one "0" back to reach 32.
        while (chk.length() < 32) {
            chk = "0" + chk;
        }
        // The app sends the check value in upper case.
        assertTrue(StandIn.since(mark).contains("\"chkValue\":\"" + chk.toUpperCase() + "\""));
        View spent = row(list, 1);
        assertEquals("扫码消费", rowText(spent, R.id.accountrestdetail_title));
        assertEquals("128.50", rowText(spent, R.id.accountrestdetail_rest));
        TextView out = (TextView) spent.findViewById(R.id.accountrestdetail_istitle);
        assertEquals("-20.00", out.getText().toString());
        // A spending row's amount is red, and an income row (row 2) is green.
        assertEquals(Color.parseColor("#ff0000"), out.getCurrentTextColor());
        TextView in = (TextView) row(list, 2).findViewById(R.id.accountrestdetail_istitle);
        assertEquals(Color.parseColor("#00ff00"), in.getCurrentTextColor());
        // The empty note stays hidden while there are rows.
        assertEquals(View.GONE, rest.findViewById(R.id.acccountRestDetailTextViewBottom).getVisibility());

        // An empty first page shows the empty note.
        StandIn.reply("queryTransRecode", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\",\"transRecodes\":[]}");
        // Page 0 reloads from the start, and the empty reply set above answers it.
        rest.onRefresh(0);
        StandIn.waitFor(() -> rest.findViewById(R.id.acccountRestDetailTextViewBottom).getVisibility() == View.VISIBLE);
        // Only the header is left.
        assertEquals(1, list.getAdapter().getCount());
    }
}
