/*
 * Walks from the account screen to the barcode pay screen and then to its payment settings. There
 * the first pay way is dragged below the other two, with hand-made touch events. The test then
 * checks the confirm dialog on leaving, the saved order and result code, and that the dialog's
 * positive button leaves without saving. Screens are built through OneCardScreens, so tearDown can
 * destroy them before StandIn is cleared.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.BarCodePayActivity;
import com.ixsalia.activity.PaymentSettingsActivity;
import com.ixsalia.view.DragListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 side trip: the barcode screen's payment settings, reordering the pay ways by dragging. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderTest {

    /**
     * Destroys every screen built during the test first, and only then clears StandIn.
     */
    @After
    public void tearDown() {
        OneCardScreens.closeAll();
        StandIn.clear();
    }

    /**
     * Sends one touch event to the list at its horizontal middle, with the down time equal to the
     * event time and no meta keys. The list sees it as if the finger were at height y.
     */
    private static void touch(DragListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0));
    }

    @Test
    public void dragOneWayBelowTheOthersThenSaveTheOrder() throws Exception {
        StandIn.start();
        // The pay-result query answers with status F, so the barcode screen stays open instead of
        // treating the code as paid.
        StandIn.reply("queryScpResult", "{\"transStat\":\"F\",\"respMsg\":\"未支付\"}");
        ActivityMyOneCard card = OneCardScreens.myOneCard();
        card.findViewById(R.id.fastPay1).performClick();
        final BarCodePayActivity pay = next(card, BarCodePayActivity.class);
        StandIn.waitFor(() -> text(pay, R.id.barcodepay_code).length() > 0);
        assertEquals("付款顺序设置", ((TextView) pay.findViewById(R.id.barcodepay_button)).getText().toString());
        pay.findViewById(R.id.barcodepay_button).performClick();
        // The settings screen is started for a result with request code 1.
        assertEquals(1, shadowOf(pay).peekNextStartedActivityForResult().requestCode);
        final PaymentSettingsActivity settings = next(pay, PaymentSettingsActivity.class);
        final DragListView list = (DragListView) settings.findViewById(R.id.lv_payment_paylist);
        // The settings list shows three pay ways once its rows are laid out.
        StandIn.waitFor(() -> list.getChildCount() == 3);

        // Long-press the first way (一卡通余额), move the finger to the third row and let go.
        View first = list.getChildAt(0);
        // The touch starts 5 px inside the first row. The long press is then raised by calling the
        // listener directly, not by holding the touch.
        touch(list, MotionEvent.ACTION_DOWN, first.getTop() + 5);
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        // Moving to 5 px inside the third row and lifting there drops the first way into the last
        // place.
        float third = list.getChildAt(2).getTop() + 5;
        touch(list, MotionEvent.ACTION_MOVE, third);
        touch(list, MotionEvent.ACTION_UP, third);
        // Runs the work the drop posted to the main thread, so the rows are redrawn in their new
        // order before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("工商银行储蓄卡(1234)", ((TextView) list.getChildAt(0).findViewById(R.id.txt_item)).getText().toString());
        assertEquals("一卡通余额", ((TextView) list.getChildAt(2).findViewById(R.id.txt_item)).getText().toString());

        // Leaving asks first; "取消" stays on the screen.
        settings.findViewById(R.id.iv_payment_settings_back).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认不保存修改？", shadowOf(confirm).getMessage().toString());
        // The negative button only closes the dialog and leaves the screen open with the unsaved
        // order.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(settings.isFinishing());

        int mark = StandIn.mark();
        settings.findViewById(R.id.button_save).performClick();
        StandIn.waitFor(() -> settings.isFinishing());
        String saved = StandIn.since(mark);
        // The log must name the pay ways in the order P002, P003, P001, which matches the rows
        // after the drag.
        assertTrue(saved, saved.indexOf("P002") < saved.indexOf("P003") && saved.indexOf("P003") < saved.indexOf("P001"));
        assertTrue(saved.contains("savePayListLog {"));
        // On saving, the screen finishes with result code 13 and shows a custom toast whose second
        // child holds the text.
        assertEquals(13, shadowOf(settings).getResultCode());
        LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
        assertEquals("保存成功", ((TextView) toast.getChildAt(1)).getText().toString());

        // "确定" leaves without saving.
        final PaymentSettingsActivity again = OneCardScreens.build(PaymentSettingsActivity.class, null);
        again.findViewById(R.id.iv_payment_settings_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
