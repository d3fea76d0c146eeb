// Stand-in for the app's ads package, whose interstitial comes from an ad network these machines
// cannot reach. Written from the app's calls: load() makes a stand-in ad ready at once, and showing
// it only logs, so nothing covers the screen.
package com.gallemex.barcodescannerforebay.ads;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gallemex.barcodescannerforebay.MainApplication;

public class InterstitialAd {

    public static class Interstitial {

        private boolean destroyed;

        public void show() {
            if (destroyed) {
                Log.w(MainApplication.getLoggingTag(InterstitialAd.class), "show. The ad was destroyed.");
                return;
            }
            Log.i(MainApplication.getLoggingTag(InterstitialAd.class), "show. Stand-in interstitial shown (nothing is drawn).");
        }
    }

    private final Activity activity;
    private final Interstitial interstitial = new Interstitial();
    private final MutableLiveData<Boolean> ready = new MutableLiveData<>();

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        Log.d(MainApplication.getLoggingTag(InterstitialAd.class), "load. For " + activity.getClass().getSimpleName());
        ready.setValue(!interstitial.destroyed);
    }

    public LiveData<Boolean> isReady() {
        return ready;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public void destroy() {
        interstitial.destroyed = true;
        ready.setValue(false);
    }
}
