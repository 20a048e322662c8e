/*
 * Drives the one-card purchase screens under Robolectric against StandIn, which each test starts,
 * logs into and, where needed, primes with canned replies before the screen loads. The assertions
 * read on-screen text, the requests logged between StandIn.mark and StandIn.since, and the intents
 * the screens start. The helpers at the bottom wait for a dialog by its message, read a view's
 * text, and find the n-th view of a type inside a dialog's view tree. That last helper is how the
 * pay sheet's radio buttons and password field are reached, since the test does not look them up
 * by id.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsalia.activity.AcitvityOneCardBuyResult;
import com.ixsalia.activity.ActivityBuyCard;
import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.AddBankCardActivity;
import com.ixsalia.view.PasswordInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J19: buy one-cards: product, quantity, the notice, the pay sheet, then the result and the account. */
@RunWith(RobolectricTestRunner.class)
public class BuyOneCardTest {

    /**
     * StandIn is reset after every test, because the tests prime it with different replies and
     * login state.
     */
    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void productQuantityNoticePayAndResult() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // The account screen is built from the intent the home tile would send, and its buy entry
        // then opens the purchase screen through Screens.open.
        ActivityMyOneCard account = Robolectric.buildActivity(ActivityMyOneCard.class,
                Screens.fromHome(R.id.home_onecard, ActivityMyOneCard.class)).setup().get();
        account.findViewById(R.id.In_Bank).performClick();
        final ActivityBuyCard buy = Screens.open(account, ActivityBuyCard.class);
        final GridView grid = (GridView) buy.findViewById(R.id.mygridView);
        // The product list loads asynchronously, and the default reply holds three cards, so the
        // grid is read only once all three are in.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 3);
        View card = grid.getAdapter().getView(0, null, grid); // face value and price, each in its view
        assertEquals("50元", ((TextView) card.findViewById(R.id.meal_option_value)).getText().toString());
        assertEquals("售价:48.50元", ((TextView) card.findViewById(R.id.meal_option_price)).getText().toString());
        // Picks position 1, the second card, whose stock and price drive the rest of this test.
        grid.performItemClick(null, 1, 1);
        assertEquals("库存: 4份", text(buy, R.id.cardstock));
        buy.findViewById(R.id.cardbuy_add).performClick();
        buy.findViewById(R.id.cardbuy_add).performClick();
        assertEquals("3", text(buy, R.id.counttextview));
        // The count starts at 1 and two taps make it 3, so 3 × 97.00 = 291.00 shows the second
        // card costs 97.00.
        assertEquals("291.00", text(buy, R.id.onecardbuy_totalamount));

        // Marks the request log here, so the later check sees only what the buy button and the pay
        // sheet sent.
        int mark = StandIn.mark();
        buy.findViewById(R.id.onecardbuy_buyBt).performClick();
        // The buy button first shows a notice that the card is neither refundable nor invoiced,
        // and only its positive button leads on to the pay sheet.
        AlertDialog notice = dialogSaying("1、本卡购买后不退不换；2、购买本卡不开具发票。");
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the pay sheet lists the bound cards; the second one pays once six digits are typed
        StandIn.waitFor(() -> "请输入交易密码".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The sheet's controls are found by type and order in its decor view. The second radio
        // button is the card that shows up as payId P0002, and typing six digits submits without
        // any further press.
        View content = sheet.getWindow().getDecorView();
        ((RadioButton) find(content, RadioButton.class, 1)).setChecked(true);
        ((PasswordInputView) find(content, PasswordInputView.class, 0)).setText("654321");
        // Success is seen as a started activity, and waiting for it also lets both requests finish
        // before the log is read.
        StandIn.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        String sent = StandIn.since(mark);
        // Two requests must appear: the binding check with transType 01, then buyCardTrans
        // carrying the count of 3, product CP02 and the chosen card.
        assertTrue(sent, sent.contains("queryIsCardAndIdChkNoToken ") && sent.contains("\"transType\":\"01\""));
        assertTrue(sent, sent.contains("buyCardTrans ") && sent.contains("\"cardNumber\":3")
                && sent.contains("\"cardProductSeq\":\"CP02\"") && sent.contains("\"payId\":\"P0002\""));

        Intent next = shadowOf(buy).getNextStartedActivity();
        // The result screen is built from the very intent the purchase screen started, so its
        // extras come from the flow above.
        AcitvityOneCardBuyResult result = Robolectric.buildActivity(AcitvityOneCardBuyResult.class, next).setup().get();
        assertEquals("您已成功购卡！", text(result, R.id.onecardbuyresult_state));
        // Confirming starts the account screen and finishes the result screen.
        result.findViewById(R.id.onecardbuyresult_ok).performClick();
        next = shadowOf(result).getNextStartedActivity();
        assertEquals(ActivityMyOneCard.class.getName(), next.getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void quantityStaysWithinStockAndDailyLimit() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Built directly, without the home and account steps, because only the quantity rules are
        // checked here.
        final ActivityBuyCard buy = Robolectric.buildActivity(ActivityBuyCard.class).setup().get();
        final GridView grid = (GridView) buy.findViewById(R.id.mygridView);
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 3);
        View plus = buy.findViewById(R.id.cardbuy_add);
        View minus = buy.findViewById(R.id.cardbuy_subtraction);

        // stock 3, at most 2 a day
        grid.performItemClick(null, 0, 0);
        // The first card has stock 3 but a per-account daily limit of 2, shown as a label, and its
        // total for the starting count of 1 is 48.50.
        assertEquals("每个账号单日限购2张", text(buy, R.id.onecardbuy_limit));
        assertEquals("48.50", text(buy, R.id.onecardbuy_totalamount));
        // Minus at a count of 1 leaves it at 1, so the quantity never drops below one.
        minus.performClick();
        assertEquals("1", text(buy, R.id.counttextview));
        plus.performClick();
        plus.performClick();
        plus.performClick();
        // Three plus taps from 1 stop at 2, the daily limit, which is lower than the stock of 3.
        // That gives 2 × 48.50 = 97.00, and plus then stops being clickable.
        assertEquals("2", text(buy, R.id.counttextview));
        assertEquals("97.00", text(buy, R.id.onecardbuy_totalamount));
        assertEquals(false, plus.isClickable());

        // stock 4, no daily limit
        grid.performItemClick(null, 1, 1);
        // Picking another card resets the count to 1.
        assertEquals("1", text(buy, R.id.counttextview));
        // Five taps from 1 would reach 6, but the count stops at the stock of 4, giving 4 × 97.00
        // = 388.00. With no daily limit, the limit label is hidden.
        for (int i = 0; i < 5; i++) {
            plus.performClick();
        }
        assertEquals("4", text(buy, R.id.counttextview));
        assertEquals("388.00", text(buy, R.id.onecardbuy_totalamount));
        assertEquals(View.GONE, buy.findViewById(R.id.onecardbuy_limit).getVisibility());

        // sold out: it can't be picked, the count stays with the card before
        grid.performItemClick(null, 2, 2);
        // The third card is sold out, so the click is ignored and the stock label still shows the
        // second card's 4.
        assertEquals("库存: 4份", text(buy, R.id.cardstock));
    }

