/*
 * Covers the home page's promotions and notices lists, the lottery pop-up and the lottery entry,
 * using StandIn's replies. The list screens are built from the Intents that home taps start. The
 * tests wait until their rows are laid out and check that a row tap opens the web page screen with
 * the row's url. The home reply template takes the lottery flag, so one test shows the pop-up and
 * entry for "1", and another shows neither for "0".
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.activity.HomeNoticeActivity;
import com.ixsalia.activity.LotteryActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.PromotionActivity;
import com.ixsalia.activity.WebviewActivity1;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4 (web parts): promotions and notices with their pages, the home page's lottery entry and pop-up. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    /**
     * The template for the home reply; its only placeholder is the lottery flag. It also reports
     * two unread messages and empty banner, marquee and favour lists.
     */
    static final String HOME = "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"stuCardOpenFlg\":\"1\",\"activetyFlg\":\"%s\","
            + "\"activetyUrl\":\"http://127.0.0.1:18080/page/lottery\",\"unReadMessNum\":\"2\",\"bannerList\":[],"
            + "\"marqueeList\":[],\"favourList\":[]}";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.login("1");
    }

    @After
    public void tearDown() {
        StandIn.clear();
    }

    /**
     * The lists are SuperRecyclerViews, and their rows live in the RecyclerView inside them.
     */
    static RecyclerView rows(Activity activity, int id) {
        return ((SuperRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    @Test
    public void homePromotionsToTheirPage() throws Exception {
        // Screens.main drops the static tab fragments first, so the home page is attached to this
        // MainActivity.
        MainActivity main = Screens.main();
        main.findViewById(R.id.cashback_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());

        // The mark comes before the screen is built, so the list request it sends on creation
        // falls inside the log.
        final int mark = StandIn.mark();
        PromotionActivity promotions = Robolectric.buildActivity(PromotionActivity.class, next).setup().get();
        final RecyclerView list = rows(promotions, R.id.promotion_SuperRecyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        // The promotions list is requested with type 3, and the notices list below with type 4.
        assertTrue(StandIn.since(mark).contains("\"type\":\"3\""));
        assertEquals("食堂营养周", ((TextView) list.getChildAt(1).findViewById(R.id.information_title)).getText().toString());
        list.getChildAt(1).performClick();
        Intent page = shadowOf(promotions).getNextStartedActivity();
        assertEquals(WebviewActivity1.class.getName(), page.getComponent().getClassName());
        // The promotion's url goes to WebviewActivity1 unchanged, in the url extra.
        assertEquals("http://127.0.0.1:18080/page/ad2", page.getStringExtra("url"));
    }

    @Test
    public void noticesToTheirPage() throws Exception {
        final int mark = StandIn.mark();
        HomeNoticeActivity notices = Robolectric.buildActivity(HomeNoticeActivity.class,
                Screens.fromHome(R.id.marquee_text, HomeNoticeActivity.class)).setup().get();
        final RecyclerView list = rows(notices, R.id.applynoticelist);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertTrue(StandIn.since(mark).contains("\"type\":\"4\""));
        list.getChildAt(0).performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebviewActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/ad1", page.getStringExtra("url"));
    }

    @Test
    public void promotionOpensOnlyHttpLinks() throws Exception {
        // Two promotions, one with an empty url and one with an ftp link. Tapping either must
        // start nothing.
        StandIn.reply("queryCommercialsList", "{\"transStat\":\"S\",\"respMsg\":\"成功\",\"bannerList\":["
                + "{\"name\":\"到店领取\",\"icon\":\"\",\"url\":\"\"},{\"name\":\"b\",\"icon\":\"\",\"url\":\"ftp://x\"}]}");
        PromotionActivity promotions = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        final RecyclerView list = rows(promotions, R.id.promotion_SuperRecyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertNull(shadowOf(promotions).getNextStartedActivity());
    }

    @Test
    public void homeLotteryPopupAndEntry() throws Exception {
        // Flag "1" makes the home page show the lottery pop-up and the entry image.
        StandIn.reply("queryRfIndex", String.format(HOME, "1"));
        MainActivity main = Screens.main();
        StandIn.waitFor(() -> main.findViewById(R.id.ad_popup_layout).getVisibility() == View.VISIBLE);
        // The pop-up button hides the pop-up and starts LotteryActivity with the url from the home
        // reply.
        main.findViewById(R.id.popup_btn_layout).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ad_popup_layout).getVisibility());
        Intent lottery = shadowOf(main).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/lottery", lottery.getStringExtra("url"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_entry_image).getVisibility());
        main.findViewById(R.id.activity_entry_image).performClick();
        assertEquals("http://127.0.0.1:18080/page/lottery", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void noLotteryOnHomeUnlessFlagIsOne() throws Exception {
        StandIn.reply("queryRfIndex", String.format(HOME, "0"));
        MainActivity main = Screens.main();
        // The unread dot, set from unReadMessNum in the same reply, shows that the reply has been
        // applied before the hidden views are checked.
        StandIn.waitFor(() -> main.findViewById(R.id.unread_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.activity_entry_image).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ad_popup_layout).getVisibility());
        // performClick still runs the hidden image's listener. With flag "0" it starts nothing and
        // shows a toast saying there is no lottery.
        main.findViewById(R.id.activity_entry_image).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("暂无抽奖活动，敬请期待！", ShadowToast.getTextOfLatestToast());
    }
}
