// Adapter: the obfuscated Universal Image Loader UnlimitedDiskCache name the app code uses; it is
// com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache.
package com.c.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class c extends UnlimitedDiskCache {
    public c(File cacheDir) {
        super(cacheDir);
    }
}
