/*
 * Logs debug, warning and error lines under one fixed tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.ixsalia.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ixsalia";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWarning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
