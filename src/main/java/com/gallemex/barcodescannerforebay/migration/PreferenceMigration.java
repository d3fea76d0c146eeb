/*
 * Moves legacy preference keys into the pref_-prefixed keys that Prefs is read with elsewhere.
 * migrate() first walks the package-name SharedPreferences file, then walks everything in Prefs,
 * which by then includes values the first pass wrote. In both passes a matched key is written
 * under its new name and the old key is removed from Prefs. Unmatched keys are only logged.
 */
package com.gallemex.barcodescannerforebay.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;

import java.util.Map;

public class PreferenceMigration extends MigrationStep {
    private Context context;
    private SharedPreferences sharedPrefs;

    PreferenceMigration(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void migrate() {
        super.migrate();

        Log.d(MainApplication.getLoggingTag(PreferenceMigration.class), "Will transfer back from UP to PrefManager");

        sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Map<String, ?> storedKeysSharedPrefs = sharedPrefs.getAll();
        // Each matched value is cast to the type its new key expects; a value stored with another
        // type throws ClassCastException and stops the step.
        for (Map.Entry<String, ?> entry : storedKeysSharedPrefs.entrySet()) {
            Log.d(MainApplication.getLoggingTag(PreferenceMigration.class), "SharedPreferences.MODE_PRIVATE#getAll: " + entry.getKey() + ": " + entry.getValue().toString());

            switch (entry.getKey()) {
                case "rating_dialog_shown":
                    Prefs.getInstance(context).putBoolean("pref_rating_dialog_shown", (Boolean) entry.getValue());
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
                case "initial_settings_set":
                    Prefs.getInstance(context).putBoolean("pref_initial_settings_set", (Boolean) entry.getValue());
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
                case "countrycode":
                    String country = (String) entry.getValue();
                    // Country codes are uppercased on the way, so a stored "us" becomes "US".
                    Prefs.getInstance(context).putString("pref_countryList", country.toUpperCase());
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
            }
        }

        // This is read after the first pass, so a key set there can be overwritten here: if both
        // initial_settings_set and countryCodeSettingsDone exist, the second pass decides
        // pref_initial_settings_set.
        Map<String, ?> storedKeysUserPrefs = Prefs.getInstance(context).getAll();
        for (Map.Entry<String, ?> entry : storedKeysUserPrefs.entrySet()) {
            Log.d(MainApplication.getLoggingTag(PreferenceMigration.class), "PrefManager#getAll: " + entry.getKey() + ": " + entry.getValue().toString());

            switch (entry.getKey()) {
                case "countryCodeSettingsDone":
                    Prefs.getInstance(context).putBoolean("pref_initial_settings_set", (Boolean) entry.getValue());
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
                case "gaveFeedbackAlready":
                    Prefs.getInstance(context).putBoolean("pref_rating_dialog_shown", (Boolean) entry.getValue());
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
                case "appStartfeedbackCounter":
                    // This counter has no new key; it is only dropped.
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
                case "setCountry":
                    String country = (String) entry.getValue();
                    // setCountry is also the key MigrationRunner checks to tell a legacy install
                    // from a new one, and it is removed here once copied.
                    Prefs.getInstance(context).putString("pref_countryList", country.toUpperCase());
                    Prefs.getInstance(context).remove(entry.getKey());
                    break;
            }
        }

    }
}
