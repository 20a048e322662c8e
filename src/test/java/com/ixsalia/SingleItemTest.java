/*
 * Covers buying one goods item against StandIn's server: the goods list built from a server reply,
 * the detail page, the submit screen with its payment sheet, and the result screen. Each activity
 * in the chain is built from the intent the previous one started. Requests are checked by reading
 * StandIn's request log from a mark, and replies are swapped per test with StandIn.reply, which
 * tearDown undoes. Dialogs are read through Robolectric's ShadowAlertDialog, and the payment
 * sheet's password field is found by walking the dialog's view tree.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalia.activity.ActivityAll;
import com.ixsalia.activity.AddBankCardActivity;
import com.ixsalia.activity.FoodsProductDetailActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.OrderMealActivity;
import com.ixsalia.activity.OrderMealSubmitActivity;
import com.ixsalia.activity.PaySuccess;
import com.ixsalia.view.PasswordInputView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J8: one goods item. Home's 全部服务 (ActivityAll) lists goods in OrderMealActivity; the goods page's 去购买
 * opens OrderMealSubmitActivity, which pays through the app's own payment sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleItemTest {
    /**
     * Overrides from StandIn.reply sit in a folder the server reads for every test in the JVM, so
     * they are deleted here or the next test would get them.
     */
    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void buyOneItemThroughThePaymentSheet() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // The intent comes from Screens.fromHome with the all-services button id, so ActivityAll
        // starts from the same intent a tap on the home screen gives.
        Activity all = Robolectric.buildActivity(ActivityAll.class,
                Screens.fromHome(R.id.home_allservice, ActivityAll.class)).setup().get();
        ViewGroup entry = (ViewGroup) all.findViewById(R.id.home_order_linear);
        assertEquals("订餐", ((TextView) entry.getChildAt(0)).getText().toString()); // OrderMealActivity's title
        entry.performClick();
        // getNextStartedActivity also removes the intent from the queue, so a later check on all
        // would not see it again.
        Activity goods = Robolectric.buildActivity(OrderMealActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        final RecyclerView list = ((SuperRecyclerView) goods.findViewById(R.id.super_recyclerview)).getRecyclerView();
        // The goods load over HTTP on other threads; waitFor idles the main looper until the
        // RecyclerView has laid out the two rows the test expects.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Intent toDetail = Screens.started(goods, FoodsProductDetailActivity.class);
        Activity detail = Robolectric.buildActivity(FoodsProductDetailActivity.class, toDetail).setup().get();
        assertEquals("牛肉面", text(detail, R.id.foods_desc));
        assertEquals("15.00", text(detail, R.id.money_text));
        // Each of the three cart-related views must be GONE; a visible one fails the assertion.
        for (int bookingCart : new int[] {R.id.tv_addbutton, R.id.ll_control, R.id.ll_submit}) {
            assertEquals(View.GONE, detail.findViewById(bookingCart).getVisibility()); // 加入购物车 threw here
        }

        detail.findViewById(R.id.go_buy).performClick();
        final Activity submit = Screens.open(detail, OrderMealSubmitActivity.class);
        assertEquals("¥15.00", text(submit, R.id.allPrice));
        assertEquals("1", text(submit, R.id.count));
        // mark is the log's current length, so since(mark) holds only requests made from the order
        // tap on.
        int mark = StandIn.mark();
        submit.findViewById(R.id.btnOrder).performClick();
        // passwordOf returns null until a showing dialog holds a PasswordInputView, so a dialog
        // without one, such as a progress dialog, keeps the wait going.
        StandIn.waitFor(() -> passwordOf(ShadowAlertDialog.getLatestAlertDialog()) != null);
        // No button is pressed after the six digits; the test next waits only for a started
        // activity.
        passwordOf(ShadowAlertDialog.getLatestAlertDialog()).setText("123456");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it when PaySuccess is built.
        StandIn.waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        String sent = StandIn.since(mark);
        // Each log line is "cmdId reqData", so the card check must be sent with exactly this phone
        // and transType.
        assertTrue(sent.contains("queryIsCardAndIdChkNoToken {\"usrMp\":\"13800138000\",\"transType\":\"01\"}"));
        assertTrue(sent.contains("queryBindCard {"));
        assertTrue(sent.contains("\"goodsId\":\"3001\""));
        assertTrue(sent.contains("\"payId\":\"P0001\""));
        assertTrue(sent.contains("\"transAmt\":\"15.00\""));

        Activity result = Robolectric.buildActivity(PaySuccess.class, shadowOf(submit).getNextStartedActivity()).setup().get();
        assertEquals("购买成功", text(result, R.id.tv_pay_stat));
        // getCreatedFromResId gives the resource the ImageView's drawable came from, which pins
        // the success icon.
        assertEquals(R.drawable.icon_payresult_succes, shadowOf(((android.widget.ImageView) result.findViewById(R.id.iv_pay_stat)).getDrawable()).getCreatedFromResId());
        result.findViewById(R.id.look).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsWithoutAPictureAreListed() throws Exception {
        StandIn.start();
        StandIn.login("1");
        String reply = new String(Files.readAllBytes(Paths.get("stubs/server/replies/queryGoodInfoList.merOrgId.json")),
                StandardCharsets.UTF_8);
        // String.replace drops every empty imageUrl1 entry together with its trailing comma, so
        // the JSON stays valid while those goods have no image field at all.
        StandIn.reply("queryGoodInfoList", reply.replace("\"imageUrl1\":\"\",", ""));
        // Built without an intent, so OrderMealActivity starts with no extras.
        Activity goods = Robolectric.buildActivity(OrderMealActivity.class).setup().get();
        final RecyclerView list = ((SuperRecyclerView) goods.findViewById(R.id.super_recyclerview)).getRecyclerView();
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals("扬州炒饭", ((TextView) list.getChildAt(1).findViewById(R.id.good_name)).getText().toString());
    }

    @Test
    public void noCardAsksToBindOneAndAWrongPasswordOffersReset() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // haveCard "N" makes the card check report no bound card.
        StandIn.reply("queryIsCardAndIdChkNoToken", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"haveCard\":\"N\"}");
        final Activity submit = submitScreen();
        submit.findViewById(R.id.btnOrder).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("操作之前请完成绑卡", shadowOf(bind).getMessage());
        // The positive button of the bind prompt must start AddBankCardActivity.
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());

        // Dropping the haveCard override brings back the default card check, so the second tap
        // reaches the payment sheet; only the goodsPay override set next is in force.
        StandIn.clear();
        // transStat "T" with this respMsg must produce a dialog showing that message, with a
        // forgot-password negative button.
        StandIn.reply("goodsPay", "{\"transStat\":\"T\",\"respMsg\":\"交易密码错误\"}");
        submit.findViewById(R.id.btnOrder).performClick();
        StandIn.waitFor(() -> passwordOf(ShadowAlertDialog.getLatestAlertDialog()) != null);
        passwordOf(ShadowAlertDialog.getLatestAlertDialog()).setText("654321");
        StandIn.waitFor(() -> "交易密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("忘记密码", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Every dialog shown so far is checked, so a progress dialog still showing after the
        // failure reply fails the test.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing()); // "正在支付" closed with the reply
        }
    }

    @Test
    public void aFailedCardQueryWithoutAMessageStillSaysSo() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // An "F" reply with no respMsg; the app must still toast a generic network or system
        // error.
        StandIn.reply("queryIsCardAndIdChkNoToken", "{\"transStat\":\"F\"}");
        Activity submit = submitScreen();
        submit.findViewById(R.id.btnOrder).performClick();
        StandIn.waitFor(() -> "网络或系统错误".equals(ShadowToast.getTextOfLatestToast()));
        // The submit screen stays open after the failed query.
        assertFalse(submit.isFinishing());
    }

    /**
     * Starts OrderMealSubmitActivity with goodsName, goodsPrice, receiveDate and goodsId set by
     * hand, so tests reach the order button without going through the list and detail screens.
     */
    private static Activity submitScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMealSubmitActivity.class);
        intent.putExtra("goodsName", "牛肉面");
        intent.putExtra("goodsPrice", "15.00");
        intent.putExtra("receiveDate", "2026-12-14");
        intent.putExtra("goodsId", "3001");
        return Robolectric.buildActivity(OrderMealSubmitActivity.class, intent).setup().get();
    }

    /** The trade-password field of PayService's sheet, when that is the dialog shown. */
    private static PasswordInputView passwordOf(AlertDialog dialog) {
        // Returns null for no dialog or a dismissed one, so waitFor keeps polling until the sheet
        // is showing.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first PasswordInputView in child order, or null when the
     * tree holds none.
     */
    private static PasswordInputView find(View view) {
        if (view instanceof PasswordInputView) {
            return (PasswordInputView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PasswordInputView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads a TextView's text as a String; an id that is missing or not a TextView throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
