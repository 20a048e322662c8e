package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixsalia.activity.MainActivity;
import com.ixsalia.home.HomeFragment;
import com.ixsalia.home.MineFragment;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: MainActivity as a fresh start builds it, follow a started screen, the request log, a list row once laid out. */
final class Screens {
    private Screens() {
    }

    /**
     * MainActivity as a fresh start of the app builds it. Its tab fragments are static singletons
     * (HomeFragment.getInstance, MineFragment.getInstance) and Robolectric keeps statics between tests, so
     * they are dropped first: otherwise they stay attached to an earlier test's MainActivity.
     */
    static MainActivity main() throws Exception {
        return mainController().get();
    }

    /** The same, with its controller (to destroy it). */
    static ActivityController<MainActivity> mainController() throws Exception {
        // Every class listed must declare a static field named exactly "instance", or
        // getDeclaredField throws.
        for (Class<?> tab : new Class<?>[] {HomeFragment.class, MineFragment.class}) {
            Field instance = tab.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // setup() drives create, start, resume and visible, so the fragments are attached and
        // their first requests sent.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The Intent that a tap on the home page's tile starts, from MainActivity as a fresh start builds it. */
    static Intent fromHome(int tile, Class<? extends Activity> target) throws Exception {
        MainActivity main = main();
        // isShown needs the tile and every ancestor visible. Clicking earlier could hit a tile
        // that is not yet on screen.
        StandIn.waitFor(() -> main.findViewById(tile).isShown());
        main.findViewById(tile).performClick();
        return started(main, target);
    }

    /** The Intent the activity started last, checked to target the class. */
    static Intent started(Activity from, Class<? extends Activity> target) throws Exception {
        // peek leaves the Intent queued and getNext then removes it. A later call therefore sees
        // only Intents started after this one.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Builds the started screen with its Intent. */
    static <T extends Activity> T open(Activity from, Class<T> target) throws Exception {
        return Robolectric.buildActivity(target, started(from, target)).setup().get();
    }

    /** Whether the server has logged the text since the mark (for waitFor). */
    static boolean logged(int mark, String text) {
        try {
            return StandIn.since(mark).contains(text);
        } catch (Exception e) {
            // BooleanSupplier cannot throw checked exceptions, so the log read's exception is
            // wrapped.
            throw new IllegalStateException(e);
        }
    }

    /** The list's row for adapter position i, once the list has that many rows laid out. */
    static View row(RecyclerView list, int i) throws Exception {
        // Null until that adapter position is laid out. Adapter position differs from child index
        // once rows are recycled or scrolled.
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
