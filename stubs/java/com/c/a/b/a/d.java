// Adapter: the obfuscated Universal Image Loader ImageLoadingListener name the app code implements;
// com.c.a.b.g hands UIL's callbacks on to it.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface d {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, a_2 failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
