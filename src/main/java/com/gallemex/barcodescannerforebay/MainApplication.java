/*
 * Application entry point that sets up app-wide services once per process start, in onCreate. The
 * steps run in order: vector drawable compatibility, the rating prompt, pending data migrations,
 * default preference values and then the scan counter.
 */
package com.gallemex.barcodescannerforebay;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.kobakei.ratethisapp.Config;
import com.kobakei.ratethisapp.Market;
import com.kobakei.ratethisapp.RateThisApp;
import com.gallemex.barcodescannerforebay.migration.MigrationRunner;
import com.gallemex.barcodescannerforebay.counter.ScanCounter;
import com.gallemex.pricecomparisonforamazonebay.R;

public class MainApplication extends MultiDexApplication {

    /**
     * Maps a store name to a RateThisApp Market. Any other string, including lowercase forms,
     * throws RuntimeException.
     */
    private Market marketFromName(String name) {
        switch (name) {
            case "AMAZONSTORE":
                return Market.AMAZON;
            case "GOOGLE":
                return Market.GOOGLE;
            case "HUAWEI":
                return Market.HUAWEI;
            case "SAMSUNG":
                return Market.SAMSUNG;
            default:
                throw new RuntimeException("Unknown app market " + name);
        }
    }

    /**
     * Builds a log tag from the simple class name, e.g. ScanCounter gives
     * ScanCounter-CustomLogging followed by two tab characters.
     */
    public static String getLoggingTag(Class<?> cls) {
        return cls.getSimpleName() + "-CustomLogging\t\t";
    }

    private void initCoreServices() {
        ScanCounter scanCounter = ScanCounter.getInstance(this);
        // Runs once per process start because onCreate calls initCoreServices once.
        scanCounter.increment();
    }

    private void setupRateThisApp() {
        Config config = new Config(1, 4, Config.Condition.AND);
        config.setLaterDays(2);
        RateThisApp.init(this, config, marketFromName("GOOGLE"));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setupRateThisApp();

        // Migrations must finish before setDefaultValues below, which never overwrites a value
        // already stored, so keys written by a migration keep their migrated values.
        MigrationRunner migrationRunner = MigrationRunner.getInstance(this);
        if (migrationRunner.needsMigration()) {
            migrationRunner.runMigrations();
        }

        //called after the migration; sets default preference values if there are none yet
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        initCoreServices();
    }
}
