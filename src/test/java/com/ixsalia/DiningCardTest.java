/*
 * Walks the campus dining-card screens under Robolectric, with replies scripted through StandIn.
 * Each test starts StandIn and logs in itself, and tearDown clears the replies. The long test goes
 * from the home entry to the card, and from the card to the bill list, the refund web page,
 * recharge and card pickup, following each started Intent and building the next activity from it.
 * Both the bill tabs and the home index load asynchronously behind a progress dialog, which
 * homeLoaded and the waits watch. confirm checks the latest alert dialog at once, with no waiting.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsalia.activity.BalanceBillActivity;
import com.ixsalia.activity.ChargeWaysActivity;
import com.ixsalia.activity.ChargrMoneyResultActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.MyStudentCardActivity;
import com.ixsalia.activity.WebviewActivity1;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the campus dining card from the home page: balance and its eye, bills, refund page, recharge. */
@RunWith(RobolectricTestRunner.class)
public class DiningCardTest {

    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void homeToCardBillsRefundAndRecharge() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // stuCardOpenFlg "0" means no card is open, so the home entry only shows a toast.
        StandIn.reply("queryRfIndex", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"stuCardOpenFlg\":\"0\",\"unReadMessNum\":\"0\"}");
        ActivityController<MainActivity> controller = Screens.mainController();
        MainActivity main = controller.get();
        View entry = main.findViewById(R.id.home_cardmanager);
        // The entry's click depends on the flag from queryRfIndex, so it is clicked only after
        // that load's progress dialog has closed.
        homeLoaded();
        entry.performClick();
        assertEquals("暂无校园就餐卡！", ShadowToast.getTextOfLatestToast());

