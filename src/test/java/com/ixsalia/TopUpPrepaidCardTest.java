/*
 * Covers topping up a prepaid card against StandIn's server: the card list, the charge screen with
 * its bank-card choice and amount checks, the SMS code screen with its resend countdown, and the
 * result screen. The SMS countdowns run as AsyncTasks. ShadowPausedAsyncTask.overrideExecutor only
 * stores them in countdowns, and runCountdown later runs each one on a real thread. Requests are
 * checked against StandIn's log from a mark, and tearDown undoes per-test replies. Each screen is
 * built from the intent the previous one started.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.activity.AddBankCardActivity;
import com.ixsalia.activity.ChargeMoneyActivity;
import com.ixsalia.activity.ChargrMoneyResultActivity;
import com.ixsalia.activity.CheckSmsCodeActivity;
import com.ixsalia.activity.MyNewCardActivity;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

/** J16: top up a prepaid card from a bound bank card, confirmed with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TopUpPrepaidCardTest {
    /** The SMS countdowns (AsyncTask), kept until the test runs them. */
    private final List<Runnable> countdowns = new ArrayList<Runnable>();

    /**
     * Removes reply overrides so later tests get the server's default replies.
     */
    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void cardListToBankCardAmountSmsAndResult() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // From here every AsyncTask submitted is only added to countdowns, not run.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        final MyNewCardActivity cards = Robolectric.buildActivity(MyNewCardActivity.class,
                Screens.fromHome(R.id.home_prepaidcard, MyNewCardActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) cards.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Advances the paused main looper's clock by 100 ms so delayed posts run before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView code = (TextView) list.getChildAt(1).findViewById(R.id.item_select_school_card_code_text);
        // The card number is shown masked: first four and last three digits, with the middle
        // replaced by starred groups.
        assertEquals("6688 **** **** **** 321", code.getText().toString());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        // The tap passes the full, unmasked card number on as mCardCode.
        assertEquals("6688000087654321", next.getStringExtra("mCardCode"));

        // the first bound card is offered, the pay-way dialog changes it
        final ChargeMoneyActivity charge = Robolectric.buildActivity(ChargeMoneyActivity.class, next).setup().get();
        final TextView tail = (TextView) charge.findViewById(R.id.tv_bankcard_number);
        StandIn.waitFor(() -> "尾号(1234)".equals(tail.getText().toString()));
        assertEquals("工商银行", ((TextView) charge.findViewById(R.id.tv_bankname)).getText().toString());
        charge.findViewById(R.id.linearlayout_bankcard).performClick();
        // viewDialog is read directly from the activity; findList walks its window for the list of
        // pay ways.
        ListView ways = findList(charge.viewDialog.getWindow().getDecorView());
        assertEquals(2, ways.getAdapter().getCount());
        // The view argument is null, so the listener picks the card only from position 1, the
        // second bound card.
        ways.performItemClick(null, 1, 1);
        assertEquals("尾号(5678)", tail.getText().toString());
        assertFalse(charge.viewDialog.isShowing());

        ((EditText) charge.findViewById(R.id.et_account)).setText("100");
        int mark = StandIn.mark();
        charge.findViewById(R.id.btn_charge).performClick();
        StandIn.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        assertTrue(StandIn.since(mark).contains("cardRechargeRequst {\"merId\":\"880000000000001\","
                + "\"cardNo\":\"6688000087654321\",\"amount\":\"100\",\"name\":\"张三\",\"phone\":\"13900139000\","
                + "\"idCard\":\"110101199003074258\",\"bankCardNo\":\"6225880100005678\""));
        // The toast comes with the SMS request's reply, before the SMS screen is built.
        assertEquals("短信验证码发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        next = shadowOf(charge).getNextStartedActivity();
        // The order number from the recharge request is handed on to the SMS screen.
        assertEquals("R20240301000123", next.getStringExtra("orderNo"));

        // the SMS screen: its code, then the result
        final CheckSmsCodeActivity sms = Robolectric.buildActivity(CheckSmsCodeActivity.class, next).setup().get();
        // 13900139000 has 11 digits: the first three and last three are kept and the middle five
        // become stars, giving 139*****000.
        assertEquals("139*****000", ((TextView) sms.findViewById(R.id.forgetpassword_setpassword_shouhao)).getText().toString());
        ((EditText) sms.findViewById(R.id.forgetpassword_setpassword_smgcode)).setText("246810");
        mark = StandIn.mark();
        sms.findViewById(R.id.btn_next).performClick();
        StandIn.waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertTrue(StandIn.since(mark).contains("prepaidCardRecharge {\"merId\":\"880000000000001\","
                + "\"orderNo\":\"R20240301000123\",\"code\":\"246810\",\"bankCardNo\":\"6225880100005678\","
                + "\"cardNo\":\"6688000087654321\",\"amount\":\"100\""));
        ChargrMoneyResultActivity result = Robolectric.buildActivity(ChargrMoneyResultActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().get();
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void rowsBoundLateTakeTapsAndAReloadShowsEachCardsOwnBalance() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MyNewCardActivity> cards = Robolectric.buildActivity(MyNewCardActivity.class).setup();
        final RecyclerView list = (RecyclerView) cards.get().findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // a row made before another and bound after it (as the list's prefetch does) still takes taps
        RecyclerView.Adapter adapter = list.getAdapter();
        // Two holders are created before the first is bound, in the order a prefetch creates them;
        // binding the earlier one at position 1 must still attach its click listener.
        RecyclerView.ViewHolder early = adapter.createViewHolder(list, 0);
        adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(early, 1);
        assertTrue(early.itemView.hasOnClickListeners());

        // back on the screen the list reloads, and the first card now has no balance
        StandIn.reply("queryPrepaidCardList", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"bindBankcardFlg\":\"1\",\"userCardList\":["
                + "{\"cardCode\":\"6688000012345678\",\"avaBalance\":\"\"},{\"cardCode\":\"6688000087654321\",\"avaBalance\":\"80.00\"}]}");
        cards.pause().resume();
        // A balance of "80.00" is shown with its label and unit, while the blank balance must
        // leave the text empty.
        StandIn.waitFor(() -> "余额:80.00元".equals(balance(list, 1)));
        assertEquals("", balance(list, 0));
    }

    /**
     * findViewByPosition returns null for a row not laid out, and so does this method, which keeps
     * waitFor polling.
     */
    private static String balance(RecyclerView list, int row) {
        View card = list.getLayoutManager().findViewByPosition(row);
        return card == null ? null : ((TextView) card.findViewById(R.id.item_select_school_card_balance_text)).getText().toString();
    }

    @Test
    public void amountChecksAndCardForSomeoneElse() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // type "1" with no mCardCode extra, so the card number has to be typed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeMoneyActivity.class).putExtra("type", "1");
        final ChargeMoneyActivity charge = Robolectric.buildActivity(ChargeMoneyActivity.class, intent).setup().get();
        final TextView tail = (TextView) charge.findViewById(R.id.tv_bankcard_number);
        StandIn.waitFor(() -> "尾号(1234)".equals(tail.getText().toString()));
        EditText amount = (EditText) charge.findViewById(R.id.et_account);
        // Every check up to the card number is local: the log must stay empty from this mark.
        int mark = StandIn.mark();
        charge.findViewById(R.id.btn_charge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no amount.
        amount.setText(".");
        charge.findViewById(R.id.btn_charge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // 49.99 is below the 50 minimum; 50 itself passes and the next check is for the card
        // number.
        amount.setText("49.99");
        charge.findViewById(R.id.btn_charge).performClick();
        assertEquals("最低充值50元", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        charge.findViewById(R.id.btn_charge).performClick();
        assertEquals("请输入充值卡号", ShadowToast.getTextOfLatestToast());
        // Idles the looper once before reading the log, so any request queued by the taps would
        // already appear in it.
        StandIn.waitFor(() -> true);
        assertEquals("", StandIn.since(mark));

        // another person's card: the holder's name, less its first character, is shown to confirm
        ((EditText) charge.findViewById(R.id.tv_cardnum)).setText("6688000099990000");
        charge.findViewById(R.id.btn_charge).performClick();
        // the spinner shows first; the question comes with the holder's name
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The holder's name is shown with its first character replaced by "*".
        assertEquals("您正在给*小明充值，请确认!", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        String sent = StandIn.since(mark);
        // sent is the assertion message, so a failure prints what the server logged.
        assertTrue(sent, sent.contains("queryUsrInfoByCardNo {\"merId\":\"880000000000001\",\"cardNo\":\"6688000099990000\""));
        assertTrue(sent, sent.contains("cardRechargeRequst {\"merId\":\"880000000000001\",\"cardNo\":\"6688000099990000\",\"amount\":\"50\""));
    }

    @Test
    public void topUpNeedsTheSwitchAndABankCard() throws Exception {
        StandIn.start();
        UserSession session = StandIn.login("1");
        // bindBankcardFlg "0" marks no bank card bound, so the add control must ask to bind one
        // first.
        StandIn.reply("queryPrepaidCardList", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"bindBankcardFlg\":\"0\","
                + "\"userCardList\":[{\"cardCode\":\"6688000012345678\",\"avaBalance\":\"45.60\"}]}");
        final MyNewCardActivity cards = Robolectric.buildActivity(MyNewCardActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) cards.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        cards.findViewById(R.id.ll_add_mycard).performClick();
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该操作前必须先绑定银行卡！", shadowOf(bind).getMessage().toString());
        // In this dialog the negative button is the one that starts AddBankCardActivity.
        bind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
        assertEquals(AddBankCardActivity.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // The replace only has an effect if the serialized session holds rechargeOpenFlag as "1";
        // the flipped session is set as current before the second tap.
        String json = JsonUtils.toJson(session).replace("\"rechargeOpenFlag\":\"1\"", "\"rechargeOpenFlag\":\"0\"");
        UserSession.setCurrent(JsonUtils.fromJson(json, UserSession.class));
        cards.findViewById(R.id.ll_add_mycard).performClick();
        // With the flag at "0", the same tap gives a not-available toast instead.
        assertEquals("该功能暂无法使用，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeRequiredAndResentAfterSixtySeconds() throws Exception {
        final CheckSmsCodeActivity sms = openSms();
        final TextView send = (TextView) sms.findViewById(R.id.forgetpassword_setpassword_sendcode);
        int mark = StandIn.mark();
        // With no code typed, next only toasts, and send stays unclickable while the queued
        // countdown has not run.
        sms.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入获取到的短信验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isClickable());

        final List<String> labels = new ArrayList<String>();
        // Records every label the countdown sets, one entry per text change.
        send.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        // Runs the queued countdown to its end on a real thread.
        runCountdown();
        // one label a second from 60 down to 1, and "重发" when the wait is over
        assertEquals(61, labels.size());
        assertTrue(labels.contains("60秒后重发"));
        assertTrue(labels.contains("1秒后重发"));
        assertTrue(labels.contains("重发"));
        assertTrue(send.isClickable());

        // Resending sends a new request and queues a new countdown; countdowns holds exactly that
        // one, since runCountdown removed the first.
        send.performClick();
        StandIn.waitFor(() -> "短信验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isClickable());
        assertEquals(1, countdowns.size());
        // The resend request carries the screen's extras: card 6688000012345678 and amount 80.
        assertTrue(StandIn.since(mark).contains("cardRechargeRequst {\"merId\":\"880000000000001\","
                + "\"cardNo\":\"6688000012345678\",\"amount\":\"80\""));
    }

    @Test
    public void backBeforeTheCountdownRunsEndsIt() throws Exception {
        final CheckSmsCodeActivity sms = openSms();
        final TextView send = (TextView) sms.findViewById(R.id.forgetpassword_setpassword_sendcode);
        // back while the countdown still waits for its thread (AsyncTask runs one task at a time)
        sms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(sms.isFinishing());
        runCountdown();
        // After the countdown has run, the label still shows its initial text, so the ended
        // countdown did not change it.
        assertEquals("获取验证码", send.getText().toString());
    }

    /** The SMS screen of a top-up, its countdown kept in countdowns. */
    private CheckSmsCodeActivity openSms() throws Exception {
        // Starts the server only if it does not already answer, then sets a diner session.
        StandIn.start();
        StandIn.login("1");
        // Set before the activity is built, so the countdown queued during setup lands in
        // countdowns.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckSmsCodeActivity.class).putExtra("type", "2")
                .putExtra("mPhoneNum", "13800138000").putExtra("bankCardNo", "6222020200001234")
                .putExtra("mCardCode", "6688000012345678").putExtra("amount", "80").putExtra("orderNo", "R1");
        return Robolectric.buildActivity(CheckSmsCodeActivity.class, intent).setup().get();
    }

    private void runCountdown() throws Exception {
        // remove(0) takes the oldest queued countdown and throws IndexOutOfBoundsException if none
        // is queued; join makes the run finish before the looper is idled.
        Thread worker = new Thread(countdowns.remove(0));
        worker.start();
        worker.join();
        // The countdown's UI updates are posted to the main looper, and this idle runs them.
        StandIn.waitFor(() -> true);
    }

    /**
     * Depth-first search for the first ListView in child order, or null when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
