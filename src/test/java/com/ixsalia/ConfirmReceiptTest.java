/*
 * Tests the staff receipt check, reached from the home page's take-meal button after logging in as
 * user 2. The screen lists each good with its due count in an editable field and shows the total.
 * On confirm it asks for a final confirmation quoting the sum of the typed counts, and accepting
 * sends each good's due and received counts, then opens the scanner. One test feeds twenty goods
 * to check that typed counts survive row reuse, and another builds the screen straight from an
 * intent with an empty list.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.activity.CaptureActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.SureOrderNumActivity;
import com.ixsalia.bean.SureGoodsBean;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: staff's take-meal button → receipt check → counts received per good → confirm → the scanner. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmReceiptTest {
    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void countsTotalConfirmThenScanner() throws Exception {
        StandIn.start();
        StandIn.login("2");
        MainActivity main = Screens.main();
        main.findViewById(R.id.main_takemeal).performClick();
        SureOrderNumActivity sure = Screens.open(main, SureOrderNumActivity.class);
        assertEquals("2024-09-02", ((TextView) sure.findViewById(R.id.tv_date)).getText().toString());
        // The default reply gives two goods, due 30 and 25, so the total reads 55.
        assertEquals("合计  55份", ((TextView) sure.findViewById(R.id.tv_totalnum)).getText().toString());

        RecyclerView list = ((SuperRecyclerView) sure.findViewById(R.id.recyclerview)).getRecyclerView();
        EditText second = (EditText) Screens.row(list, 1).findViewById(R.id.item_sure_goods_price_edit);
        assertEquals("25", second.getText().toString());
        // An empty count blocks confirm with a toast naming that good.
        second.setText("");
        sure.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入鸡腿饭的实收份数", ShadowToast.getTextOfLatestToast());

        // 20 instead of 25 makes the dialog total 30 + 20 = 50.
        second.setText("20");
        sure.findViewById(R.id.btn_confirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您目前确认收货份数为50份，请确认。一经确认无法修改",
                shadowOf(confirm).getMessage().toString());
        int mark = StandIn.mark();
        // Confirming sends both goods with their due and real counts, starts CaptureActivity and
        // finishes this screen.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.started(sure, CaptureActivity.class);
        assertTrue(sure.isFinishing());
        assertTrue(StandIn.since(mark).contains(
                "{'goodId':'G1001','dueCharge':'30','realCharge':'30'},{'goodId':'G1002','dueCharge':'25','realCharge':'20'}"));
    }

    @Test
    public void typedCountsStayWithTheirGoodsWhileTheListScrolls() throws Exception {
        StandIn.start();
        StandIn.login("2");
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 20; i++) { // dues 1..20, 210 in all
            goods.append(i > 1 ? "," : "").append("{\"goodId\":\"G" + i + "\",\"goodName\":\"餐" + i + "\",\"dueCharge\":\"" + i + "\"}");
        }
        // Replaces the default receipt reply with twenty goods that are not yet confirmed
        // (confirmReceive 0).
        StandIn.reply("checkGoodReceive", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\",\"confirmReceive\":\"0\","
                + "\"goodReceiveDate\":\"2024-09-02\",\"goodsDueChargeList\":[" + goods + "]}");
        MainActivity main = Screens.main();
        main.findViewById(R.id.main_takemeal).performClick();
        SureOrderNumActivity sure = Screens.open(main, SureOrderNumActivity.class);
        RecyclerView list = ((SuperRecyclerView) sure.findViewById(R.id.recyclerview)).getRecyclerView();
        ((EditText) Screens.row(list, 0).findViewById(R.id.item_sure_goods_price_edit)).setText("5");
        for (int i = 1; i < 20; i++) { // down to the last good, so every row is shown and rows are reused
            list.scrollToPosition(i);
            Screens.row(list, i);
        }
        // Back at the top, the first row must show the 5 typed earlier, not a value left over from
        // a recycled row.
        list.scrollToPosition(0);
        assertEquals("5", ((EditText) Screens.row(list, 0).findViewById(R.id.item_sure_goods_price_edit)).getText().toString());
        sure.findViewById(R.id.btn_confirm).performClick();
        // The due total of 210, with the first good's 1 replaced by 5, gives 214, so no other row
        // picked up the typed value.
        assertEquals("您目前确认收货份数为214份，请确认。一经确认无法修改",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void nothingToConfirmWithoutGoods() throws Exception {
        // Built from an intent alone, with no StandIn and an empty foodlist.
        Intent intent = new Intent().putExtra("goodReceiveDate", "2024-09-02")
                .putParcelableArrayListExtra("foodlist", new ArrayList<SureGoodsBean>());
        SureOrderNumActivity sure = Robolectric.buildActivity(SureOrderNumActivity.class, intent).setup().get();
        assertEquals("合计  0份", ((TextView) sure.findViewById(R.id.tv_totalnum)).getText().toString());
        sure.findViewById(R.id.btn_confirm).performClick();
        assertEquals("暂无餐品需要确认收货", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog is built for an empty list.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
