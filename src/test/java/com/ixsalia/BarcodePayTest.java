/*
 * Tests paying at a till from the one-card screen: the payment-code text, the barcode and QR
 * images, the code's renewal, and the poll that opens the result. It then tests the pay-way dialog
 * and the result screen on its own. openBarcode and payWays bring the screen to a known state and
 * wait for it. StandIn.reply sets the answers a test needs, and StandIn.mark with StandIn.since
 * collects the text recorded after a point. tearDown closes the screens OneCardScreens opened and
 * clears StandIn, so tests do not affect each other.
 */
package com.ixsalia;

import static com.ixsalia.OneCardScreens.next;
import static com.ixsalia.OneCardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.AddBankCardActivity;
import com.ixsalia.activity.BarCodePayActivity;
import com.ixsalia.activity.BarCodePayResultActivity;
import com.ixsalia.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J20: pay at a till with the barcode / QR code, see the result, change the paying card. */
@RunWith(RobolectricTestRunner.class)
public class BarcodePayTest {

    @After
    public void tearDown() {
        OneCardScreens.closeAll();
        StandIn.clear();
    }

    private static BarCodePayActivity openBarcode() throws Exception {
        ActivityMyOneCard card = OneCardScreens.myOneCard();
        card.findViewById(R.id.fastPay1).performClick();
        final BarCodePayActivity pay = next(card, BarCodePayActivity.class);
        // The code arrives asynchronously, so the helper returns only once the code is on screen.
        StandIn.waitFor(() -> text(pay, R.id.barcodepay_code).length() > 0);
        return pay;
    }

    private static Bitmap bitmap(BarCodePayActivity pay, int id) {
        // Expects the view to hold a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) pay.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void codeIsDrawnRenewedAndPolledUntilThePaymentResult() throws Exception {
        StandIn.start();
        int mark = StandIn.mark();
        BarCodePayActivity pay = openBarcode();
        // The 18-digit code is shown as three groups of four, each followed by two spaces, then
        // the remaining six digits together.
        assertEquals("2861  2345  6789  012345", text(pay, R.id.barcodepay_code));
        // By now the loading dialog must have been dismissed.
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("一卡通余额(128.50)", text(pay, R.id.barcodepay_paywayTextview));
        Bitmap barcode = bitmap(pay, R.id.barcodepay_barcodeImageView);
        // The barcode spans the full screen width and is 300 px tall; the QR code is 200 by 200.
        assertEquals(pay.getResources().getDisplayMetrics().widthPixels, barcode.getWidth());
        assertEquals(300, barcode.getHeight());
        Bitmap qr = bitmap(pay, R.id.barcodepay_inviteImageView);
        assertEquals(200, qr.getWidth());
        assertEquals(200, qr.getHeight());
        // Full window brightness is requested while the code is shown.
        assertEquals(1.0f, pay.getWindow().getAttributes().screenBrightness, 0f);

        // One tick of the 60 s renewal task asks for a fresh code.
        StandIn.reply("genScpTransCode", "{\"transStat\":\"S\",\"transCode\":\"286199998888777766\",\"payId\":\"P001\","
                + "\"bankId\":\"\",\"payMethod\":\"一卡通余额(128.50)\"}");
        // The task field is private, so reflection reaches it and runs it on the test thread
        // instead of waiting for the timer.
        Field task = BarCodePayActivity.class.getDeclaredField("code_tmerTask");
        task.setAccessible(true);
        ((TimerTask) task.get(pay)).run();
        StandIn.waitFor(() -> text(pay, R.id.barcodepay_code).startsWith("2861  9999"));
        assertEquals("2861  9999  8888  777766", text(pay, R.id.barcodepay_code));

        // The 5 s poll finds the payment and opens the result.
        StandIn.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Opening the result also finishes the payment screen.
        assertTrue(pay.isFinishing());
        String requests = StandIn.since(mark);
        assertTrue(requests.contains("myPrepayment {"));
        assertTrue(requests.contains("queryScpResult {"));
        // The requests carry the logged-in phone number.
        assertTrue(requests.contains("\"usrMp\":\"13800138000\""));

        BarCodePayResultActivity result = next(pay, BarCodePayResultActivity.class);
        assertEquals("20.00", text(result, R.id.barcodepayresult_result_status_amount));
        assertEquals("第一食堂", text(result, R.id.barcodepayresult_payway));
        assertEquals("2.00", text(result, R.id.tv_subsidyAmt));
        assertEquals("1.50", text(result, R.id.tv_returnAmt));
        assertEquals("交易成功返现1.50元，点击查看>>", text(result, R.id.return_present_datail_text));
        assertEquals("3.00", text(result, R.id.ticketsAmt));
        // The total of 6.50 is the subsidy 2.00 plus the cashback 1.50 plus the voucher 3.00.
        assertEquals("6.50", text(result, R.id.tv_allAmt));
        assertEquals("午餐立减券", text(result, R.id.swipcodewithinput_ticketslistitem_ticketsname));
        assertEquals(View.VISIBLE, result.findViewById(R.id.swipcodewithinput_ticketslistitem_linear).getVisibility());

        result.findViewById(R.id.barcodepayresult_result_ok).performClick();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The confirm button returns to the main screen and finishes the result screen.
        assertTrue(result.isFinishing());
    }

