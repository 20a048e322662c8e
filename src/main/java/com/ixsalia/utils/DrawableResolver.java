package com.ixsalia.utils;

import android.content.Context;

public class DrawableResolver {

    /** The id of the drawable with this name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        // The lookup is by name at run time. Callers must check for 0 before using the id.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
