// Replacement for the SimpleSearchView library (com.ferfalk.simplesearchview), which no registry here
// serves. Written from the app's calls: converts density-independent pixels to pixels.
package com.ferfalk.simplesearchview.n;

import android.content.Context;

public class c_2 {

    public static int a(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
