/*
 * Looks up array, layout and view ids by name in the context's own package; every lookup goes
 * through one getIdentifier call.
 */
package com.ixsalia.utils;

import android.content.Context;

/**
 * Resource ids looked up by name (0 when there is no such resource).
 */
public class ResourceResolver {

    public static int getArrayId(Context context, String name) {
        return getId(context, name, "array");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
