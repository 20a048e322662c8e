// Adapter: the obfuscated Universal Image Loader ImageLoaderConfiguration.Builder name the app code uses,
// handing on to com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j {
    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** defaultDisplayImageOptions */
    public j a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** memoryCache (com.c.a.a.b.a.c is an LruMemoryCache) */
    public j a(MemoryCache memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    /** memoryCacheSize */
    public j b(int memoryCacheSize) {
        builder.memoryCacheSize(memoryCacheSize);
        return this;
    }

    /** diskCacheSize */
    public j c(int diskCacheSize) {
        builder.diskCacheSize(diskCacheSize);
        return this;
    }

    /** diskCacheFileCount */
    public j d(int diskCacheFileCount) {
        builder.diskCacheFileCount(diskCacheFileCount);
        return this;
    }

    /** diskCache (com.c.a.a.a.a.c is an UnlimitedDiskCache) */
    public j a(DiskCache diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    /** threadPoolSize */
    public j a(int threadPoolSize) {
        builder.threadPoolSize(threadPoolSize);
        return this;
    }

    /** tasksProcessingOrder (com.c.a.b.a.j constants are QueueProcessingType values) */
    public j a(QueueProcessingType tasksProcessingOrder) {
        builder.tasksProcessingOrder(tasksProcessingOrder);
        return this;
    }

    /** build */
    public h a() {
        return new h(builder.build());
    }
}
