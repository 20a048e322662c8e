/*
 * Tests the start and end date pickers of the machine transactions screen. openScreen logs in as
 * role 2 and waits until the end date shows the day reported by the server, because the pickers
 * take their limits from that day. Each test opens a picker and turns its wheels through turn() so
 * the change listener runs as it would for a real swipe, then confirms with the dialog's OK
 * button, found by its label. A refused choice leaves the field unchanged and shows the ORDER
 * toast. An accepted start date sends a new list request carrying both dates.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.ixsalia.activity.MachineTranActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J14's date range on MachineTranActivity (the server's today is 2024/03/15): the end may not come before the
 * start, and both lie within the 30 days before today.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineTranDateRangeTest {
    /**
     * Toast text expected whenever a choice would put the end before the start.
     */
    private static final String ORDER = "结束日期应大于起始日期，请重新选择";
    private Activity tran;

    @Before
    public void openScreen() throws Exception {
        StandIn.start();
        StandIn.login("2");
        tran = Robolectric.buildActivity(MachineTranActivity.class).setup().get();
        // tv_enddate is filled only from the server's reply, so reaching the expected text marks
        // that today is known and the pickers can be used.
        StandIn.waitFor(() -> "2024/03/15".equals(MachineTransStatsTest.text(tran, R.id.tv_enddate)));
    }

    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void noPickerUntilTheServerHasToldToday() throws Exception {
        // With a failing reply the screen never learns today; the failure alert is awaited first
        // so the latest dialog is a known one.
        StandIn.reply("queryMachineTransList", "{\"transStat\":\"F\",\"respMsg\":\"查询失败\"}");
        Activity failed = Robolectric.buildActivity(MachineTranActivity.class).setup().get();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "查询失败".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        Dialog shown = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.tv_startdate).performClick();
        failed.findViewById(R.id.tv_enddate).performClick();
        // Clicking both date fields must open no new dialog, so the latest dialog is still the
        // same object.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void endBeforeStartIsRefused() throws Exception {
        // Start and end both begin on the 15th, so an end on the 10th falls before the start and
        // is refused.
        pick(R.id.tv_enddate, 3, 10);
        assertEquals(ORDER, ShadowToast.getTextOfLatestToast());
        assertEquals("2024/03/15", MachineTransStatsTest.text(tran, R.id.tv_enddate));

        int mark = StandIn.mark();
        pick(R.id.tv_startdate, 3, 10);
        assertEquals("2024/03/10", MachineTransStatsTest.text(tran, R.id.tv_startdate));
        // Changing the start reloads the list with both dates in compact yyyyMMdd form.
        MachineTransStatsTest.awaitRequest(mark, "\"startDate\":\"20240310\",\"endDate\":\"20240315\"");
        // With the start now on the 10th, the same end pick that failed above is accepted, so an
        // equal start and end is allowed.
        pick(R.id.tv_enddate, 3, 10);
        assertEquals("2024/03/10", MachineTransStatsTest.text(tran, R.id.tv_enddate));

        // A start on the 11th would now be after the end on the 10th, and is refused just like the
        // end case.
        pick(R.id.tv_startdate, 3, 11);
        assertEquals(ORDER, ShadowToast.getTextOfLatestToast());
        assertEquals("2024/03/10", MachineTransStatsTest.text(tran, R.id.tv_startdate));
    }

    @Test
    public void datesStayWithinTheLast30Days() throws Exception {
        tran.findViewById(R.id.tv_startdate).performClick();
        List<NumberPicker> wheels = MachineTransStatsTest.pickers(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        NumberPicker year = wheels.get(0), month = wheels.get(1), day = wheels.get(2);
        // With today on the 15th of month 3 and a 30-day window, the wheels offer only 2024,
        // months 2 to 3, and in month 3 the days 1 to 15.
        assertEquals("2024-2024 2-3 1-15", range(year) + " " + range(month) + " " + range(day));
        // 2024/03/05 moved to February is before 2024/02/14, the first day offered
        turn(day, 5);
        turn(month, 2);
        // After the month turn, the day range starts at 14 and runs to 29, the last day of that
        // leap-year February, and the day value 5 has been raised to 14.
        assertEquals("14-29 14", range(day) + " " + day.getValue());

        int mark = StandIn.mark();
        // Confirming takes the clamped day, so the start field and the new request both carry the
        // 14th.
        ok();
        assertEquals("2024/02/14", MachineTransStatsTest.text(tran, R.id.tv_startdate));
        MachineTransStatsTest.awaitRequest(mark, "\"startDate\":\"20240214\",\"endDate\":\"20240315\"");
    }

    /** Opens the date's picker, turns month and day to these values and confirms. */
    private void pick(int dateView, int monthValue, int dayValue) {
        tran.findViewById(dateView).performClick();
        List<NumberPicker> wheels = MachineTransStatsTest.pickers(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // The year wheel at index 0 is left as it is; month is turned before day so the day
        // wheel's limits already match the month when the day is set.
        turn(wheels.get(1), monthValue);
        turn(wheels.get(2), dayValue);
        ok();
    }

    /** A wheel turned by the user: the value, then the picker's change listener. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // Robolectric's NumberPicker.setValue does not fire the change listener, so it is called
        // here with the old and new values to let the dialog re-limit the other wheels.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static String range(NumberPicker wheel) {
        return wheel.getMinValue() + "-" + wheel.getMaxValue();
    }

    private void ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The OK button is found by matching the platform's OK label in the dialog's view tree; if
        // none matches, findButton returns null and the click throws.
        findButton(dialog.getWindow().getDecorView(), tran.getString(android.R.string.ok)).performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text equals text, checking a view
     * before its children, or null when none matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
