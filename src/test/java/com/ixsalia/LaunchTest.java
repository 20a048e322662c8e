/*
 * Starts LaunchActivity and checks that it requests queryCommercialsList and stores the returned
 * ad link as skipurl in the UserInfo store. It then checks that the screen counts down to
 * LoginActivity and finishes. Timer threads are recorded before and after the screen, so only
 * threads that appeared with it must end once it is destroyed.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsalia.activity.LaunchActivity;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.utils.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: the launcher asks the server for its ad, stores it and counts down to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void adQueryThenCountdownToLogin() throws Exception {
        StandIn.start();
        // The snapshot is taken before the screen exists, so Timer threads already running are
        // left out.
        Set<Thread> timersBefore = timers();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        final Activity launch = controller.get();
        final PreferenceStore userInfo = new PreferenceStore(launch, "UserInfo");
        // skipurl stays null until the ad reply is stored.
        StandIn.waitFor(() -> userInfo.getString("skipurl") != null);
        assertEquals("http://127.0.0.1:18080/page/ad1", userInfo.getString("skipurl"));
        assertTrue(StandIn.log().contains("queryCommercialsList {\"merId\""));

        // Peeking first keeps the intent for getNextStartedActivity below.
        StandIn.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        controller.pause().stop().destroy();
        Set<Thread> left = timers();
        left.removeAll(timersBefore);
        for (Thread timer : left) {
            // Each new timer thread gets up to 2 s to end.
            timer.join(2000);
            assertFalse(timer.isAlive()); // the countdown's timer ends with the screen
        }
    }

    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer- followed by a number unless it is given a
            // name.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }
}