    private static ListView payWays(final BarCodePayActivity pay) throws Exception {
        pay.findViewById(R.id.barcodepay_exchangepayway_linear).performClick();
        // The dialog is a public field, so the helper waits until it exists and is showing before
        // searching it.
        StandIn.waitFor(() -> pay.viewDialog != null && pay.viewDialog.isShowing());
        return find(pay.viewDialog.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Searches depth-first in child order, the root included. It returns the first view of the
     * type, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void codeGroupedByFourAndOnlyPayableCardsCanBeChosen() throws Exception {
        StandIn.start();
        // A failed poll answer keeps the result screen from opening during this test.
        StandIn.reply("queryScpResult", "{\"transStat\":\"F\",\"respMsg\":\"未支付\"}");
        StandIn.reply("genScpTransCode", "{\"transStat\":\"S\",\"transCode\":\"12345678901234567890\",\"payId\":\"P001\","
                + "\"bankId\":\"\",\"payMethod\":\"一卡通余额(128.50)\"}");
        final BarCodePayActivity pay = openBarcode();
        // A 20-character code becomes three groups of four, then the last eight digits together.
        assertEquals("1234  5678  9012  34567890", text(pay, R.id.barcodepay_code));

        int mark = StandIn.mark();
        ListView ways = payWays(pay);
        // The four rows are three pay ways plus the add-card row at the end.
        assertEquals(4, ways.getAdapter().getCount());
        // 兴业银行信用卡 has payFlag "N": nothing is sent and the dialog stays.
        ways.performItemClick(null, 2, 2);
        assertTrue(pay.viewDialog.isShowing());
        // 工商银行储蓄卡 has payFlag "Y": updateScp, then the screen shows the new card.
        ways.performItemClick(null, 1, 1);
        assertFalse(pay.viewDialog.isShowing());
        StandIn.waitFor(() -> "工商银行储蓄卡(1234)".equals(text(pay, R.id.barcodepay_paywayTextview)));
        String requests = StandIn.since(mark);
        assertTrue(requests.contains("queryNewBindCardForZb {"));
        // Splitting on the request name counts its occurrences: exactly one update is sent, and
        // none for the refused row.
        assertEquals(1, requests.split("updateScp ").length - 1);
        assertTrue(requests.contains("\"payId\":\"P002\""));

        // The last row adds a new card.
        ways = payWays(pay);
        ways.performItemClick(null, 3, 3);
        // The add screen is started for a result and flagged as coming from payment.
        Intent add = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(AddBankCardActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isFromPayMoney", false));

        // A code shorter than 18 characters is not shown; result 13 fetches a code at once.
        StandIn.reply("genScpTransCode", "{\"transStat\":\"S\",\"transCode\":\"12345678901234567\",\"payId\":\"P002\","
                + "\"bankId\":\"01020000\",\"payMethod\":\"工商银行储蓄卡(1234)\"}");
        // The reply set just above is 17 characters long, so waiting for empty text checks that it
        // is dropped rather than shown.
        shadowOf(pay).receiveResult(add, 13, null);
        StandIn.waitFor(() -> text(pay, R.id.barcodepay_code).isEmpty());
    }

    @Test
    public void failedPaymentShowsTheReasonAndTheDialRowWithoutReductions() throws Exception {
        // Built directly, outside the payment flow, from a failed result with a zero discount and
        // an empty subsidy.
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), BarCodePayResultActivity.class)
                .putExtra("transStat", "F").putExtra("transAmt", "20.00").putExtra("oppSide", "第一食堂")
                .putExtra("transStatDesc", "账户异常，详情请拨打").putExtra("disAmt", "0").putExtra("subsidyAmt", "");
        BarCodePayResultActivity result = OneCardScreens.build(BarCodePayResultActivity.class, failed);
        assertEquals("支付失败", text(result, R.id.barcodepayresult_result_status));
        assertEquals("账户异常，详情请拨打", text(result, R.id.barcodepayresult_result_status_desc));
        // A failed result shows its reason and a visible dial row.
        assertEquals(View.VISIBLE, result.findViewById(R.id.barcodepayresult_result_status_phone).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.reductionAmtLinear).getVisibility());
        // With nothing to reduce, the reduction block is gone, the cashback reads as dashes and
        // the total is 0.00.
        assertEquals("--", text(result, R.id.tv_returnAmt));
        assertEquals("0.00", text(result, R.id.tv_allAmt));
    }
}
