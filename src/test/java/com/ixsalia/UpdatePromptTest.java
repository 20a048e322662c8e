/*
 * Shows UpdateDialog on a bare Activity through showUpdateDialog, with a fixed link, message and
 * version, and a listener that counts tomain calls in toMain. The tests press each button and read
 * the PUBLIC_PARAMS preferences to see what was stored. cancle_bt, labelled 立即更新, opens the link.
 * update_bt stores the version and a status that depends on the checkbox, then calls the listener.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ixsalia.view.ToMainListener;
import com.ixsalia.view.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J32: the update prompt as a caller would show it: its message, its two buttons and what they store. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    /**
     * The test only checks that the started ACTION_VIEW intent carries this string unchanged.
     */
    private static final String URL = "http://127.0.0.1:18080/page/app";

    /**
     * JUnit makes a new instance for each test method, so the count starts at 0 in each test.
     */
    private int toMain;

    /**
     * Each call builds and shows a new dialog, and every dialog shares the one toMain counter.
     */
    private UpdateDialog show(Activity activity, String version) {
        return UpdateDialog.showUpdateDialog(activity, URL, "修复了若干问题", version, false, new ToMainListener() {
            @Override
            public void tomain() {
                toMain++;
            }
        });
    }

    /**
     * This is the preferences file and mode that the assertions expect the dialog to write to.
     */
    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("PUBLIC_PARAMS", Context.MODE_PRIVATE);
    }

    /**
     * The button labelled 立即更新 dismisses the dialog, starts a VIEW intent for the link, and stores
     * status 0 without calling the listener.
     */
    @Test
    public void updateNowOpensTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = show(activity, "2.1.0");
        assertTrue(dialog.isShowing());
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.cancle_bt)).getText().toString());

        dialog.findViewById(R.id.cancle_bt).performClick();
        assertFalse(dialog.isShowing());
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(URL, link.getDataString());
        // The -1 default tells a missing key apart from a stored 0.
        assertEquals(0, prefs(activity).getInt("appUpdateStadus", -1));
        assertEquals(0, toMain);
    }

    /**
     * A ticked checkbox stores status 1; ticking and then unticking stores 2. Each press stores
     * the dialog's version, overwriting the last one, adds one to toMain, and starts no activity.
     */
    @Test
    public void laterStoresTheVersionAndWhetherToRemindAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog dialog = show(activity, "2.1.0");
        // performClick toggles the checkbox, and a new dialog starts unticked, which is why two
        // clicks below leave it unticked.
        dialog.findViewById(R.id.checkbox).performClick(); // 不再提示
        dialog.findViewById(R.id.update_bt).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2.1.0", prefs(activity).getString("latestVersion", null));
        assertEquals(1, prefs(activity).getInt("appUpdateStadus", -1));
        assertEquals(1, toMain);

        dialog = show(activity, "2.2.0");
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.checkbox).performClick(); // ticked, then unticked
        dialog.findViewById(R.id.update_bt).performClick();
        assertEquals("2.2.0", prefs(activity).getString("latestVersion", null));
        assertEquals(2, prefs(activity).getInt("appUpdateStadus", -1));
        assertEquals(2, toMain);
        // null shows that neither press of update_bt started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
