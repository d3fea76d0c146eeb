/*
 * Lazily created singleton counter whose preference key is this class's name. The first
 * getInstance call's context is kept, and contexts passed on later calls are ignored.
 */
package com.gallemex.barcodescannerforebay.counter;

import android.annotation.SuppressLint;
import android.content.Context;

public class ScanCounter extends BaseCounter {

    @SuppressLint("StaticFieldLeak")
    private static ScanCounter instance;

    private ScanCounter(Context context) {
        super(ScanCounter.class, context);
    }

    public static ScanCounter getInstance(Context context) {
        if (null == instance) {
            instance = new ScanCounter(context);
        }
        return instance;
    }
}
