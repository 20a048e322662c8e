package com.ixsalia.utils;

import android.content.Context;

/**
 * Screen size read once by initMetrics and kept for later callers.
 */
public class ScreenMetrics {

    private static ScreenMetrics instance;

    /** Screen width in pixels. */
    public int screenWidth;

    public static void initMetrics(Context context) {
        ScreenMetrics metrics = new ScreenMetrics();
        metrics.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        instance = metrics;
    }

    /** The metrics of the last initMetrics call. */
    public static ScreenMetrics getInstance() {
        // Null until initMetrics has run. The width is not updated on rotation unless initMetrics
        // is called again.
        return instance;
    }
}
