// Adapter: the obfuscated Universal Image Loader DisplayImageOptions name the app code uses; holds the
// com.nostra13.universalimageloader.core.DisplayImageOptions built by f.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
