package com.ixsalia;

import com.ixsalia.activity.MainActivity;
import com.ixsalia.home.HomeFragment;
import com.ixsalia.home.MineFragment;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity as a fresh process shows it. Its two tab fragments are process-wide singletons, and the
 * MainActivity of an earlier test in this JVM (never destroyed) still holds them; a new process starts
 * without them.
 */
final class HomeStart {
    private HomeStart() {
    }

    static MainActivity main() throws Exception {
        return controller().get();
    }

    static ActivityController<MainActivity> controller() throws Exception {
        for (Class<?> fragment : new Class<?>[] {HomeFragment.class, MineFragment.class}) {
            Field instance = fragment.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitFor(() -> true);
        return main;
    }
}
