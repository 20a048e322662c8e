/*
 * Drives the app's web-view screens and information screens under Robolectric. Each test builds an
 * activity through setup(), then checks its views, the URL its WebView last loaded, or the Intent
 * it started next, read through shadowOf. The web-view test follows the online-service button into
 * WebviewActivity and asks that screen's WebViewClient how it handles an http link and a tel:
 * link. The other tests launch screens with Intent extras built on page(). Before every test,
 * StandIn.start and then StandIn.login("1") run.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsalia.activity.AboutActivity;
import com.ixsalia.activity.AccountEncashResultActivity;
import com.ixsalia.activity.ActivityServiceOnline;
import com.ixsalia.activity.AdsWebviewActivity;
import com.ixsalia.activity.EncashExplainActivity;
import com.ixsalia.activity.RegisterActivity;
import com.ixsalia.activity.ShowImgFromUrlActivity;
import com.ixsalia.activity.TradeResultActivity;
import com.ixsalia.activity.UserShouldKnow;
import com.ixsalia.activity.WebviewActivity;
import com.ixsalia.activity.WebviewActivity1;
import com.ixsalia.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: the web views (tel: links, the card-pay mode) and the help and information pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.login("1");
    }

    /**
     * Builds an explicit Intent for the given screen on the Robolectric application; callers chain
     * putExtra onto it to feed the screen its inputs, such as url for the web views.
     */
    static Intent page(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the activity has no view with that id.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void webViewsLoadTheirPageAndDialTelLinks() throws Exception {
        ActivityServiceOnline service = Robolectric.buildActivity(ActivityServiceOnline.class).setup().get();
        service.findViewById(R.id.serviceOnline).performClick();
        // getNextStartedActivity takes the oldest Intent the activity started off its queue, so
        // the click must be the only start before this call.
        Intent online = shadowOf(service).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(AppConfig.serviceOnlineUrl, online.getStringExtra("url"));

        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, online).setup().get();
        WebView view = (WebView) web.findViewById(R.id.wvWebview);
        assertEquals("http://127.0.0.1:18080/page/serviceOnline", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Returning false means the WebView loads the http link itself; the following assertNull
        // shows that nothing was started for it.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/page/next"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // The client returns true for a tel: link, taking the link over, and starts an ACTION_VIEW
        // Intent whose data is that same tel: URI.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:55501"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:55501", dial.getDataString());

        for (Class<? extends Activity> screen : new Class[] {WebviewActivity1.class, AdsWebviewActivity.class}) {
            Activity other = Robolectric.buildActivity(screen, page(screen).putExtra("url", "http://127.0.0.1:18080/page/ad1"))
                    .setup().get();
            assertEquals("http://127.0.0.1:18080/page/ad1",
                    shadowOf((WebView) other.findViewById(R.id.wvWebview)).getLastLoadedUrl());
        }
    }

    @Test
    public void cardPayModeHidesTheBar() throws Exception {
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class,
                page(WebviewActivity.class).putExtra("url", AppConfig.bindCardUrl).putExtra("tocardpay", true)).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.webview_navrel).getVisibility());
        WebView view = (WebView) web.findViewById(R.id.wvWebview);
        // A further card page is handed to the client, and the screen must still be running
        // afterwards.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/page/bindCard2");
        assertFalse(web.isFinishing());
    }

    @Test
    public void informationPages() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0", text(about, R.id.about_content));

        UserShouldKnow notice = Robolectric.buildActivity(UserShouldKnow.class).setup().get();
        // Without the isshowSure extra the register button stays hidden; with it set to true, a
        // click on that button starts RegisterActivity.
        assertEquals(View.GONE, notice.findViewById(R.id.login_registerbt).getVisibility());
        notice = Robolectric.buildActivity(UserShouldKnow.class, page(UserShouldKnow.class).putExtra("isshowSure", true))
                .setup().get();
        notice.findViewById(R.id.login_registerbt).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());

        // mark is taken before the image screen starts. Screens.logged then checks from that point
        // on for "page cooperation", the line StandInServer prints when /page/cooperation is
        // requested.
        final int mark = StandIn.mark();
        ShowImgFromUrlActivity image = Robolectric.buildActivity(ShowImgFromUrlActivity.class,
                page(ShowImgFromUrlActivity.class).putExtra("title", "战略合作").putExtra("type", "1")
                        .putExtra("strategicCcooperationUrl", "http://127.0.0.1:18080/page/cooperation")).setup().get();
        assertEquals("战略合作", text(image, R.id.cooperation_title));
        StandIn.waitFor(() -> Screens.logged(mark, "page cooperation"));

        EncashExplainActivity explain = Robolectric.buildActivity(EncashExplainActivity.class).setup().get();
        Spanned explained = (Spanned) ((TextView) explain.findViewById(R.id._tv_encashexplain_text02)).getText();
        // Index [0] throws if the text has no ForegroundColorSpan; the first span must cover
        // exactly 次日到账.
        ForegroundColorSpan span = explained.getSpans(0, explained.length(), ForegroundColorSpan.class)[0];
        assertEquals("次日到账", explained.subSequence(explained.getSpanStart(span), explained.getSpanEnd(span)).toString());

        TradeResultActivity result = Robolectric.buildActivity(TradeResultActivity.class,
                page(TradeResultActivity.class).putExtra("title", "交易结果").putExtra("result", "交易成功")).setup().get();
        assertEquals("交易成功", text(result, R.id.traderesult_TextViewAttention));
        // onKeyDown consumes BACK and the screen keeps running; only the button closes it.
        assertTrue(result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(result.isFinishing());
        result.findViewById(R.id.traderesultButton).performClick();
        assertTrue(result.isFinishing());

        AccountEncashResultActivity encash = Robolectric.buildActivity(AccountEncashResultActivity.class,
                page(AccountEncashResultActivity.class).putExtra("myAmt", "12.50").putExtra("applyTime", "2024-09-01 10:00")
                        .putExtra("arriveTime", "2024-09-02 10:00")).setup().get();
        // The myAmt extra 12.50 appears as 成功转出12.50元, and arriveTime is shown as given.
        assertEquals("成功转出12.50元", text(encash, R.id.accountencash_time01title));
        assertEquals("2024-09-02 10:00", text(encash, R.id.accountencash_time02));
        encash = Robolectric.buildActivity(AccountEncashResultActivity.class,
                page(AccountEncashResultActivity.class).putExtra("from_transferpay", true)).setup().get();
        assertEquals("转账结果", text(encash, R.id.accountencashresult_title));
    }
}
