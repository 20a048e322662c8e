package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsalia.activity.LaunchActivity;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher asks the server for its ad, stores it and counts down to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void adQueryThenCountdownToLogin() throws Exception {
        StandIn.start();
        final Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        final PreferenceStore userInfo = new PreferenceStore(launch, "UserInfo");
        StandIn.waitFor(() -> userInfo.getString("skipurl") != null);
        assertEquals("http://127.0.0.1:18080/page/ad1", userInfo.getString("skipurl"));
        assertTrue(StandIn.log().contains("queryCommercialsList {\"merId\""));

        StandIn.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
