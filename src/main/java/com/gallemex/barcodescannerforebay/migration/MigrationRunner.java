/*
 * Brings stored preferences up to date by replaying version-numbered steps from the version code
 * saved in Prefs up to the current code 165. runMigrations visits each version from the stored one
 * up to 164: case 71 runs PreferenceMigration and case 72 runs CountryMigration. It then stores
 * 165, so needsMigration reports false afterwards. getInstance hands out one shared instance per
 * process.
 */
package com.gallemex.barcodescannerforebay.migration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;

public class MigrationRunner {

    @SuppressLint("StaticFieldLeak")
    private static volatile MigrationRunner instance;
    private Context context;

    private MigrationRunner(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; the Context from the
     * first call is the one kept, and later arguments are ignored.
     */
    public static MigrationRunner getInstance(Context context) {

        if (instance == null) {
            synchronized (MigrationRunner.class) {
                if (instance == null) {
                    instance = new MigrationRunner(context);
                }
            }
        }

        return instance;

    }

    private int getStoredVersion() {
        // A missing key yields 0, which sends a device with no saved version through the case 0
        // check.
        return Prefs.getInstance(context).getInt("current_versioncode", 0);
    }

    private void saveVersion(int currentVersion) {
        Prefs.getInstance(context).putInt("current_versioncode", currentVersion);
    }

    public void runMigrations() {
        int lastVersion = getStoredVersion();
        int currentVersion = 165;

        // Each case migrates away from the version it names. For example, a stored 71 runs cases
        // 71 and 72 and then steps through to 164 with no match. A stored 72 runs only
        // CountryMigration, and a stored 165 skips the loop.
        for (; lastVersion < currentVersion; lastVersion++) {
            switch (lastVersion) {
                case 0:
                    // no legacy preference present: fresh install, nothing to migrate
                    if (!org.apache.commons.lang3.BooleanUtils.or(new boolean[]{
                            Prefs.getInstance(context).contains("setCountry"),
                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                    .contains("countrycode")})) {
                        Log.d(MainApplication.getLoggingTag(MigrationRunner.class), "I am a migration - call me: V0_NewInstall");
                        // Setting the counter to currentVersion ends the loop after this pass, so a
                        // new install never runs the 71 and 72 steps.
                        lastVersion = currentVersion;
                        break;
                    }
                    break;
                case 71:
                    new PreferenceMigration(context).migrate();
                    break;
                case 72:
                    new CountryMigration(context).migrate();
                    break;
            }
        }

        // Saved even when no case matched. currentVersion here and in needsMigration must be
        // raised together.
        saveVersion(currentVersion);
    }

    public boolean needsMigration() {
        int currentVersion = 165;
        return getStoredVersion() < currentVersion;
    }

}
