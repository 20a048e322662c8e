/*
 * Covers ForgetPasswordActivity, the login password screen, reached from two entries. From
 * settings it opens on the set-password step and sends an SMS code for the user's phone. It
 * refuses a missing code, a password shorter than six characters and a mismatched repeat, each
 * with its own toast, then sends resetLoginPwd and shows success; re-login finishes it without
 * opening another screen. From the login screen's forgot link it opens on the phone step, which
 * needs a valid number before the set-password view appears.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.activity.ForgetPasswordActivity;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J26 (login password): settings → change it from step 2; the login screen's "forgot password" → same screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    @Test
    public void fromSettingsThenFromLogin() throws Exception {
        StandIn.start();
        StandIn.login("1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.act_setting_tv_change_loginpwd).performClick();
        ForgetPasswordActivity change = Screens.open(settings, ForgetPasswordActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.forgetpassword_setpasswordview).getVisibility());
        int mark = StandIn.mark();
        TextView send = (TextView) change.findViewById(R.id.forgetpassword_setpassword_sendcode);
        send.performClick();
        // The send button shows a countdown once the code is sent, so waiting for it means the
        // request has gone out.
        StandIn.waitFor(() -> send.getText().toString().endsWith("秒后重发"));
        assertTrue(StandIn.since(mark).contains("sendSmsCode {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\""));

        View submit = change.findViewById(R.id.forgetpassword_setpassword_submit);
        EditText pwd = (EditText) change.findViewById(R.id.forgetpassword_setpassword__mobileinput);
        EditText rePwd = (EditText) change.findViewById(R.id.forgetpassword_setpassword_repassword);
        // The checks run in order: code, then length, then repeat. Each step fills only enough to
        // reach the next check.
        submit.performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.forgetpassword_setpassword_smgcode)).setText("123456");
        // abc12 has five characters and is refused; abc123 has six and passes.
        pwd.setText("abc12");
        submit.performClick();
        assertEquals("请输入6位以上的新密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc123");
        rePwd.setText("abc124");
        submit.performClick();
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        rePwd.setText("abc123");
        int sent = StandIn.mark();
        submit.performClick();
        // The success view becomes visible once resetLoginPwd succeeds.
        StandIn.waitFor(() -> change.findViewById(R.id.forgetpassword_setpasswordsuccess).getVisibility() == View.VISIBLE);
        assertTrue(StandIn.since(sent).contains("resetLoginPwd {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\",\"authCode\":\"123456\""));
        change.findViewById(R.id.forgetpassword_reloginbt).performClick();
        assertTrue(change.isFinishing());
        // Re-login only closes the screen and starts nothing itself.
        assertTrue(shadowOf(change).getNextStartedActivity() == null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpassword).performClick();
        ForgetPasswordActivity forgot = Screens.open(login, ForgetPasswordActivity.class);
        // With the field still empty, next stays on the phone step and asks for a valid number.
        forgot.findViewById(R.id.forgetpassword_mobileverify_nextbt).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.forgetpassword_mobileverify_mobileinput)).setText("13800138000");
        forgot.findViewById(R.id.forgetpassword_mobileverify_nextbt).performClick();
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.forgetpassword_setpasswordview).getVisibility());
    }
}
