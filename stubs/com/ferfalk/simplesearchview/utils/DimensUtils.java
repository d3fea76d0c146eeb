// Replacement for the SimpleSearchView library (com.ferfalk.simplesearchview), which no registry here
// serves. Written from the app's calls: converts density-independent pixels to pixels.
package com.ferfalk.simplesearchview.utils;

import android.content.Context;

public class DimensUtils {

    public static int convertDpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
