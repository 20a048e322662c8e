/*
 * Covers handing out a meal by pickup code as a staff user (login role 2). A code typed on
 * CaptureActivity opens SwipCodeResultActivity, which sends collarMeal with that code and shows
 * the diner and their goods; its continue button returns to CaptureActivity. The second test
 * checks only that SureOrderActivity enables its next button while a code is entered and passes
 * the code on as the getcode extra.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.activity.CaptureActivity;
import com.ixsalia.activity.SureOrderActivity;
import com.ixsalia.activity.SwipCodeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: staff enter a pickup code (scanner stand-in or the typed-code screen) → collarMeal → the diner's goods → "继续". */
@RunWith(RobolectricTestRunner.class)
public class HandOutMealTest {

    @Test
    public void codeThenHandOutThenContinue() throws Exception {
        StandIn.start();
        StandIn.login("2");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((EditText) capture.findViewById(R.id.capture_code_input)).setText("80241357");
        capture.findViewById(R.id.capture_code_submit).performClick();
        // The mark is taken before the result screen is built, since that screen sends the
        // request.
        int mark = StandIn.mark();
        SwipCodeResultActivity result = Screens.open(capture, SwipCodeResultActivity.class);
        TextView name = (TextView) result.findViewById(R.id.tv_name);
        // A filled name means the reply has been shown, so the log is read only after that.
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertTrue(StandIn.since(mark).contains("collarMeal {\"merId\""));
        assertTrue(StandIn.since(mark).contains("\"getCode\":\"80241357\""));
        assertEquals("张三", name.getText().toString());
        assertEquals("13800138000", ((TextView) result.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("领餐成功", ((TextView) result.findViewById(R.id.tv_order_stat)).getText().toString());
        RecyclerView goods = (RecyclerView) result.findViewById(R.id.recyclerview);
        // two orders: a header, the goods, a footer each
        assertEquals(7, goods.getAdapter().getItemCount());
        assertEquals("x2", ((TextView) Screens.row(goods, 2).findViewById(R.id.item_good_count)).getText().toString());

        // Continue opens CaptureActivity again for the next code and finishes this screen.
        result.findViewById(R.id.continues).performClick();
        Screens.started(result, CaptureActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void typedCodeScreenWaitsForACode() throws Exception {
        // No server or login is set up here; these checks touch only local input state.
        SureOrderActivity typed = Robolectric.buildActivity(SureOrderActivity.class).setup().get();
        TextView next = (TextView) typed.findViewById(R.id.act_sureorder_lastnumber_bt_next);
        EditText code = (EditText) typed.findViewById(R.id.act_sureorder_et_lastnumber);
        // The button follows the field: disabled while it is empty, enabled once it has text, and
        // disabled again when it is emptied.
        assertFalse(next.isEnabled());
        code.setText("1357");
        assertTrue(next.isEnabled());
        code.setText("");
        assertFalse(next.isEnabled());
        code.setText("1357");
        next.performClick();
        Intent intent = Screens.started(typed, SwipCodeResultActivity.class);
        assertEquals("1357", intent.getStringExtra("getcode"));
    }
}
