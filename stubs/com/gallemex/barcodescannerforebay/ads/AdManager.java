// Stand-in for the app's ads package, which sets up an ad network these machines cannot reach.
// Written from the app's calls: the app only creates it; there is no network to set up.
package com.gallemex.barcodescannerforebay.ads;

import android.content.Context;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

public class AdManager {

    public AdManager(Context context) {
        Log.d(MainApplication.getLoggingTag(AdManager.class), "Ad network stand-in: nothing to set up.");
    }
}
