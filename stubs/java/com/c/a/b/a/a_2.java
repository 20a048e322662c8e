// Adapter: the obfuscated Universal Image Loader FailReason name the app code uses; a
// com.nostra13.universalimageloader.core.assist.FailReason copied from the one UIL reports.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 extends FailReason {
    public a_2(FailReason failReason) {
        super(failReason.getType(), failReason.getCause());
    }
}
