package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixsalia.activity.ActivityMyOneCard;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the one-card account screen (the entry of the barcode, transfer and bill jobs) and the screens it starts. */
final class OneCardScreens {

    /** Screens built here, destroyed by closeAll (their timers stop in onDestroy). */
    private static final List<ActivityController<?>> BUILT = new ArrayList<>();

    private OneCardScreens() {
    }

    /**
     * The controller is listed before setup, so closeAll reaches it even if setup throws.
     */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        BUILT.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : BUILT) {
            // The lifecycle goes in order: pause, stop, then destroy, where the timers stop.
            controller.pause().stop().destroy();
        }
        // The list is static, so it is emptied to keep the next test from destroying these again.
        BUILT.clear();
    }

    /** Logs in as a diner and opens ActivityMyOneCard once its account query has answered. */
    static ActivityMyOneCard myOneCard() throws Exception {
        StandIn.start();
        StandIn.login("1");
        final ActivityMyOneCard card = build(ActivityMyOneCard.class, Screens.fromHome(R.id.home_onecard, ActivityMyOneCard.class));
        final TextView balance = (TextView) card.findViewById(R.id.tv_balance);
        StandIn.waitFor(() -> "128.50".equals(balance.getText().toString()));
        return card;
    }

    /** The activity the screen started last, of the expected class, built with its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off the started queue; it throws if the screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return build(expected, intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True when a request with this cmdId, logged since the mark, carries every one of the parts. */
    static boolean requested(int mark, String cmdId, String... parts) {
        String log;
        try {
            log = StandIn.since(mark);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String line : log.split("\n")) {
            // The space after cmdId keeps one command from matching another whose name starts with
            // it.
            if (line.startsWith(cmdId + " ")) {
                boolean all = true;
                // All parts must be in the same line; with no parts, any line of the command
                // counts.
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }
}
