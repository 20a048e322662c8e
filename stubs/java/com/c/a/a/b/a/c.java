// Adapter: the obfuscated Universal Image Loader LruMemoryCache name the app code uses; it is
// com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache.
package com.c.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c extends LruMemoryCache {
    public c(int maxSize) {
        super(maxSize);
    }
}
