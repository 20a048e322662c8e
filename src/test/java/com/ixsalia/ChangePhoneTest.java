/*
 * Checks both screens that change the bound phone number, under Robolectric with StandIn. Each
 * test covers input checks shown as toasts, the SMS code request and its countdown text, the
 * submitted request, and the return to login with the session cleared. The SMS countdowns run as
 * AsyncTasks, so each test picks how they run: on the default executor, on a cached thread pool
 * for the screen whose countdown sleeps, or captured in the countdowns list so the test decides
 * when one runs. storedLogin sets the saved login flag before submit, and assertLoggedOut checks
 * that the submit cleared both that flag and the session's user id.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.activity.ChangeCellPhoneActivity;
import com.ixsalia.activity.EditPhoneActivity;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MyCountSafeActivity;
import com.ixsalia.activity.SettingActivity;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J25: change the bound phone (settings → EditPhoneActivity; account security → ChangeCellPhoneActivity) → login. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    /** The SMS countdowns (AsyncTask), kept until the test runs them. */
    private final List<Runnable> countdowns = new ArrayList<Runnable>();

    @Test
    public void editPhoneChecksCodeCountdownThenLogin() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Opened from settings, so EditPhoneActivity is reached through its real entry point.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.act_setting_tv_change_phone).performClick();
        EditPhoneActivity edit = Screens.open(settings, EditPhoneActivity.class);
        EditText phone = (EditText) edit.findViewById(R.id._et_new_phone);
        EditText code = (EditText) edit.findViewById(R.id._et_forgetpassword_setpassword_smg_code);
        EditText pwd = (EditText) edit.findViewById(R.id._et_new_tran_password);
        TextView send = (TextView) edit.findViewById(R.id._tv_forgetpassword_setpassword_send_code);

        // A ten-digit number is rejected with the invalid-number toast.
        phone.setText("1390013900");
        send.performClick();
        assertEquals("请输入正确的新手机号码！", ShadowToast.getTextOfLatestToast());
        phone.setText("13900139000");
        // The mark is taken only after the rejected tap, so the log check below covers the valid
        // send alone.
        int mark = StandIn.mark();
        send.performClick();
        // the countdown's SystemClock.sleep does not block under Robolectric: only its text is checked
        StandIn.waitFor(() -> send.getText().toString().endsWith("秒后重发"));
        // The code request carries the merchant id from AppConfig, the logged-in user 10001 and
        // the new number.
        assertTrue(StandIn.since(mark).contains("userSendMessage {\"merId\":\"" + AppConfig.merchantId
                + "\",\"userId\":\"10001\",\"usrMp\":\"13900139000\""));

        // Submit checks the fields in order: the code first, then the trade password, then the new
        // number, each stopping at its own toast.
        edit.findViewById(R.id._btn_ok).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        edit.findViewById(R.id._btn_ok).performClick();
        assertEquals("请输入交易密码！", ShadowToast.getTextOfLatestToast());
        pwd.setText("135790");
        // A twelve-digit number, set once the code and password are filled, so the next toast
        // comes from the number check alone.
        phone.setText("139001390001");
        edit.findViewById(R.id._btn_ok).performClick();
        assertEquals("请输入新的手机号码！", ShadowToast.getTextOfLatestToast());

        phone.setText("13900139000");
        // The saved login flag is set to true now, so finding it false afterwards shows that the
        // submit cleared it.
        PreferenceStore userInfo = storedLogin();
        int submit = StandIn.mark();
        edit.findViewById(R.id._btn_ok).performClick();
        // Success starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and shows a toast saying the
        // number changed.
        Intent login = Screens.started(edit, LoginActivity.class);
        assertLoggedOut(userInfo);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("手机号修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The password is sent as the MD5 of the plain password followed by AppConfig.signKey, in
        // upper-case hex, next to the code.
        assertTrue(StandIn.since(submit).contains("\"authCode\":\"123456\",\"tradePwd\":\""
                + md5("135790" + AppConfig.signKey).toUpperCase() + "\""));
    }

    @Test
    public void changeCellPhoneBothCodesThenLogin() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // CanClickable sleeps 60 s: on threads of its own, not AsyncTask's shared serial executor
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        MyCountSafeActivity safe = Robolectric.buildActivity(MyCountSafeActivity.class,
                Screens.fromHome(R.id.home_accountsafe, MyCountSafeActivity.class)).setup().get();
        safe.findViewById(R.id.mycountsafe_modifytelphone).performClick();
        ChangeCellPhoneActivity change = Screens.open(safe, ChangeCellPhoneActivity.class);
        TextView sendOld = (TextView) change.findViewById(R.id.changeCellPhoneTextViewSend);
        TextView sendNew = (TextView) change.findViewById(R.id.changeCellPhoneTextViewSendNew);
        // The original-number field is filled with the logged-in account's number.
        assertEquals("13800138000",
                ((TextView) change.findViewById(R.id.changeCellPhoneEditTextOriginalPhone)).getText().toString());

        int mark = StandIn.mark();
        sendOld.performClick();
        // CanClickable counts down through msgSend
        StandIn.waitFor(() -> sendOld.getText().toString().endsWith("秒后重发"));
        // While the countdown runs, the send button is not clickable.
        assertFalse(sendOld.isClickable());
        assertTrue(StandIn.since(mark).contains("\"usrMp\":\"13800138000\""));

        ((EditText) change.findViewById(R.id.changeCellPhoneEditTextNewPhone)).setText("12900139000");
        // 12900139000 is rejected with the invalid-number toast, while 13900139000 below is
        // accepted.
        sendNew.performClick();
        assertEquals("请输入正确的新手机号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.changeCellPhoneEditTextNewPhone)).setText("13900139000");
        sendNew.performClick();
        // TimeCount writes the button itself
        StandIn.waitFor(() -> sendNew.getText().toString().endsWith("秒后重发"));
        assertFalse(sendNew.isClickable());

        ((EditText) change.findViewById(R.id.changeCellPhoneEditTextOriginalPhoneVerificationCode)).setText("111111");
        ((EditText) change.findViewById(R.id.changeCellPhoneEditTextNewVerification)).setText("222222");
        PreferenceStore userInfo = storedLogin();
        int submit = StandIn.mark();
        // The new number and its code go out in updateUserMp, and success returns to login with
        // the session cleared, as in the first test.
        change.findViewById(R.id.changeCellPhoneButtonNext).performClick();
        Screens.started(change, LoginActivity.class);
        assertLoggedOut(userInfo);
        assertTrue(StandIn.since(submit).contains("updateUserMp {"));
        assertTrue(StandIn.since(submit).contains("\"newUsrMp\":\"13900139000\",\"newAuthCode\":\"222222\""));
    }

    @Test
    public void topBackEndsTheCodeCountdown() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Every AsyncTask is queued in countdowns instead of being run, so the countdown can start
        // only after the screen is closed.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        TextView send = (TextView) edit.findViewById(R.id._tv_forgetpassword_setpassword_send_code);
        ((EditText) edit.findViewById(R.id._et_new_phone)).setText("13900139000");
        send.performClick();
        // Waits until the send tap has queued exactly one countdown.
        StandIn.waitFor(() -> countdowns.size() == 1);
        // Top back closes the screen while that countdown is still pending.
        edit.findViewById(R.id.nav_back_div).performClick();
        assertTrue(edit.isFinishing());
        // the countdown's thread, once it gets to run, posts nothing to the closed screen
        Thread worker = new Thread(countdowns.get(0));
        worker.start();
        worker.join();
        StandIn.waitFor(() -> true);
        // The button keeps its initial text, so nothing from the late countdown reached it.
        assertEquals("获取验证码", send.getText().toString());
    }

    /**
     * Opens the "UserInfo" preference store on the test application and sets isLoginIn to true.
     */
    private static PreferenceStore storedLogin() {
        PreferenceStore userInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "UserInfo");
        userInfo.putBoolean("isLoginIn", true);
        return userInfo;
    }

    /** The phone is the login account: a restart must ask to log in, not unlock the old number. */
    private static void assertLoggedOut(PreferenceStore userInfo) {
        // Because the flag's default is true, a missing key fails too: only an explicit false
        // passes.
        assertEquals("", UserSession.getInstance().getUserId());
        assertFalse(userInfo.getBoolean("isLoginIn", true));
    }

    /**
     * %032x restores the leading zeros that BigInteger drops, so a digest starting with byte 0x0a
     * still yields 32 hex digits, beginning 0a.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
