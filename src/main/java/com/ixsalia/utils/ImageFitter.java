package com.ixsalia.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes an image view to the screen width: its height is set so the current drawable keeps its
 * aspect ratio. A view with no drawable, or one without an intrinsic size, is left as it is.
 */
public class ImageFitter {

    public static void fitImageToScreen(Activity activity, ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplying before dividing keeps integer precision. A 750x300 drawable on a 1080 px
        // screen gets 1080 * 300 / 750 = 432 px. Only the height is set.
        params.height = screenWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        view.setLayoutParams(params);
    }

    public static void fit(Activity activity, ImageView view) {
        // Same as fitImageToScreen.
        fitImageToScreen(activity, view);
    }
}
