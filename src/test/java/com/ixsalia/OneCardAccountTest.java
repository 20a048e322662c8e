/*
 * Opens the one-card account screen from its home tile, waits for StandIn's balance of 128.50, and
 * checks the card number and balance it shows. Each entry on the screen is then tapped in turn,
 * and the Intent it started is checked for the target screen and the extras it passes. Finally a
 * canceled result is handed back from the child screen, and the test checks that the screen then
 * sends its account query again.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixsalia.activity.AccountRestDetailActivity;
import com.ixsalia.activity.ActivityBuyCard;
import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.BarCodePayActivity;
import com.ixsalia.activity.BillActivity;
import com.ixsalia.activity.DonationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: the one-card account: its number in groups, the balance, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class OneCardAccountTest {

    @Test
    public void accountNumberBalanceAndEntries() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Comes in through the home tile, so MainActivity is built first, as a fresh app start
        // would build it.
        final ActivityMyOneCard account = Robolectric.buildActivity(ActivityMyOneCard.class,
                Screens.fromHome(R.id.home_onecard, ActivityMyOneCard.class)).setup().get();
        final TextView balance = (TextView) account.findViewById(R.id.tv_balance);
        // The balance text is the sign that the account query has been answered and the screen
        // filled in.
        StandIn.waitFor(() -> "128.50".equals(balance.getText().toString()));
        // The card number is shown in groups of six, four, four and four digits.
        assertEquals("622200 0012 3456 7890", ((TextView) account.findViewById(R.id.tv_bankcard_number)).getText().toString());
        // No dialog is still showing once the balance is on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(BarCodePayActivity.class.getName(), open(account, R.id.fastPay1).getComponent().getClassName());
        Intent donation = open(account, R.id.donation);
        assertEquals(DonationActivity.class.getName(), donation.getComponent().getClassName());
        // The donation screen gets the balance as shown, passed as the acctBal extra.
        assertEquals("128.50", donation.getStringExtra("acctBal"));
        Intent bought = open(account, R.id.Relativated_Account_Count);
        assertEquals(BillActivity.class.getName(), bought.getComponent().getClassName());
        // The consumption and recharge entries differ only in the classify extra they pass: 01
        // here, 19 for recharge.
        assertEquals("01", bought.getStringExtra("classify"));
        assertEquals("19", open(account, R.id.Rechange_Account_Count).getStringExtra("classify"));
        assertEquals(ActivityBuyCard.class.getName(), open(account, R.id.In_Bank).getComponent().getClassName());
        Intent rest = open(account, R.id.myonecard_cardRel);
        assertEquals(AccountRestDetailActivity.class.getName(), rest.getComponent().getClassName());

        // back from a child the account is asked for again
        int mark = StandIn.mark();
        // Delivers a canceled result for the rest-detail Intent, as if the user came back from
        // that screen.
        shadowOf(account).receiveResult(rest, Activity.RESULT_CANCELED, null);
        // The lambda cannot throw the checked exception from since, so it is wrapped in a
        // RuntimeException.
        StandIn.waitFor(() -> {
            try {
                return StandIn.since(mark).contains("myPrepayment ");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(StandIn.since(mark).contains("\"module\":\"Z\""));
    }

    /**
     * Clicks the view and takes the next Intent the activity started, which is null if the click
     * started nothing.
     */
    private static Intent open(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }
}
