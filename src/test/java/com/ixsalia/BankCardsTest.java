/*
 * Drives the bound-card list, the limit page, unbinding, adding a card and the SMS-code step of
 * binding. Each test builds activities with Robolectric from the intents the previous screen
 * started. StandIn.reply sets the answer for one request name, and StandIn.mark with StandIn.since
 * isolates the text recorded after a step, so request names and JSON fields can be searched.
 * StandIn.waitFor holds the test until a condition is true, giving background work time to finish
 * before the asserts. The two countdown tests replace the AsyncTask executor to control whether,
 * and on what thread, the screen's countdown runs.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.AddBankCardActivity;
import com.ixsalia.activity.AddbankResultActivity;
import com.ixsalia.activity.CheckVerificationCode;
import com.ixsalia.activity.LimitsExplainActivity;
import com.ixsalia.activity.MyCardActivity;
import com.ixsalia.activity.ReleaseBoundActivity;
import com.ixsalia.activity.SetTradePassWordActivity;
import com.ixsalia.activity.forgetTradePassWordActivity;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J17: the bound bank cards, their limits, unbinding with the trade password, adding a card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    @After
    public void tearDown() {
        // Clearing after every test keeps one test's replies and recorded text out of the next.
        StandIn.clear();
    }

    @Test
    public void listLimitsUnbindAndAdd() throws Exception {
        StandIn.start();
        StandIn.login("1");
        final MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class,
                Screens.fromHome(R.id.home_bankcard, MyCardActivity.class)).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.myCard_listView);
        // The three rows are two cards plus the trailing add-card row; the two-card reply in the
        // next test gives the same count.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        // A null convertView makes the adapter inflate and bind a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("招商银行", text(row, R.id.item_my_card_bank));
        assertEquals("尾号5678", text(row, R.id.item_my_card_cardNum));

        // Tapping a card row opens its limit page. The started intent is captured and built by
        // hand because Robolectric does not launch it.
        list.performItemClick(row, 1, 0);
        Intent next = shadowOf(cards).getNextStartedActivity();
        LimitsExplainActivity limits = Robolectric.buildActivity(LimitsExplainActivity.class, next).setup().get();
        assertEquals("招商银行(5678)", text(limits.getWindow().getDecorView(), R.id.limits_explain_textView_cardinfo));
        // The limit line shows the single-payment cap with a thousands separator.
        assertEquals("单笔50,000元", text(limits.getWindow().getDecorView(), R.id.limits_explain_textView_explain));
        limits.findViewById(R.id.limits_explain_button_release).performClick();
        next = shadowOf(limits).getNextStartedActivity();

        // six digits check the password by themselves, then the confirm, then the unbind
        final ReleaseBoundActivity release = Robolectric.buildActivity(ReleaseBoundActivity.class, next).setup().get();
        // The mark comes before the typing, so both the password check and the delete request are
        // found in one slice.
        int mark = StandIn.mark();
        ((EditText) release.findViewById(R.id.passwordinputview_release_bound_passwordview)).setText("123456");
        // Prefixing "" turns a null message into text, so the comparison cannot throw while the
        // dialog is still being built.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "确认要解绑这张银行卡？".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final View success = release.findViewById(R.id.linearlayout_release_bound_success);
        StandIn.waitFor(() -> success.getVisibility() == View.VISIBLE);
        String sent = StandIn.since(mark);
        // The password is not sent as typed. The request carries the uppercase MD5 hex of the
        // digits joined with AppConfig.signKey, which is computed here with the screen's own md5
        // method.
        assertTrue(sent, sent.contains("checkTransPwd ") && sent.contains("\"transPwd\":\""
                + release.md5("123456" + AppConfig.signKey).toUpperCase() + "\""));
        // The delete request must carry payId P0002, the id this test expects for the card picked
        // at row 1.
        assertTrue(sent, sent.contains("deleteBindCard") && sent.contains("\"payId\":\"P0002\""));
        Button ok = (Button) release.findViewById(R.id.button_release_bound_button);
        assertTrue(ok.isShown());
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // The confirm button leads back to the card list.
        assertEquals(MyCardActivity.class.getName(),
                shadowOf(release).getNextStartedActivity().getComponent().getClassName());

        // the last row adds a card
        list.performItemClick(null, 2, 0);
        next = shadowOf(cards).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, next).setup().get();
        // The id shows only its first and last characters, with sixteen stars in between, for
        // eighteen characters in all.
        assertEquals("1****************8", text(add.getWindow().getDecorView(), R.id.et_idcard_number));
        add.findViewById(R.id.search).performClick();
        // Validation follows field order: an empty card number is reported before the phone is
        // checked.
        assertEquals("请输入银行卡卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_bandcard)).setText("6222020200009999");
        add.findViewById(R.id.search).performClick();
        assertEquals("请输入银行卡预留手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phonenumber)).setText("13800138000");
        mark = StandIn.mark();
        add.findViewById(R.id.search).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        StandIn.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        // The signing request combines the session's user and identity with the typed card number
        // and phone, in this field order.
        assertTrue(StandIn.since(mark).contains("bankCardSigning {\"merId\":\"880000000000001\","
                + "\"cardNo\":\"6222020200009999\",\"userId\":\"10001\",\"name\":\"张三\","
                + "\"idCard\":\"110101199003074258\",\"phoneNo\":\"13800138000\""));
        AddbankResultActivity result = Robolectric.buildActivity(AddbankResultActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals("绑卡成功", text(result.getWindow().getDecorView(), R.id.confirm_description));
    }

    @Test
    public void bankLogoAndTailNumberFromTheCardText() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // The two cards carry one bank id that has a logo and one that has none.
        StandIn.reply("queryBindCard", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"queryBindCardResults\":["
                + "{\"bankId\":\"03080000\",\"payId\":\"P7\",\"payMethod\":\"兴业银行(4321)\"},"
                + "{\"bankId\":\"99990000\",\"payId\":\"P8\",\"payMethod\":\"村镇银行(0088)\"}]}");
        MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.myCard_listView);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        View known = list.getAdapter().getView(0, null, list);
        View unknown = list.getAdapter().getView(1, null, list);
        ImageView logo = (ImageView) known.findViewById(R.id.item_my_card_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.bank_ico_cib, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The bank name is the payMethod text before the bracket, and the tail is the four digits
        // inside it, so "(4321)" gives 尾号4321.
        assertEquals("兴业银行", text(known, R.id.item_my_card_bank));
        assertEquals("尾号4321", text(known, R.id.item_my_card_cardNum));
        // A bank id without a logo hides the image instead of leaving an empty slot.
        assertEquals(View.GONE, unknown.findViewById(R.id.item_my_card_logo).getVisibility());
        assertEquals("尾号0088", text(unknown, R.id.item_my_card_cardNum));
    }

    @Test
    public void addingNeedsATradePassword() throws Exception {
        StandIn.start();
        UserSession session = StandIn.login("1");
        // Round-tripping the session through JSON changes only hasPayPwd and keeps every other
        // field as login set it.
        String json = JsonUtils.toJson(session).replace("\"hasPayPwd\":\"Y\"", "\"hasPayPwd\":\"N\"");
        UserSession.setCurrent(JsonUtils.fromJson(json, UserSession.class));
        final MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.myCard_listView);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        // Without a trade password, the add row asks first instead of opening the add screen.
        list.performItemClick(null, 2, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该操作前必须先设置交易密码！", shadowOf(dialog).getMessage().toString());
        // The negative button is the one that leads to setting the password.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> true);
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(SetTradePassWordActivity.class.getName(), next.getComponent().getClassName());
        // Only one screen is started, so the dialog does not also open the add screen.
        assertEquals(null, shadowOf(cards).getNextStartedActivity());
    }

    @Test
    public void unbindPasswordLengthAndWrongPassword() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Every password check in this test is answered as failed.
        StandIn.reply("checkTransPwd", "{\"transStat\":\"F\",\"respMsg\":\"交易密码错误\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseBoundActivity.class).putExtra("payId", "P0001");
        final ReleaseBoundActivity release = Robolectric.buildActivity(ReleaseBoundActivity.class, intent).setup().get();
        EditText password = (EditText) release.findViewById(R.id.passwordinputview_release_bound_passwordview);
        View button = release.findViewById(R.id.button_release_bound_button);
        int mark = StandIn.mark();
        password.setText("12345");
        StandIn.waitFor(() -> true);
        // With five digits, the button stays unclickable and no check request is recorded.
        assertFalse(button.isClickable());
        assertFalse(StandIn.since(mark).contains("checkTransPwd"));
        // The click is still performed to see the length message for a short password.
        button.performClick();
        assertEquals("密码长度不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> true);
        // The pause gives a background check time to be recorded, so its absence below means
        // something.
        Thread.sleep(300);
        assertFalse(StandIn.since(mark).contains("checkTransPwd")); // not checked with five digits

        // The sixth digit starts the check. It fails, and its message appears in a dialog.
        password.setText("123457");
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "交易密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        // The failure dialog's negative button offers password recovery and opens the
        // forgot-password screen.
        assertEquals("忘记密码", wrong.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        wrong.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> true);
        assertEquals(forgetTradePassWordActivity.class.getName(),
                shadowOf(release).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsBindingNeedsSixDigitsAndAsksBeforeLeaving() throws Exception {
        StandIn.start();
        StandIn.login("1");
        List<Runnable> countdowns = new ArrayList<Runnable>();
        // Countdown tasks go into a list that is never run, so the countdown cannot touch the
        // screen while the code field is tested.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        final CheckVerificationCode check = Robolectric.buildActivity(CheckVerificationCode.class, smsIntent()).setup().get();
        assertEquals("请输入手机138****8000收到的短信验证码。", text(check.getWindow().getDecorView(), R.id.tv_phone_code));
        View sure = check.findViewById(R.id.btn_sure);
        EditText code = (EditText) check.findViewById(R.id.et_input_code);
        code.setText("12345");
        // The confirm button is enabled only at six digits; five keeps it off.
        assertFalse(sure.isEnabled());
        code.setText("123456");
        assertTrue(sure.isEnabled());

        check.findViewById(R.id.imageViewBack).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("验证码短信略有延迟，确定返回并重新开始?", shadowOf(leave).getMessage().toString());
        // The negative choice cancels leaving, so the screen must stay open.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> true);
        assertFalse(check.isFinishing());

        int mark = StandIn.mark();
        sure.performClick();
        StandIn.waitFor(check::isFinishing);
        String sent = StandIn.since(mark);
        // The binding request carries the typed code and an empty transType.
        assertTrue(sent, sent.contains("bindCard ") && sent.contains("\"authCode\":\"123456\"")
                && sent.contains("\"transType\":\"\""));
    }

    @Test
    public void leavingEndsTheCountdownForTheNextScreen() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // AsyncTask's serial queue: one countdown at a time, each a real 59 s of sleeps
        ExecutorService serial = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(serial);
        ActivityController<CheckVerificationCode> first = Robolectric.buildActivity(CheckVerificationCode.class, smsIntent()).setup();
        first.get().findViewById(R.id.imageViewBack).performClick();
        // Confirming the leave dialog finishes the first screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 返回
        StandIn.waitFor(first.get()::isFinishing);
        // Destroying the first screen must end its countdown. Otherwise that task keeps the single
        // thread busy, and the second screen's label never changes.
        first.pause().stop().destroy();

        ActivityController<CheckVerificationCode> again = Robolectric.buildActivity(CheckVerificationCode.class, smsIntent()).setup();
        final TextView send = (TextView) again.get().findViewById(R.id.registersetpassword_sendcode);
        // The label reaches its first step only when the second countdown gets the thread, which
        // proves the first one ended.
        StandIn.waitFor(() -> "59秒后重发".equals(send.getText().toString()));
        again.pause().stop().destroy();
        // shutdownNow interrupts any countdown that is still sleeping, so the thread does not
        // outlive the test.
        serial.shutdownNow();
    }

    /**
     * Builds the intent for the binding-code screen. The phone shown as 138****8000 is bankPhone
     * with its middle four digits starred.
     */
    private static Intent smsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CheckVerificationCode.class)
                .putExtra("cardId", "6222020200009999").putExtra("bankPhone", "13800138000")
                .putExtra("cvv2", "123").putExtra("validDate", "0928").putExtra("usrName", "张三")
                .putExtra("certId", "110101199003074258").putExtra("acctDate", "20240301")
                .putExtra("sysSeqId", "S1").putExtra("gateId", "G1").putExtra("smsSeq", "Q1");
    }

    /**
     * Reads a TextView's text under any root, such as an adapter row or a window's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
