// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), a service these machines
// cannot reach. Written from the app's calls: exceptions are recorded locally, in the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(MainApplication.getLoggingTag(FirebaseCrashlytics.class), "recordException.", throwable);
    }
}
