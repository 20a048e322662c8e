/*
 * Tests the personal tab of the main screen for a role-1 and a role-2 user. openMine starts
 * StandIn, logs in with the given role and keeps the ActivityController so tearDown can destroy
 * the activity. It then taps the mine tab and waits until the personal info request is logged.
 * started() consumes the next started intent, so each click is checked against exactly the
 * activity it opened.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.MyCouponActivity;
import com.ixsalia.activity.NewSettingActivity;
import com.ixsalia.activity.WebviewActivity;
import com.ixsalia.session.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5: the "mine" tab asks for the personal info, opens its entries and logs out. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    /**
     * Set only by openMine, which each test calls first; tearDown relies on it being non-null.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // the tabs' fragments are app-wide singletons: they join the next MainActivity once this one is gone
        controller.destroy();
        StandIn.clear();
        UserSession.setCurrent(null);
    }

    private MainActivity openMine(String role) throws Exception {
        StandIn.start();
        StandIn.login(role);
        controller = Screens.mainController();
        final MainActivity main = controller.get();
        final int mark = StandIn.mark();
        main.findViewById(R.id.tab_mine).performClick();
        // since may throw a checked exception, which is rethrown unchecked so the lambda can serve
        // as a waitFor condition.
        StandIn.waitFor(() -> {
            try {
                return StandIn.since(mark).contains("queryPersonalInfo");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return main;
    }

    private static String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndLogoutReturnsToLogin() throws Exception {
        MainActivity main = openMine("1");
        // StandIn.log() is read without a mark, and the request must carry the logged-in user id
        // and role 1.
        assertTrue(StandIn.log().contains("queryPersonalInfo {\"\":\"880000000000001\",\"userId\":\"10001\",\"loginRoleType\":\"1\""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.couponLayout).getVisibility());
        // Role 1 sees the coupon entry and not the school entry.
        assertEquals(View.GONE, main.findViewById(R.id.schoolLayout).getVisibility());

        main.findViewById(R.id.settingsIcon).performClick();
        assertEquals(NewSettingActivity.class.getName(), started(main));
        main.findViewById(R.id.couponLayout).performClick();
        assertEquals(MyCouponActivity.class.getName(), started(main));
        main.findViewById(R.id.webLayout2).performClick();
        assertEquals(WebviewActivity.class.getName(), started(main));

        main.findViewById(R.id.logoutBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出当前账户？", shadowOf(confirm).getMessage().toString());
        // the dialog's button labels are emptied literals of the first commit, so its buttons do not show;
        // the test presses the hidden one to follow the code on
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> true);
        // Confirming logout starts the login screen, finishes main and leaves a session whose user
        // id is empty rather than no session at all.
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        assertEquals("", UserSession.getInstance().getUserId());
    }

    @Test
    public void staffSeeTheSchoolInsteadOfSettingsCouponsAndHelp() throws Exception {
        MainActivity main = openMine("2");
        // Role 2 gets settings, coupons, help and certificate hidden and the school entry shown
        // instead.
        assertEquals(View.GONE, main.findViewById(R.id.settingsIcon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.couponLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.webLayout2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.certificateLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.schoolLayout).getVisibility());
    }
}
