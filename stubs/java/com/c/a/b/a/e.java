// Adapter: the obfuscated Universal Image Loader ImageScaleType name the app code uses; its constant is
// the com.nostra13.universalimageloader.core.assist.ImageScaleType value.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e {
    public static final ImageScaleType EXACTLY = ImageScaleType.EXACTLY;

    private e() {
    }
}
