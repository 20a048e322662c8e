/*
 * Checks the weekly nutrition report screen against StandIn's canned queryHealthReport reply: its
 * three indicator tabs, the intake and target figures, the seek bar, the chart points and axis
 * titles, and the tip under them. Each test starts StandIn and logs in before the test and clears
 * it after. The screen is opened either through its home tile or, with a custom reply, built
 * directly. The tests then read views by id or click the tabs and the tip's link, and check both
 * the widgets and the requests StandIn logged since a mark.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsalia.activity.MyNutritionActivity;
import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.GoodTopdataBean;
import com.ixsalia.view.hightchart.ChartPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J27: the weekly nutrition report (queryHealthReport), its three indicators, the chart, the tips and "去订餐". */
@RunWith(RobolectricTestRunner.class)
public class NutritionReportTest {

    /**
     * Runs before every test, so each one starts with a fresh StandIn and a logged-in role "1".
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.login("1");
    }

    /**
     * Clears StandIn after each test so a reply set by one test does not reach the next.
     */
    @After
    public void tearDown() {
        StandIn.clear();
    }

    /**
     * Reads a TextView's text as a plain String, which drops any spans such as the tip's clickable
     * link.
     */
    static String text(MyNutritionActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /**
     * Opens the report the way a user would, from the home tile. It returns only once the third
     * indicator has text, since that tab is filled from the report reply after it arrives.
     */
    static MyNutritionActivity open() throws Exception {
        final MyNutritionActivity report = Robolectric.buildActivity(MyNutritionActivity.class,
                Screens.fromHome(R.id.home_nutrition, MyNutritionActivity.class)).setup().get();
        StandIn.waitFor(() -> text(report, R.id.tv_indication3).length() > 0);
        return report;
    }

    /**
     * Collects the integer value of each point on the screen's line chart, in order, so a whole
     * series can be compared as one list string.
     */
    static List<Integer> chart(MyNutritionActivity report) {
        List<Integer> values = new ArrayList<Integer>();
        for (ChartPoint point : report.demo1Line().getPoints()) {
            values.add(point.getValue());
        }
        return values;
    }

    @Test
    public void energyAgainstItsTargetThenBookLunch() throws Exception {
        int mark = StandIn.mark();
        MyNutritionActivity report = open();
        // The mark is taken before the screen opens, so this log covers the report query the
        // screen sends on its own.
        assertTrue(StandIn.since(mark).contains("queryHealthReport {\"merId\":\"880000000000001\",\"userId\":\"10001\""));
        assertEquals("能量 蛋白质 钙", text(report, R.id.tv_indication1) + " " + text(report, R.id.tv_indication2)
                + " " + text(report, R.id.tv_indication3));
        assertEquals("1950千卡", text(report, R.id.tv_eat1) + text(report, R.id.tv_unit));
        assertEquals("3000千卡", text(report, R.id.tv_target1) + text(report, R.id.tv_unit2));
        assertEquals("单位:千卡", text(report, R.id.tv_unit3));
        // 1950 of a 4000 scale on the 0..97 bar
        assertEquals(47, ((SeekBar) report.findViewById(R.id.pb_mysb_title)).getProgress());
        // The series starts with a 0 point before the three daily values, so three days give four
        // points. The axis titles below have a matching leading 0.
        assertEquals("[0, 650, 700, 600]", chart(report).toString());
        assertEquals("[0, 20261214, 20261215, 20261216]", report.demoXAixsTitles().toString());

        TextView tips = (TextView) report.findViewById(R.id.tv_tips);
        // The energy tip ends in the link text; its ClickableSpan is found through the Spanned
        // text, because the plain string loses it.
        assertEquals(" 您本周还有未预定午餐，离本周的能量摄入量达还有一步之遥，赶快预定午餐吧~   去订餐", tips.getText().toString());
        mark = StandIn.mark();
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        // The span's click first queries receive dates, with mealType 02, and then starts the
        // optional meal screen with those dates in the topdatalist extra.
        Intent lunch = Screens.started(report, OptionalMealActivity.class);
        assertTrue(StandIn.since(mark).contains("queryReceiveDateAxis {\"merId\":\"880000000000001\",\"userId\":\"10001\","
                + "\"cmpsId\":\"101\",\"mealType\":\"02\",\"loginRoleType\":\"1\""));
        assertEquals("02", lunch.getStringExtra("mealType"));
        ArrayList<GoodTopdataBean> days = lunch.getParcelableArrayListExtra("topdatalist");
        assertEquals("20261214 20261215", days.get(0).getReceiveDate() + " " + days.get(1).getReceiveDate());
    }

    @Test
    public void eachIndicatorHasItsOwnTipByOrderState() throws Exception {
        // Each tab click swaps the figures, the unit, the chart series and the tip together. The
        // tip text depends on that indicator's order state: protein has met its target, calcium's
        // booking is full, and energy still invites a lunch booking.
        MyNutritionActivity report = open();
        report.findViewById(R.id.tv_indication2).performClick();
        assertEquals("恭喜您，本周蛋白质摄入量已达标。可以去查看其他健康数据是否达标哦~", text(report, R.id.tv_tips));
        assertEquals("96克 90克", text(report, R.id.tv_eat1) + text(report, R.id.tv_unit) + " "
                + text(report, R.id.tv_target1) + text(report, R.id.tv_unit2));
        assertEquals("[0, 30, 35, 31]", chart(report).toString());

        report.findViewById(R.id.tv_indication3).performClick();
        assertEquals("很遗憾，本周订餐数量已满，钙摄入量还差一点点,请下周再接再厉~", text(report, R.id.tv_tips));
        assertEquals("单位:毫克", text(report, R.id.tv_unit3));
        assertEquals("[0, 240, 260, 220]", chart(report).toString());

        report.findViewById(R.id.tv_indication1).performClick();
        assertTrue(text(report, R.id.tv_tips).endsWith("能量摄入量达还有一步之遥，赶快预定午餐吧~   去订餐"));
    }

    @Test
    public void aReportOfTwoIndicatorsLeavesTheThirdTabEmpty() throws Exception {
        // A reply with only two indicators and one day of data checks that the screen copes with
        // fewer entries than tabs.
        StandIn.reply("queryHealthReport", "{\"transStat\":\"S\",\"respMsg\":\"查询成功\",\"nutritIndicatList\":["
                + "{\"nutritName\":\"能量\",\"nutritType\":\"01\",\"orderStat\":\"3\",\"indicat\":\"3000\",\"maxIndicat\":\"4000\","
                + "\"totalIndicat\":\"1950\",\"weekMaxIndicat\":\"700\",\"unit\":\"千卡\"},"
                + "{\"nutritName\":\"蛋白质\",\"nutritType\":\"02\",\"orderStat\":\"3\",\"indicat\":\"90\",\"maxIndicat\":\"120\","
                + "\"totalIndicat\":\"96\",\"weekMaxIndicat\":\"35\",\"unit\":\"克\"}],"
                + "\"nutritInfoList\":[{\"receiveDate\":\"20261214\",\"energy\":\"650\",\"protein\":\"30\"}]}");
        // Built with no Intent, unlike open(), so the screen reads the reply set just above.
        final MyNutritionActivity report = Robolectric.buildActivity(MyNutritionActivity.class).setup().get();
        // Waits on the second tab, because the third stays empty with this reply.
        StandIn.waitFor(() -> text(report, R.id.tv_indication2).length() > 0);
        assertEquals("1950千卡", text(report, R.id.tv_eat1) + text(report, R.id.tv_unit));
        // Clicking the empty third tab leaves its text blank and keeps the energy figures on show,
        // rather than switching to a missing indicator.
        report.findViewById(R.id.tv_indication3).performClick();
        assertEquals("", text(report, R.id.tv_indication3));
        assertEquals("1950千卡", text(report, R.id.tv_eat1) + text(report, R.id.tv_unit));
    }
}
