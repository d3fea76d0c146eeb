// Replacement for the RateThisApp library (com.kobakei.ratethisapp), which no registry here serves.
// Written from the app's calls: counts launches and days since install in its own preferences and
// shows a rate dialog once the criteria are met and it was not answered yet; the buttons call the
// callback.
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

public class RateThisApp {

    private static final String PREFS_NAME = "rate_this_app";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_ANSWERED = "answered";
    private static final String KEY_LATER_DATE = "later_date";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config;
    private static Market market;

    private final Activity activity;
    private Callback callback;

    private RateThisApp(Activity activity) {
        this.activity = activity;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called once per launch: keeps the criteria and the market, notes the install date on the
     * first launch and counts this launch.
     */
    public static void init(Context context, Config config, Market market) {
        RateThisApp.config = config;
        RateThisApp.market = market;
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * A rate dialog shown over the given activity.
     */
    public static RateThisApp create(Activity activity) {
        return new RateThisApp(activity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog if it was not answered yet and, unless ignoreCriteria is true, the criteria
     * are met. Returns whether it was shown.
     */
    public boolean showRateDialogIfNeeded(boolean ignoreCriteria) {
        SharedPreferences prefs = prefs(activity);
        if (config == null || prefs.getBoolean(KEY_ANSWERED, false)) {
            return false;
        }
        if (!ignoreCriteria && !criteriaMet(prefs)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you take a moment to rate it?")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                    openMarketPage();
                    if (callback != null) {
                        callback.onYesClicked();
                    }
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                    if (callback != null) {
                        callback.onNoClicked();
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> putOff(prefs))
                .setOnCancelListener(dialog -> putOff(prefs))
                .show();
        return true;
    }

    private boolean criteriaMet(SharedPreferences prefs) {
        long now = System.currentTimeMillis();
        if (prefs.contains(KEY_LATER_DATE)
                && now - prefs.getLong(KEY_LATER_DATE, now) < config.laterDays * DAY_MILLIS) {
            return false;
        }
        boolean daysMet = now - prefs.getLong(KEY_INSTALL_DATE, now) >= config.installDays * DAY_MILLIS;
        boolean launchesMet = prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes;
        if (config.condition == Config.Condition.AND) {
            return daysMet && launchesMet;
        }
        return daysMet || launchesMet;
    }

    private void putOff(SharedPreferences prefs) {
        prefs.edit().putLong(KEY_LATER_DATE, System.currentTimeMillis()).apply();
        if (callback != null) {
            callback.onCancelClicked();
        }
    }

    private void openMarketPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market.pageUri(activity.getPackageName())));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(MainApplication.getLoggingTag(RateThisApp.class), "No app opens " + intent.getData(), e);
        }
    }
}
