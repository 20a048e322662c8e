// Adapter: the obfuscated Universal Image Loader ImageLoader name the app code uses, handing on to
// com.nostra13.universalimageloader.core.ImageLoader (UIL 1.9.5).
package com.c.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.a_2;
import com.c.a.b.a.d;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g {
    private static final g INSTANCE = new g();

    /** getInstance */
    public static g a() {
        return INSTANCE;
    }

    /** init */
    public void a(h configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** displayImage(uri, imageView) */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** displayImage(uri, imageView, options) */
    public void a(String uri, ImageView imageView, d_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, d_2 options, final d listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, new a_2(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }
}
