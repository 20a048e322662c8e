/*
 * Checks the delivery tracking screen, which takes its submit time, courier details, times and
 * three-step progress from intent extras. open() sets every extra the screen reads and lets a test
 * vary the courier name and the accept and complete timestamps. step() reads the private progress
 * field of the CheckLogistics view by reflection. The tests show that a later timestamp being
 * present means a later step: both set gives 2, only acceptDt gives 1, and neither gives 0.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixsalia.activity.CheckLogisticsActivity;
import com.ixsalia.view.CheckLogistics;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J29: follow a delivery (the three steps from the extras) and call the courier. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    static CheckLogisticsActivity open(String acceptName, String acceptDt, String completeDt) {
        // acctDateDesc is shown as given, while acceptDt and completeDt are 14-digit timestamps
        // that the screen shows at minute precision, with separators added and the seconds
        // dropped.
        Intent intent = new Intent().putExtra("acctDateDesc", "2026-12-14 10:05").putExtra("acctDate", "20261214")
                .putExtra("acceptName", acceptName).putExtra("acceptMp", "13712345678")
                .putExtra("acceptDt", acceptDt).putExtra("completeDt", completeDt);
        return Robolectric.buildActivity(CheckLogisticsActivity.class, intent).setup().get();
    }

    static String text(CheckLogisticsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int step(CheckLogisticsActivity screen) throws Exception {
        Field progress = CheckLogistics.class.getDeclaredField("progress");
        progress.setAccessible(true);
        // getInt throws if progress is absent or not an int, so renaming or retyping that field in
        // CheckLogistics breaks these tests.
        return progress.getInt(screen.findViewById(R.id.id_view_checlogistics));
    }

    @Test
    public void deliveredLunchShowsItsTimesAndDialsTheCourier() throws Exception {
        CheckLogisticsActivity screen = open("赵六", "20261214113000", "20261214123000");
        assertEquals(2, step(screen));
        assertEquals("2026-12-14 10:05", text(screen, R.id.tv_submit_time));
        assertEquals("赵六 13712345678", text(screen, R.id.tv_name) + " " + text(screen, R.id.tv_phone));
        assertEquals("2026-12-14 11:30", text(screen, R.id.tv_sending_time));
        assertEquals("2026-12-14 12:30", text(screen, R.id.tv_finish_time));

        // The phone number view is clickable and opens the dialer via ACTION_DIAL with a tel: URI,
        // which needs no call permission.
        screen.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13712345678", dial.getDataString());
    }

    @Test
    public void theStepFollowsWhatHasHappened() throws Exception {
        CheckLogisticsActivity sending = open("赵六", "20261214113000", "");
        assertEquals(1, step(sending));
        // An empty completeDt leaves the finish time blank rather than showing a formatted empty
        // value; with all three timestamps empty the progress stays at 0.
        assertEquals("", text(sending, R.id.tv_finish_time));
        assertEquals(0, step(open("", "", "")));
    }
}
