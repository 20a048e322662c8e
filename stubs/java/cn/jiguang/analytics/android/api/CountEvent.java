// Stand-in for the JiGuang JAnalytics SDK's CountEvent (not served anywhere reachable): only carries the
// event id for JAnalyticsInterface's log line.
package cn.jiguang.analytics.android.api;

public class CountEvent {
    final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }
}
