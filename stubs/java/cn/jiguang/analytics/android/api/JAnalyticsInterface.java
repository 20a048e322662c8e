// Stand-in for the JiGuang JAnalytics SDK (not served anywhere reachable): records nothing, it only logs
// the event id.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public final class JAnalyticsInterface {
    private JAnalyticsInterface() {
    }

    public static void onEvent(Context context, CountEvent event) {
        Log.i("JAnalyticsInterface", "count event (not sent): " + event.eventId);
    }
}
