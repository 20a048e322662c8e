package com.ixsalia.utils;

public class DensityUtil {

    /** dp to pixels with the application's display density, rounded. */
    public static int dp2px(float dpValue) {
        float density = Application.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result. For example, 10 dp at density 2.75 is 27.5
        // + 0.5, giving 28 px.
        return (int) (dpValue * density + 0.5f);
    }
}
