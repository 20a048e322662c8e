// Adapter: the obfuscated Universal Image Loader StorageUtils name the app code uses, handing on to
// com.nostra13.universalimageloader.utils.StorageUtils.
package com.c.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class e {
    private e() {
    }

    /** getOwnCacheDirectory */
    public static File a(Context context, String cacheDir) {
        return StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
