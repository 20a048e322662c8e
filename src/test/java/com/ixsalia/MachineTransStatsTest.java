/*
 * One long test walks the staff statistics flow from the home screen of a role-2 user. It covers
 * the machine transaction screen with its totals and per-machine rows, a machine's detail with a
 * search by name, the online transactions, and the monthly totals with a month change and their
 * daily breakdown. Each later screen is built from the intent the previous one started. A fresh
 * mark is taken before each request, so since(mark) and awaitRequest see only that step's traffic.
 * The static helpers text, frame, awaitRequest and pickers are also called by
 * MachineTranDateRangeTest, so changing them affects both classes.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixsalia.activity.MachineDayTotalActivity;
import com.ixsalia.activity.MachineTotalActivity;
import com.ixsalia.activity.MachineTranActivity;
import com.ixsalia.activity.MachineTranDetailActivity;
import com.ixsalia.activity.MainActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J14: staff's machine transaction statistics, from the staff menu of the home page: the transactions per
 * machine over a date range and a machine's (or the online) transactions; the month's statistics, picked
 * with the month picker, and its days.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineTransStatsTest {

    @Test
    public void machineTransactionsAndMonthStatistics() throws Exception {
        StandIn.start();
        StandIn.login("2");
        Activity main = Screens.main();
        // A condition that is always true is used as a pause for pending work before the staff
        // card is checked.
        StandIn.waitFor(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_layout2).getVisibility());

        // 机器交易: totals, online figures and one row per machine
        main.findViewById(R.id.home_goodmanager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MachineTranActivity.class.getName(), next.getComponent().getClassName());
        int mark = StandIn.mark();
        final Activity tran = Robolectric.buildActivity(MachineTranActivity.class, next).setup().get();
        // The end date is written from the list reply, so seeing it marks that the first query has
        // been answered.
        StandIn.waitFor(() -> "2024/03/15".equals(text(tran, R.id.tv_enddate)));
        assertTrue(StandIn.since(mark).contains("queryMachineTransList {\"merId\""));
        // The range starts as a single day, with start equal to end.
        assertEquals("2024/03/15", text(tran, R.id.tv_startdate));
        assertEquals("230.50", text(tran, R.id.tv_xfTotalAmt));
        assertEquals("4", text(tran, R.id.tv_czTotalNum));
        assertEquals("30.00", text(tran, R.id.tv_usemoney));
        assertEquals("1", text(tran, R.id.tv_chargepeople));
        RecyclerView machines = (RecyclerView) tran.findViewById(R.id.recyclerview);
        // RecyclerView children exist only after layout; frame() advances the main looper on each
        // poll and always returns true, so the condition rests only on the child count.
        StandIn.waitFor(() -> frame() && machines.getChildCount() == 2);
        // Child 1 is the second machine, whose row carries machine id M002 into the detail intent.
        View row = machines.getChildAt(1);
        assertEquals("二食堂2号机", ((TextView) row.findViewById(R.id.machine)).getText().toString());
        assertEquals("80.00", ((TextView) row.findViewById(R.id.oo1)).getText().toString());
        assertEquals("100.00", ((TextView) row.findViewById(R.id.or1)).getText().toString());

        // a machine's transactions, then a search by name
        row.performClick();
        next = shadowOf(tran).getNextStartedActivity();
        assertEquals("M002", next.getStringExtra("machineId"));
        mark = StandIn.mark();
        final Activity detail = Robolectric.buildActivity(MachineTranDetailActivity.class, next).setup().get();
        final SuperRecyclerView list = (SuperRecyclerView) detail.findViewById(R.id.gainFoodDetailList);
        StandIn.waitFor(() -> frame() && list.getRecyclerView().getChildCount() > 0);
        assertEquals("二食堂2号机", text(detail, R.id.tvHeaderTitle));
        // The detail query passes on the machine id and keeps the single-day range of the
        // transaction screen.
        assertTrue(StandIn.since(mark).contains("\"machineId\":\"M002\",\"startDate\":\"20240315\",\"endDate\":\"20240315\""));
        // The adapter holds all 3 records, while the amount is read only from the first laid-out
        // child.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("12.50", ((TextView) list.getRecyclerView().getChildAt(0)
                .findViewById(R.id.total_amt)).getText().toString());
        ((TextView) detail.findViewById(R.id.et_search)).setText("张三");
        mark = StandIn.mark();
        detail.findViewById(R.id.tv_search).performClick();
        awaitRequest(mark, "\"userName\":\"张三\"");

        // 线上交易: the campus' online transactions over the same dates
        tran.findViewById(R.id.tv_ontrans).performClick();
        next = shadowOf(tran).getNextStartedActivity();
        mark = StandIn.mark();
        Activity online = Robolectric.buildActivity(MachineTranDetailActivity.class, next).setup().get();
        awaitRequest(mark, "\"cmpsId\":\"101\",\"startDate\":\"20240315\"");
        assertEquals("线上交易", text(online, R.id.tvHeaderTitle));

        // 交易统计: the month's figures, another month through the picker, then its days
        main.findViewById(R.id.home_ordermanager).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(MachineTotalActivity.class.getName(), next.getComponent().getClassName());
        final Activity total = Robolectric.buildActivity(MachineTotalActivity.class, next).setup().get();
        StandIn.waitFor(() -> "2024/03".equals(text(total, R.id.tv_checkdate)));
        assertEquals("230.50", text(total, R.id.tv_xfTotalAmt));
        assertEquals("200.50", text(total, R.id.tv_usemoney_offline));
        assertEquals("3", text(total, R.id.tv_chargeNum_offline));
        total.findViewById(R.id.tv_checkdate).performClick();
        AlertDialog monthDialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> yearMonth = pickers(monthDialog.getWindow().getDecorView(), new ArrayList<>());
        yearMonth.get(0).setValue(2024);
        yearMonth.get(1).setValue(2);
        mark = StandIn.mark();
        // setValue fires no listener here; the request below shows the OK handler reads the wheels
        // directly and formats them as yyyyMM, so year 2024 and month 2 give 202402.
        monthDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest(mark, "\"yearMonth\":\"202402\"");
        assertEquals("2024/02", text(total, R.id.tv_checkdate));

        total.findViewById(R.id.tv_daytotal).performClick();
        next = shadowOf(total).getNextStartedActivity();
        // The day breakdown receives the picked month through the yearMonth extra.
        assertEquals("202402", next.getStringExtra("yearMonth"));
        Activity days = Robolectric.buildActivity(MachineDayTotalActivity.class, next).setup().get();
        final RecyclerView dayRows = ((SuperRecyclerView) days.findViewById(R.id.recyclerview)).getRecyclerView();
        StandIn.waitFor(() -> frame() && dayRows.getChildCount() == 2);
        View day = dayRows.getChildAt(0);
        assertEquals("2024/03/14", ((TextView) day.findViewById(R.id.date)).getText().toString());
        assertEquals("80.00", ((TextView) day.findViewById(R.id.uo1)).getText().toString());
    }

    /** Lets the next frame (layout of the lists) run. */
    static boolean frame() {
        // idleFor advances the paused main looper's clock by 20 ms and runs the tasks due in that
        // time, such as layout passes; returning true lets it be chained with && inside waitFor
        // conditions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the server has seen a request with this text since the mark. */
    static void awaitRequest(int mark, String part) throws Exception {
        StandIn.waitFor(() -> {
            try {
                return StandIn.since(mark).contains(part);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The number pickers under view, in layout order. */
    static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