    @Test
    public void soldOutFirstCardStaysUnpickableAndNoDailyLimitField() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // Replaces the product list with two cards: CP01 sold out (surplusNumber 0), and CP02 with
        // stock 4 and no custMaxNumber field at all.
        StandIn.reply("queryCardProductList", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"queryCardProductListResult\":["
                + "{\"productSeq\":\"CP01\",\"value\":\"50\",\"amt\":\"48.50\",\"surplusNumber\":\"0\",\"custMaxNumber\":\"2\",\"custSurplusNumber\":\"2\"},"
                + "{\"productSeq\":\"CP02\",\"value\":\"100\",\"amt\":\"97.00\",\"surplusNumber\":\"4\",\"custSurplusNumber\":\"4\"}]}");
        final ActivityBuyCard buy = Robolectric.buildActivity(ActivityBuyCard.class).setup().get();
        final GridView grid = (GridView) buy.findViewById(R.id.mygridView);
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0); // sold out, still after another card was picked
        assertEquals("库存: 4份", text(buy, R.id.cardstock));

        // no custMaxNumber: no daily limit
        buy.findViewById(R.id.cardbuy_add).performClick();
        buy.findViewById(R.id.cardbuy_add).performClick();
        buy.findViewById(R.id.cardbuy_subtraction).performClick();
        // The count goes 1 → 3 → 2, all within the stock of 4 with no daily cap, and 2 × 97.00 =
        // 194.00.
        assertEquals("2", text(buy, R.id.counttextview));
        assertEquals("194.00", text(buy, R.id.onecardbuy_totalamount));
    }

    @Test
    public void bindCardFirstAndWrongPassword() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // haveCard N makes the buy button stop at the bind-card prompt instead of the notice.
        StandIn.reply("queryIsCardAndIdChkNoToken", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"haveCard\":\"N\"}");
        final ActivityBuyCard buy = Robolectric.buildActivity(ActivityBuyCard.class).setup().get();
        final GridView grid = (GridView) buy.findViewById(R.id.mygridView);
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 0, 0);
        buy.findViewById(R.id.onecardbuy_buyBt).performClick();
        AlertDialog bind = dialogSaying("操作之前请完成绑卡");
        // The prompt's positive button opens AddBankCardActivity, which this test only checks as
        // the started component.
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals(AddBankCardActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        // The same screen is reused: the binding check now passes, and buyCardTrans answers with
        // transStat T and the wrong-password message.
        StandIn.reply("queryIsCardAndIdChkNoToken", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"haveCard\":\"Y\"}");
        StandIn.reply("buyCardTrans", "{\"transStat\":\"T\",\"respMsg\":\"交易密码错误\"}");
        buy.findViewById(R.id.onecardbuy_buyBt).performClick();
        AlertDialog notice = dialogSaying("1、本卡购买后不退不换；2、购买本卡不开具发票。");
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "请输入交易密码".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ((PasswordInputView) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                PasswordInputView.class, 0)).setText("111111");
        // A wrong password shows a dialog with that message, whose negative button offers password
        // recovery, and no result screen is started.
        assertEquals("忘记密码", dialogSaying("交易密码错误").getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(null, shadowOf(buy).peekNextStartedActivity());
    }

    /**
     * Polls until the latest alert dialog shows exactly this message, then returns that dialog.
     * The "" + turns a null message into text, so equals never receives null.
     */
    private static AlertDialog dialogSaying(final String message) throws Exception {
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Casts the found view to TextView, so an id of another kind of view fails with a cast error.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The index-th view of this type under root, depth first. */
    private static View find(View root, Class<?> type, int index) {
        // Collects every match first, then indexes the list, so an index past the last match
        // throws IndexOutOfBoundsException.
        java.util.List<View> found = new java.util.ArrayList<View>();
        collect(root, type, found);
        return found.get(index);
    }

    /**
     * Walks in pre-order: a view is added before its children, so a matching group comes ahead of
     * any matches inside it.
     */
    private static void collect(View view, Class<?> type, java.util.List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
