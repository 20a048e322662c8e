/*
 * Drives one navigation path under Robolectric, with StandIn's server running and a diner session
 * ("1") set. It opens the mine tab, taps the settings icon and checks the version label, then
 * opens security settings and taps each of its three rows, checking which activity each row
 * starts. Screens.open returns the next screen as an activity, while Screens.started returns only
 * the intent that was started. At the end it presses each screen's back control and checks that
 * both activities are finishing.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixsalia.activity.EditPhoneActivity;
import com.ixsalia.activity.ForgetPasswordActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.NewSettingActivity;
import com.ixsalia.activity.ResetTranPwdActivity;
import com.ixsalia.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: the mine tab's settings icon → settings (version) → security settings and its three rows; back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void mineSettingsToSecurityRows() throws Exception {
        StandIn.start();
        StandIn.login("1");
        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_mine).performClick();
        // Polls until the mine tab's content holds the settings icon, idling the main looper
        // between checks; clicking before the view exists would throw a NullPointerException.
        StandIn.waitFor(() -> main.findViewById(R.id.settingsIcon) != null);
        main.findViewById(R.id.settingsIcon).performClick();
        NewSettingActivity settings = Screens.open(main, NewSettingActivity.class);
        assertEquals("版本号 1.0", ((TextView) settings.findViewById(R.id.tv_version_txt)).getText().toString());

        settings.findViewById(R.id.rl_setting).performClick();
        SettingActivity security = Screens.open(settings, SettingActivity.class);
        security.findViewById(R.id.act_setting_tv_change_tranpwd).performClick();
        Screens.started(security, ResetTranPwdActivity.class);
        security.findViewById(R.id.act_setting_tv_change_loginpwd).performClick();
        Intent loginPwd = Screens.started(security, ForgetPasswordActivity.class);
        // The default of false makes a missing fromsetting extra fail the assertion, so only a
        // start from this row that sets it to true passes.
        assertTrue(loginPwd.getBooleanExtra("fromsetting", false));
        security.findViewById(R.id.act_setting_tv_change_phone).performClick();
        Screens.started(security, EditPhoneActivity.class);

        // the back button is the pinned literal id 0x7f0d011d
        security.findViewById(0x7f0d011d).performClick();
        // isFinishing turns true as soon as finish() runs, so no looper idling is needed before
        // checking it.
        assertTrue(security.isFinishing());
        settings.findViewById(R.id.im_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
