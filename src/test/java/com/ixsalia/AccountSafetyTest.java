/*
 * Walks the account-security screen from a freshly logged-in session through real-name entry,
 * trade-password setup, the gesture and payment rows, and logout, all in one Robolectric test. The
 * session is edited before the activity is built, and later screens are opened from the intents
 * that it starts. controller.pause().resume() is called after each child screen finishes, so the
 * assertions read what is shown on returning. StandIn.mark and StandIn.since bracket an action, so
 * only the text recorded after it is searched.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MyCountSafeActivity;
import com.ixsalia.activity.PatternLockActivity;
import com.ixsalia.activity.PaymentSettingsActivity;
import com.ixsalia.activity.RealNameActivity;
import com.ixsalia.activity.SetTradePassWordActivity;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J24: account security (home 账户安全) for a user with neither real name nor
 * trade password: real-name check, then the trade password, each shown once set; gesture, payment, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    @Test
    public void realNameAndTradePasswordShowOnceSet() throws Exception {
        StandIn.start();
        UserSession user = StandIn.login("1");
        // Both fields are cleared before setup, so the real-name row starts empty and the
        // trade-password row starts unset.
        user.setCertId(null);
        user.setHasPayPwd("N");
        ActivityController<MyCountSafeActivity> controller =
                Robolectric.buildActivity(MyCountSafeActivity.class,
                        Screens.fromHome(R.id.home_accountsafe, MyCountSafeActivity.class)).setup();
        MyCountSafeActivity safe = controller.get();
        TextView realName = (TextView) safe.findViewById(R.id.mycountsafe_text_set_realname);
        TextView tradePwd = (TextView) safe.findViewById(R.id.mycountsafe_modify_tradepassword);
        assertEquals("", realName.getText().toString());
        // The phone number shows its first three and last three digits with five stars between
        // them.
        assertEquals("138*****000", text(safe, R.id.mycountsafe_text_set_telphone));

        safe.findViewById(R.id.mycountsafe_realname).performClick();
        RealNameActivity real = Screens.open(safe, RealNameActivity.class);
        ((EditText) real.findViewById(R.id.realNameEditTextName)).setText("李四");
        ((EditText) real.findViewById(R.id.realNameEditTextCard)).setText("11010519491231002x");
        real.findViewById(R.id.realNameIdCheck).performClick();
        // Taking the mark just before the submit keeps the certId check from matching text that
        // was recorded earlier.
        int mark = StandIn.mark();
        real.findViewById(R.id.realNameButtonNext).performClick();
        StandIn.waitFor(real::isFinishing);
        // The card number was typed with a lowercase final x, and the request must carry it
        // uppercased.
        assertTrue(StandIn.since(mark).contains("\"certId\":\"11010519491231002X\""));
        controller.pause().resume();
        // The 18-character id appears after the name as three leading characters, eleven stars and
        // four trailing ones (3 + 11 + 4 = 18).
        assertEquals("李四(110***********002X)", realName.getText().toString());
        // Once the name is set, the row no longer reacts to taps.
        assertFalse(safe.findViewById(R.id.mycountsafe_realname).isClickable());

        safe.findViewById(R.id.mycountsafe_img_tradepassword_arraw).performClick(); // the row's arrow opens it too
        // Here only the arrow's launch is checked; the row click below opens the instance that is
        // then filled in.
        Screens.started(safe, SetTradePassWordActivity.class);
        safe.findViewById(R.id.mycountsafe_tradepassword).performClick();
        SetTradePassWordActivity set = Screens.open(safe, SetTradePassWordActivity.class);
        int codeMark = StandIn.mark();
        set.findViewById(R.id.setTradePasswordTextViewSend).performClick();
        // Filling the form waits until the send-code request shows up in the text recorded after
        // codeMark.
        StandIn.waitFor(() -> Screens.logged(codeMark, "sendPayPwdMessage {\"merId\""));
        ((EditText) set.findViewById(R.id.setTradePasswordEditTextPassWord)).setText("135790");
        ((EditText) set.findViewById(R.id.setTradePassWordEditTextRePassWord)).setText("135790");
        ((EditText) set.findViewById(R.id.setTradePasswordEditTextOriginalPhoneVerificationCode)).setText("246810");
        set.findViewById(R.id.setTradePasswordButtonNext).performClick();
        StandIn.waitFor(set::isFinishing);
        controller.pause().resume();
        assertEquals("已设置", tradePwd.getText().toString());
        // With a password set, the row reads as set and its arrow is hidden.
        assertEquals(View.INVISIBLE, safe.findViewById(R.id.mycountsafe_img_tradepassword_arraw).getVisibility());

        safe.findViewById(R.id.mycountsafe_img_shoushipassword_switch).performClick();
        Screens.started(safe, PatternLockActivity.class);
        safe.findViewById(R.id.mycountsafe_payset).performClick();
        Screens.started(safe, PaymentSettingsActivity.class);

        PreferenceStore userInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "UserInfo");
        // The flag is forced to true first, so the check after logout proves that the exit cleared
        // it rather than that it was never set.
        userInfo.putBoolean("isLoginIn", true);
        safe.findViewById(R.id.mycountsafe_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出当前账户？", shadowOf(dialog).getMessage().toString());
        // Confirming must open the login screen, empty the session's user id and finish this
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.started(safe, LoginActivity.class);
        assertEquals("", UserSession.getInstance().getUserId());
        assertFalse(userInfo.getBoolean("isLoginIn", true)); // the next start asks to log in
        assertTrue(safe.isFinishing());
    }

    private static String text(MyCountSafeActivity safe, int id) {
        return ((TextView) safe.findViewById(id)).getText().toString();
    }
}
