/*
 * Builds a new map on each call from the context's display metrics at that moment; width is the
 * only key put in it.
 */
package com.ixsalia.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class ScreenSizeUtil {

    /** Screen width in pixels under the key "screenWidth". */
    public static Map<String, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Integer> size = new HashMap<String, Integer>();
        size.put("screenWidth", metrics.widthPixels);
        return size;
    }
}
