/*
 * Robolectric tests of the entry screen: a login that must reach the main screen and persist the
 * session, a registration that passes the notice screen, the SMS code step and the gesture screen
 * before reaching main, and the forgotten-password link. The first two tests call StandIn.start()
 * before building any activity. The login test takes a mark so its request assertion reads only
 * what was logged after it. Each hop is checked by reading the next started intent from the
 * activity's shadow, and where the flow continues, the next activity is built from that same
 * intent. tearDown clears StandIn and the current UserSession so no login carries into the next
 * test.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixsalia.activity.ForgetPasswordActivity;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.PatternLockActivity;
import com.ixsalia.activity.RegisterActivity;
import com.ixsalia.activity.UserShouldKnow;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: log in, register (through the user notice, then the gesture screen), forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        StandIn.clear();
        // UserSession is reached through static calls, so a session left set here would make the
        // next test start already logged in.
        UserSession.setCurrent(null);
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() throws Exception {
        StandIn.start();
        // since(mark) excludes anything logged before this point, so the assertion below sees only
        // the request sent by the login click.
        int mark = StandIn.mark();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_useridEdittext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_passwordEdittext)).setText("abc123");
        login.findViewById(R.id.login_loginbt).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still finds it; the result of the click arrives later, hence the polling.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Only a prefix of the logged request is matched, so the merchant id must come first and
        // be followed directly by the typed mobile number.
        assertTrue(StandIn.since(mark).contains("login {\"merId\":\"880000000000001\",\"usrMp\":\"13800138000\""));
        assertEquals("10001", UserSession.getInstance().getUserId());
        // The login is checked in three stores: the in-memory UserSession, the UserInfo
        // preferences (login flag and stored JSON with role 1) and the separate login_user_id
        // file.
        PreferenceStore userInfo = new PreferenceStore(login, "UserInfo");
        assertTrue(userInfo.getBoolean("isLoginIn", false));
        assertTrue(userInfo.getString("UserInfo").contains("\"loginRoleType\":\"1\""));
        assertEquals("10001", new PreferenceStore(login, "login_user_id").getString("userId"));
    }

    @Test
    public void registerGoesThroughTheNoticeAndTheGestureScreenToMain() throws Exception {
        StandIn.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_registerbt).performClick();
        Intent notice = shadowOf(login).getNextStartedActivity();
        assertEquals(UserShouldKnow.class.getName(), notice.getComponent().getClassName());
        // The notice screen is built from the exact intent the login screen started, so any extras
        // it carries reach it.
        Activity know = Robolectric.buildActivity(UserShouldKnow.class, notice).setup().get();
        // The notice screen uses the login_registerbt id for its own continue button.
        know.findViewById(R.id.login_registerbt).performClick();
        Intent next = shadowOf(know).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        final Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.register_mobileverify_mobileinput)).setText("13900139000");
        final View sendCode = register.findViewById(R.id.registersetpassword_sendcode);
        sendCode.performClick();
        // The send-code button stops being clickable once the send step has run, and the test
        // waits for that before filling in the code.
        StandIn.waitFor(() -> !sendCode.isClickable());
        ((EditText) register.findViewById(R.id.registersetpassword_smgcode)).setText("123456");
        ((EditText) register.findViewById(R.id.registersetpassword_passwordinput)).setText("abc123");
        register.findViewById(R.id.register_mobileverify_checkedimg).performClick();
        register.findViewById(R.id.register_bt_01).performClick();
        StandIn.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent gesture = shadowOf(register).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), gesture.getComponent().getClassName());
        // The from_register extra marks the gesture screen as reached through registration; its
        // default false would fail here.
        assertTrue(gesture.getBooleanExtra("from_register", false));
        // Registration stores its own user id, distinct from the id that login stores, in the same
        // login_user_id file.
        assertEquals("10002", new PreferenceStore(register, "login_user_id").getString("userId"));

        Activity lock = Robolectric.buildActivity(PatternLockActivity.class, gesture).setup().get();
        // Skipping the gesture with patternLock_jump must still lead to the main screen.
        lock.findViewById(R.id.patternLock_jump).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensItsScreen() throws Exception {
        // This test does not start StandIn; it only checks which activity the link starts.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
