/*
 * Drives the balance transfer screen, opened from the one-card screen through OneCardScreens. It
 * checks the phone step (local checks, then the server's transFerCheckUsrMp), the amount step
 * (bounded by the balance passed in), and the password typed into the screen's dialog, which sends
 * transferTransService. The helpers split the flow into openTransfer, toAmountStep and
 * payWithPassword, so a test can stop between steps. tearDown closes the screens OneCardScreens
 * opened and clears StandIn.
 */
package com.ixsalia;

import static com.ixsalia.OneCardScreens.next;
import static com.ixsalia.OneCardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.DonationActivity;
import com.ixsalia.activity.forgetTradePassWordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J21: transfer ("转赠") one-card balance to another user. */
@RunWith(RobolectricTestRunner.class)
public class TransferBalanceTest {

    @After
    public void tearDown() {
        OneCardScreens.closeAll();
        StandIn.clear();
    }

    /**
     * Clicks the donation view on the one-card screen and returns the DonationActivity it started.
     * That screen receives the balance as the acctBal extra.
     */
    private static DonationActivity openTransfer() throws Exception {
        ActivityMyOneCard card = OneCardScreens.myOneCard();
        card.findViewById(R.id.donation).performClick();
        return next(card, DonationActivity.class);
    }

    /**
     * Setting text is enough for the screen to update its prompt and button: the tests assert
     * straight after typing, without waiting.
     */
    private static void type(DonationActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Step 1: a checked phone number; waits for the amount step. */
    private static void toAmountStep(final DonationActivity screen) throws Exception {
        // This number passes every local check and differs from the user's own 13800138000, which
        // would be refused as a transfer to oneself.
        type(screen, R.id.donation_edit_phone_number, "13900139000");
        screen.findViewById(R.id.donation_confirm).performClick();
        // Moving to the amount step shows as the button label changing from 下一步 to 确认转赠 once the
        // phone check reply is handled.
        StandIn.waitFor(() -> "确认转赠".equals(text(screen, R.id.donation_confirm)));
    }

    /** Step 2: types the password into the dialog the confirm button opens. */
    private static void payWithPassword(DonationActivity screen, String password) {
        // Nothing is clicked after the password is typed; callers then wait for the screen to
        // finish or for a dialog, so entering the digits is what submits.
        screen.findViewById(R.id.donation_confirm).performClick();
        ((EditText) screen.viewDialog.findViewById(R.id.pid)).setText(password);
    }

    /**
     * On the full path, the typed "20" is sent as transAmt "20.00". The prompt masks the
     * recipient's name as *四, and a toast with its own layout reports success.
     */
    @Test
    public void checkedPhoneAmountAndPasswordTransferTheBalance() throws Exception {
        StandIn.start();
        final DonationActivity screen = openTransfer();
        assertEquals("128.50", screen.getIntent().getStringExtra("acctBal"));
        toAmountStep(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.donation_linear_amt).getVisibility());
        assertEquals("将从您的一卡通账户转赠给账户*四（13900139000）", text(screen, R.id.donation_prompt));
        assertEquals("可转金额：128.50", text(screen, R.id.convertible_amount));

        type(screen, R.id.donation_edit_amt, "20");
        assertTrue(screen.findViewById(R.id.donation_confirm).isEnabled());
        int mark = StandIn.mark();
        payWithPassword(screen, "123456");
        StandIn.waitFor(() -> screen.isFinishing());
        String sent = StandIn.since(mark);
        assertTrue(sent, sent.contains("transferTransService {"));
        // The amount is sent with two decimals, so "20" becomes "20.00". Both the recipient (inMp)
        // and the sender (usrMp) numbers are included.
        assertTrue(sent, sent.contains("\"inMp\":\"13900139000\"") && sent.contains("\"transAmt\":\"20.00\"")
                && sent.contains("\"usrMp\":\"13800138000\""));
        // This toast has a custom view. The message is the TextView at child index 1 of its
        // LinearLayout.
        LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
        assertEquals("转赠成功", ((TextView) toast.getChildAt(1)).getText().toString());
    }

    /**
     * The screen is built without the acctBal extra, so there is no balance to compare against: 20
     * enables the button and the over-balance prompt stays hidden.
     */
    @Test
    public void amountWithoutAKnownBalanceIsLeftToTheServer() throws Exception {
        StandIn.start();
        StandIn.login("1");
        DonationActivity screen = Robolectric.buildActivity(DonationActivity.class).setup().get();
        type(screen, R.id.donation_edit_amt, "20");
        assertTrue(screen.findViewById(R.id.donation_confirm).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.donation_amt_prompt).getVisibility());
    }

    /**
     * Each wrong phone number sets its own prompt and keeps confirm disabled: ten digits, a
     * leading 2, and the user's own number.
     */
    @Test
    public void phoneAndAmountChecks() throws Exception {
        StandIn.start();
        final DonationActivity screen = openTransfer();
        View confirm = screen.findViewById(R.id.donation_confirm);
        type(screen, R.id.donation_edit_phone_number, "1390013900");
        assertEquals("请输入已开通一卡通账户的手机号", text(screen, R.id.donation_prompt));
        assertFalse(confirm.isEnabled());
        type(screen, R.id.donation_edit_phone_number, "23900139000");
        assertEquals("手机号输入有误", text(screen, R.id.donation_prompt));
        assertFalse(confirm.isEnabled());
        type(screen, R.id.donation_edit_phone_number, "13800138000");
        assertEquals("不能转给自己", text(screen, R.id.donation_prompt));
        assertFalse(confirm.isEnabled());

        // The server refuses a number without a one-card account: its message, still on step 1.
        StandIn.reply("transFerCheckUsrMp", "{\"transStat\":\"F\",\"respMsg\":\"该用户未开通一卡通账户\"}");
        // The number passes the local checks, so confirm is enabled; the refusal comes only after
        // the click.
        type(screen, R.id.donation_edit_phone_number, "13900139000");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        StandIn.waitFor(() -> "该用户未开通一卡通账户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下一步", text(screen, R.id.donation_confirm));
        // Clearing drops the refusal reply, so the next phone check succeeds and the test can
        // reach the amount step.
        StandIn.clear();
        toAmountStep(screen);

        View prompt = screen.findViewById(R.id.donation_amt_prompt);
        // 128.51 is one cent over the 128.50 balance, so confirm is disabled and the prompt shows.
        // The exact balance is accepted, while an empty amount and a lone "." are both refused.
        type(screen, R.id.donation_edit_amt, "128.51");
        assertFalse(confirm.isEnabled());
        assertEquals(View.VISIBLE, prompt.getVisibility());
        type(screen, R.id.donation_edit_amt, "128.50");
        assertTrue(confirm.isEnabled());
        assertEquals(View.GONE, prompt.getVisibility());
        type(screen, R.id.donation_edit_amt, "");
        assertFalse(confirm.isEnabled());
        type(screen, R.id.donation_edit_amt, ".");
        assertFalse(confirm.isEnabled());

        // A wrong password ("T") offers "忘记密码", which opens the trade password recovery.
        StandIn.reply("transferTransService", "{\"transStat\":\"T\",\"respMsg\":\"交易密码错误\"}");
        type(screen, R.id.donation_edit_amt, "20");
        payWithPassword(screen, "654321");
        // String.valueOf turns a null message into "null" instead of throwing while the wait loop
        // polls.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "交易密码错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("忘记密码", wrong.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A "T" reply leaves the screen open, so the user can choose to recover the password.
        assertFalse(screen.isFinishing());
        wrong.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(forgetTradePassWordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
