// Adapter: the obfuscated Universal Image Loader QueueProcessingType name the app code uses; its constant is
// the com.nostra13.universalimageloader.core.assist.QueueProcessingType value.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class j {
    public static final QueueProcessingType LIFO = QueueProcessingType.LIFO;

    private j() {
    }
}
