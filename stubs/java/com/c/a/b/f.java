// Adapter: the obfuscated Universal Image Loader DisplayImageOptions.Builder name the app code uses,
// handing on to com.nostra13.universalimageloader.core.DisplayImageOptions.Builder.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageOnLoading */
    public f a(int imageRes) {
        builder.showImageOnLoading(imageRes);
        return this;
    }

    /** showImageForEmptyUri */
    public f b(int imageRes) {
        builder.showImageForEmptyUri(imageRes);
        return this;
    }

    /** showImageOnFail */
    public f c(int imageRes) {
        builder.showImageOnFail(imageRes);
        return this;
    }

    /** cacheInMemory */
    public f a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    /** cacheOnDisk */
    public f b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** bitmapConfig */
    public f a(Bitmap.Config bitmapConfig) {
        builder.bitmapConfig(bitmapConfig);
        return this;
    }

    /** imageScaleType (com.c.a.b.a.e constants are ImageScaleType values) */
    public f a(ImageScaleType imageScaleType) {
        builder.imageScaleType(imageScaleType);
        return this;
    }

    /** build */
    public d_2 a() {
        return new d_2(builder.build());
    }
}
