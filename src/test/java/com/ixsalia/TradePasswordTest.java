/*
 * Drives three trade password flows on Robolectric screens: changing the password from settings,
 * recovering it after a wrong password on the card-unbinding screen, and being sent to set one
 * when the user has no debit card and no password. Each test starts StandIn and logs in, clicks
 * views, waits with StandIn.waitFor for replies that arrive off the main thread, and then checks
 * toasts, dialogs and the request text StandIn recorded after a mark. tearDown clears StandIn, so
 * replies set with StandIn.reply in one test do not carry into the next.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.ReleaseBoundActivity;
import com.ixsalia.activity.ResetTranPwdActivity;
import com.ixsalia.activity.SetTradePassWordActivity;
import com.ixsalia.activity.SettingActivity;
import com.ixsalia.activity.forgetTradePassWordActivity;
import com.ixsalia.config.AppConfig;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J26: change the trade password (settings), recover it (unbinding a card → forgot password), set it when asked. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

    @After
    public void tearDown() {
        StandIn.clear();
    }

    /**
     * The submit button checks its fields one at a time and stops at the first problem, so each
     * click shows one toast. The order is: SMS code, then new password present, then six digits. A
     * valid password finishes the screen, and the update request carries what was typed.
     */
    @Test
    public void changeFromSettingsChecksLength() throws Exception {
        StandIn.start();
        StandIn.login("1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.act_setting_tv_change_tranpwd).performClick();
        ResetTranPwdActivity reset = Screens.open(settings, ResetTranPwdActivity.class);
        assertEquals("修改交易密码", text(reset, R.id.tv_tripname));
        // The expected text is the 13800138000 sent as usrMp below, with its middle five digits
        // masked.
        assertEquals("138*****000", text(reset, R.id.forgetpassword_setpassword_mphone));
        // The mark is taken before the click, so the check that follows looks only at what was
        // logged from this point on.
        int mark = StandIn.mark();
        reset.findViewById(R.id.forgetpassword_setpassword_sendcode).performClick();
        StandIn.waitFor(() -> Screens.logged(mark, "sendPayPwdMessage {\"merId\":\"" + AppConfig.merchantId
                + "\",\"usrMp\":\"13800138000\""));

        // The same view is clicked after each field is filled in, to walk through the checks in
        // order.
        View submit = reset.findViewById(R.id.fl_orgbuildbuyclass_enterk);
        submit.performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.forgetpassword_setpassword_smgcode)).setText("654321");
        submit.performClick();
        assertEquals("请输入新的交易密码！", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_tranpwd)).setText("24680");
        submit.performClick();
        // "24680" has only five digits, so it fails the length check even though every field is
        // now filled.
        assertEquals("请输入6位数字作为交易密码！", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_tranpwd)).setText("246802");
        int sent = StandIn.mark();
        submit.performClick();
        // The success toast only appears after the update reply has been handled, and that is also
        // when the screen finishes, so the test waits for that first.
        StandIn.waitFor(reset::isFinishing);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
        // updatePayPwd carries the new password as typed
        assertTrue(StandIn.since(sent).contains("\"payPwd\":\"246802\",\"smsCode\":\"654321\""));

        // from the order's pay dialog ("忘记密码") the same screen sets a first password
        Intent first = new Intent(settings, ResetTranPwdActivity.class).putExtra("isfrist", true);
        // The screen is built directly with the "isfrist" extra, spelled as the screen reads it.
        // Its title then switches from 修改 to 设置.
        ResetTranPwdActivity set = Robolectric.buildActivity(ResetTranPwdActivity.class, first).setup().get();
        assertEquals("设置交易密码", text(set, R.id.tv_tripname));
    }

    /**
     * A wrong password on the unbinding screen leads to the forgot-password screen. It loads debit
     * cards and then takes four steps, all driven by the same button: pick a card, give holder
     * name and ID, enter the new password twice with the SMS code, then confirm success.
     */
    @Test
    public void recoverInFourStepsWithIdCheck() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // the resend countdown sleeps 60 s: on threads of its own, not AsyncTask's shared serial executor
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // With this reply, the unbinding screen's password check fails and its message is shown in
        // a dialog.
        StandIn.reply("checkTransPwd", "{\"transStat\":\"F\",\"respMsg\":\"交易密码错误\"}");
        ReleaseBoundActivity unbind = Robolectric.buildActivity(ReleaseBoundActivity.class,
                new Intent().putExtra("payId", "P0001")).setup().get();
        ((EditText) unbind.findViewById(R.id.passwordinputview_release_bound_passwordview)).setText("000000");
        StandIn.waitFor(() -> dialogSays("交易密码错误"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        forgetTradePassWordActivity forget = Screens.open(unbind, forgetTradePassWordActivity.class);
        ListView cards = (ListView) forget.findViewById(R.id.forgetTradePassword_listView);
        // The card list fills in asynchronously. The reply used here gives two debit cards
        // (cardType D).
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 2);
        assertTrue(StandIn.log().contains("queryBindCard {") && StandIn.log().contains("\"cardType\":\"D\""));

        Button next = (Button) forget.findViewById(R.id.forgetTradePassword_button);
        next.performClick();
        assertEquals("请先选择银行卡", ShadowToast.getTextOfLatestToast());
        // Position 1 is the second card. After the next click its label reads 招商银行(5678), and the
        // SMS request later carries its payId P0002.
        cards.performItemClick(null, 1, 0);
        next.performClick();
        assertEquals("招商银行(5678)", text(forget, R.id.forgetTradePassword_editText_cardNum));

        // step 2: holder and ID number (IdCardUtils: 18 characters, ISO 7064 check character)
        EditText holder = (EditText) forget.findViewById(R.id.forgetTradePassword_editText_cardHolder);
        EditText id = (EditText) forget.findViewById(R.id.forgetTradePassword_editText_cardHolderId);
        next.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        holder.setText("张三");
        next.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // Each of these fails a different way: the first has the same first 17 characters as the
        // accepted number but ends in 1 where X is expected, the second has only 17 characters,
        // and the third has an X in the 17th position.
        for (String wrong : new String[] {"110105194912310021", "11010519491231002", "1101051949123100XX"}) {
            id.setText(wrong);
            next.performClick();
            // The wrong number is passed as the assertion message, so a failure shows which input
            // slipped through.
            assertEquals(wrong, "输入的身份证号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        }
        // The check character is typed in lower case. The request below shows it sent upper-cased
        // as X.
        id.setText("11010519491231002x");
        int mark = StandIn.mark();
        next.performClick();
        // Passing step 2 sends the SMS. The test waits for the success toast and then expects step
        // 3's layout to be visible.
        StandIn.waitFor(() -> "短信发送成功，请查收".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.since(mark).contains("\"certId\":\"11010519491231002X\""));
        assertTrue(StandIn.since(mark).contains("\"payId\":\"P0002\""));
        assertEquals(View.VISIBLE, forget.findViewById(R.id.forgetTradePassword_linearLayout_step3).getVisibility());

        // step 3: new password twice and the SMS code
        EditText pwd = (EditText) forget.findViewById(R.id.forgetTradePassword_editText_password);
        EditText rePwd = (EditText) forget.findViewById(R.id.forgetTradePassword_editText_rePassword);
        EditText code = (EditText) forget.findViewById(R.id.forgetTradePassword_editText_verificationCode);
        // The checks run in this order: empty password, empty confirmation, empty code, password
        // length (12345 is five), code length (97531 is five), then a mismatch (123456 against
        // 654321). Each value is fixed just enough to reach the next check.
        next.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("12345");
        next.performClick();
        assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
        rePwd.setText("123456");
        next.performClick();
        assertEquals("请短信验证码", ShadowToast.getTextOfLatestToast());
        code.setText("97531");
        next.performClick();
        assertEquals("密码长度不正确", ShadowToast.getTextOfLatestToast());
        pwd.setText("123456");
        next.performClick();
        assertEquals("短信验证码长度不正确", ShadowToast.getTextOfLatestToast());
        code.setText("975310");
        rePwd.setText("654321");
        next.performClick();
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        rePwd.setText("123456");
        int sent = StandIn.mark();
        next.performClick();
        // Step 4 only shows once the forgetTransPwd reply has been handled. The authCode in that
        // request is the SMS code typed in step 3.
        StandIn.waitFor(() -> forget.findViewById(R.id.forgetTradePassword_linearLayout_step4).getVisibility() == View.VISIBLE);
        assertTrue(StandIn.since(sent).contains("forgetTransPwd {"));
        assertTrue(StandIn.since(sent).contains("\"authCode\":\"975310\""));
        assertEquals("交易密码重置成功", text(forget, R.id.forgetTradePassword_textView_success));
        // On step 4 the same button is relabelled 确定, and clicking it finishes the screen.
        assertEquals("确定", next.getText().toString());
        next.performClick();
        assertTrue(forget.isFinishing());
    }

    /**
     * An empty queryBindCardResults first raises the bind-card dialog. Its positive button leads
     * to the set-a-password dialog, whose negative button 去设置 starts SetTradePassWordActivity for
     * a result with request code 666.
     */
    @Test
    public void noDebitCardAndNoPasswordLeadsToSetting() throws Exception {
        StandIn.start();
        // The logged-in user is given hasPayPwd "N", which is what brings up the set-a-password
        // prompt later in this test.
        StandIn.login("1").setHasPayPwd("N");
        StandIn.reply("queryBindCard", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\",\"queryBindCardResults\":[]}");
        forgetTradePassWordActivity forget = Robolectric.buildActivity(forgetTradePassWordActivity.class).setup().get();
        StandIn.waitFor(() -> dialogSays("操作该功能之前需要绑定银行卡"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> dialogSays("该操作前必须先设置交易密码！"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去设置", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The loop only peeks, which leaves the intent in place. getNextStartedActivityForResult
        // then removes it for the assertions.
        StandIn.waitFor(() -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult set =
                shadowOf(forget).getNextStartedActivityForResult();
        assertEquals(SetTradePassWordActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(666, set.requestCode);
    }

    /**
     * Returns false before any dialog exists, and for a dialog that is no longer showing, so a
     * dismissed earlier dialog cannot satisfy a wait. The message must match exactly.
     */
    private static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
