/*
 * Tests the message list and the push alert, each after StandIn.start() and a role-1 login in
 * setUp. The toolbar message icon opens MessageActivity without a type, and its request sends an
 * empty messType; the left icon passes type 2 through the intent, and the request carries it. Rows
 * keep their content hidden until tapped, and each row toggles its own content. A push is
 * delivered by handing MainActivity a new intent with the JPush alert extra, which the screen
 * shows in a dialog.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J31: the message list from the home toolbar, and the push alert shown by the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.login("1");
    }

    @After
    public void tearDown() {
        StandIn.clear();
    }

    @Test
    public void homeToolbarToMessagesThatOpenWhenTapped() throws Exception {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_message).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        int mark = StandIn.mark();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.message_recyclerview);
        // The request is answered asynchronously, so the list is polled until both rows are bound.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertTrue(StandIn.since(mark).contains("queryMessageList {\"merId\":\"880000000000001\",\"userId\":\"10001\",\"messType\":\"\""));
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("订餐成功", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Content starts hidden; only the title shows until a row is tapped.
        assertEquals(View.GONE, first.findViewById(R.id.content).getVisibility());

        // each row opens (and is read) on its own tap, also after the list was redrawn
        first.performClick();
        // The tap also goes through StandIn, so pending work is given a pass before visibility is
        // checked.
        StandIn.waitFor(() -> true);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.content).getVisibility());
        list.getChildAt(1).performClick();
        StandIn.waitFor(() -> true);
        // Tapping the first row again closes it while the second stays open, so each row keeps its
        // own state even after the list is redrawn.
        list.getChildAt(0).performClick();
        StandIn.waitFor(() -> true);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.content).getVisibility());
        assertEquals("您的校园就餐卡已充值50.00元，当前余额80.00元。",
                ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void toolbarLeftIconAsksForMessageTypeTwo() throws Exception {
        MainActivity main = Screens.main();
        main.findViewById(R.id.toolbar_lefticon).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("messType"));
        final int mark = StandIn.mark();
        Robolectric.buildActivity(MessageActivity.class, next).setup();
        // The request is sent after setup returns, so Screens.logged is polled for the type rather
        // than checked once.
        StandIn.waitFor(() -> Screens.logged(mark, "\"messType\":\"2\""));
    }

    @Test
    public void pushAlertShownInADialog() throws Exception {
        ActivityController<MainActivity> controller = Screens.mainController();
        // newIntent delivers the alert extra to the already running main screen, which must react
        // by showing a dialog.
        controller.newIntent(new Intent().putExtra("cn.jpush.android.ALERT", "明日午餐菜单已更新"));
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("美膳校园", shadowOf(alert).getTitle().toString());
        assertEquals("明日午餐菜单已更新", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's closing is waited for rather than asserted at once.
        StandIn.waitFor(() -> !alert.isShowing());
    }
}
