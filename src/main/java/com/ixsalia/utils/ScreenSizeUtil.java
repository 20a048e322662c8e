package com.ixsalia.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class ScreenSizeUtil {

    /** Screen size in pixels under the keys "screenWidth" and "screenHeight". */
    public static Map<String, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Integer> size = new HashMap<String, Integer>();
        size.put("screenWidth", metrics.widthPixels);
        size.put("screenHeight", metrics.heightPixels);
        return size;
    }
}