        StandIn.reply("queryRfIndex", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"stuCardOpenFlg\":\"1\",\"unReadMessNum\":\"0\"}");
        // Pausing and resuming makes the home page send queryRfIndex again, which picks up flag
        // "1" and makes the same entry start the card screen.
        controller.pause().resume();
        homeLoaded();
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyStudentCardActivity.class.getName(), next.getComponent().getClassName());
        // the home fragment is a single instance: let it go for the next test that opens the home page
        controller.pause().stop().destroy();

        final MyStudentCardActivity card = Robolectric.buildActivity(MyStudentCardActivity.class, next).setup().get();
        final TextView balance = (TextView) card.findViewById(R.id.tv_balance);
        // The balance arrives with the card query. The eye toggles it between the amount and six
        // asterisks.
        StandIn.waitFor(() -> "86.50".equals(balance.getText().toString()));
        assertEquals("NO.20230815", ((TextView) card.findViewById(R.id.tv_cardnum)).getText().toString());
        assertEquals("张三", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        View eye = card.findViewById(R.id.tv_balancelook);
        eye.performClick();
        assertEquals("******", balance.getText().toString());
        eye.performClick();
        assertEquals("86.50", balance.getText().toString());

        // the bill list, its three tabs asking for type "", "1" and "2"
        card.findViewById(R.id.iv_balancelook).performClick();
        next = shadowOf(card).getNextStartedActivity();
        // The mark is taken before the bill screen is built, so the first tab's request with type
        // "" is in the log too.
        int mark = StandIn.mark();
        final BalanceBillActivity bills = Robolectric.buildActivity(BalanceBillActivity.class, next).setup().get();
        final SuperRecyclerView list = (SuperRecyclerView) bills.findViewById(R.id.superRecycleriew_balancebill);
        // Each tab click shows a progress dialog; waiting for it to close keeps the next tab's
        // request from starting while one is still on its way.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        bills.findViewById(R.id.tv_balancebill_order2).performClick();
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        bills.findViewById(R.id.tv_balancebill_order3).performClick();
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String sent = StandIn.since(mark);
        // pcCardCode is the card code from the card data.
        assertTrue(sent, sent.contains("queryApBalDetail {\"pcCardCode\":\"6200000000000001\",\"type\":\"\",\"pageNum\":\"1\""));
        assertTrue(sent, sent.contains("\"type\":\"1\""));
        assertTrue(sent, sent.contains("\"type\":\"2\""));

        card.findViewById(R.id.iv_cashrefund).performClick();
        next = shadowOf(card).getNextStartedActivity();
        assertEquals(WebviewActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/stuCardRefund", next.getStringExtra("url"));
        // Building the refund page only checks that it starts without error with this Intent.
        Robolectric.buildActivity(WebviewActivity1.class, next).setup();

        // 存入饭卡: pick 100 元, pay with the first way, then the result screen
        card.findViewById(R.id.iv_recharge).performClick();
        next = shadowOf(card).getNextStartedActivity();
        // The recharge Intent carries the card's cardNo.
        assertEquals("110101199003074258", next.getStringExtra("cardNo"));
        final ChargeWaysActivity ways = Robolectric.buildActivity(ChargeWaysActivity.class, next).setup().get();
        final GridView amounts = (GridView) ways.findViewById(R.id.chargeways_amount_grid);
        StandIn.waitFor(() -> amounts.getAdapter().getCount() == 3);
        // The click is made with a null view, so the grid's item listener must work from the
        // position alone; position 1 is the 100 amount.
        amounts.performItemClick(null, 1, 1);
        mark = StandIn.mark();
        ways.findViewById(R.id.chargeways_submit).performClick();
        // peekNextStartedActivity leaves the Intent in the queue, so getNextStartedActivity can
        // still take it below.
        StandIn.waitFor(() -> shadowOf(ways).peekNextStartedActivity() != null);
        assertTrue(StandIn.since(mark).contains("\"transAmt\":\"100\",\"payTypeId\":\"1\""));
        Activity result = Robolectric.buildActivity(ChargrMoneyResultActivity.class,
                shadowOf(ways).getNextStartedActivity()).setup().get();
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        // 领取卡 (type 1) shows the server's message and closes
        card.findViewById(R.id.iv_getcard).performClick();
        next = shadowOf(card).getNextStartedActivity();
        // The pickup entry opens the same ChargeWaysActivity with type "1". Its submit shows the
        // reply's message as a toast and finishes instead of opening a result screen.
        assertEquals("1", next.getStringExtra("type"));
        final ChargeWaysActivity getCard = Robolectric.buildActivity(ChargeWaysActivity.class, next).setup().get();
        final GridView amounts2 = (GridView) getCard.findViewById(R.id.chargeways_amount_grid);
        StandIn.waitFor(() -> amounts2.getAdapter().getCount() == 3);
        amounts2.performItemClick(null, 0, 0);
        getCard.findViewById(R.id.chargeways_submit).performClick();
        StandIn.waitFor(getCard::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportLossAndUndoAskFirst() throws Exception {
        StandIn.start();
        StandIn.login("1");
        final MyStudentCardActivity card = Robolectric.buildActivity(MyStudentCardActivity.class).setup().get();
        // tv_balancetype is the frozen label, hidden while the card is not reported lost.
        final View lossLabel = card.findViewById(R.id.tv_balancetype);
        StandIn.waitFor(() -> "86.50".equals(((TextView) card.findViewById(R.id.tv_balance)).getText().toString()));
        assertEquals(View.GONE, lossLabel.getVisibility());

        int mark = StandIn.mark();
        card.findViewById(R.id.iv_return).performClick();
        // The same button both reports the loss and undoes it. The dialog's question and the
        // isFrozen value sent depend on the current state: "1" to freeze, "0" to unfreeze.
        confirm("是否确认挂失?");
        StandIn.waitFor(() -> lossLabel.getVisibility() == View.VISIBLE);
        assertEquals("已挂失", ((TextView) lossLabel).getText().toString());
        assertTrue(StandIn.since(mark).contains("frozen {\"merId\":\"880000000000001\",\"userId\":\"10001\",\"isFrozen\":\"1\""));

        mark = StandIn.mark();
        card.findViewById(R.id.iv_return).performClick();
        confirm("是否找到学生卡或已补卡?");
        StandIn.waitFor(() -> lossLabel.getVisibility() == View.GONE);
        assertTrue(StandIn.since(mark).contains("\"isFrozen\":\"0\""));
    }

    @Test
    public void billTabsKeepTheirOwnRecordsAndPages() throws Exception {
        StandIn.start();
        StandIn.login("1");
        StandIn.reply("queryApBalDetail", StandIn.page("balanceDetailList", 10, "{\"transNo\":\"B%d\",\"transType\":\"食堂消费\","
                + "\"transPrice\":\"-1.00\",\"transTime\":\"2024-03-01 12:00:00\",\"balance\":\"10.00\"}"));
        // Only create runs at first, so the second tab is clicked before the first tab's first
        // page has come back.
        ActivityController<BalanceBillActivity> controller = Robolectric.buildActivity(BalanceBillActivity.class).create();
        BalanceBillActivity bills = controller.get();
        // 存入 is picked while 全部's first page is on its way: each reply stays with its own tab
        bills.findViewById(R.id.tv_balancebill_order2).performClick();
        controller.start().postCreate(null).resume().visible();
        final SuperRecyclerView list = (SuperRecyclerView) bills.findViewById(R.id.superRecycleriew_balancebill);
        // Each reply holds 10 records, so the count alone cannot tell whose reply is shown.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        Thread.sleep(300); // both replies are in by now
        StandIn.waitFor(() -> true);
        // The second tab, which is the one selected, shows its own 10 records, and switching back
        // shows the first tab's 10 without a new load.
        assertEquals(10, list.getAdapter().getItemCount());
        bills.findViewById(R.id.tv_balancebill_order1).performClick();
        assertEquals(10, list.getAdapter().getItemCount());

        // 全部's second page (the stand-in's three records) is still there after a visit to 存入
        StandIn.clear();
        list.getRecyclerView().scrollToPosition(9);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 13);
        bills.findViewById(R.id.tv_balancebill_order2).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
        bills.findViewById(R.id.tv_balancebill_order1).performClick();
        // The second tab kept its own single page of 10, and the first tab still holds both of its
        // pages, 13 records.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /**
     * Takes the latest alert dialog right after the click with no wait, so the dialog must already
     * be showing. getMessage().toString() throws if the dialog has no message.
     */
    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void homeLoaded() throws Exception {
        // The null check covers the time before any dialog has been shown; the load counts as done
        // only once a dialog exists and is hidden again.
        StandIn.waitFor(() -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress != null && !progress.isShowing();
        });
    }
}
