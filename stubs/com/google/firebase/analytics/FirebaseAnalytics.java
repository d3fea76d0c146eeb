// Stand-in for Firebase Analytics (com.google.firebase.analytics), a service these machines cannot
// reach. Written from the app's calls: events are recorded locally, in the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent. ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(MainApplication.getLoggingTag(FirebaseAnalytics.class), text.toString());
    }
}
