// Adapter: the obfuscated Universal Image Loader ImageLoaderConfiguration name the app code uses; holds the
// com.nostra13.universalimageloader.core.ImageLoaderConfiguration built by j.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
    final ImageLoaderConfiguration configuration;

    h(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
