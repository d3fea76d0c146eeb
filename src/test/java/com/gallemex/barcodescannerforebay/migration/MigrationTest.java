/*
 * Runs MainApplication.onCreate again on the test application after setting keys in Prefs and in
 * the legacy SharedPreferences file named after the package. It then checks which keys the
 * start-up migrations moved, renamed or removed. A missing current_versioncode together with a
 * legacy countrycode makes the steps run. A missing legacy country key, or a stored version past
 * the steps, makes them skip.
 */
package com.gallemex.barcodescannerforebay.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** The preference and country migrations that MainApplication runs at the start. */
public class MigrationTest extends AppTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    private Prefs prefs() {
        return Prefs.getInstance(app);
    }

    /**
     * The old keys such as countrycode, rating_dialog_shown and initial_settings_set are read from
     * this file, which is named after the package.
     */
    private SharedPreferences legacyFile() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void unsupportedCountryIsResetAndTheNextStartPicksTheSiteByLocale() {
        prefs().remove("current_versioncode");
        // The legacy file holds jp, a country no site serves.
        legacyFile().edit().putString("countrycode", "jp").commit();
        prefs().putBoolean("countryCodeSettingsDone", true);

        app.onCreate();

        // jp is carried over upper-cased as JP, but pref_initial_settings_set stays unset, so the
        // next activity start is treated as a first run.
        assertEquals("JP", prefs().getString("pref_countryList", null));
        assertFalse(prefs().contains("pref_initial_settings_set"));

        Robolectric.buildActivity(ItemsActivity.class).setup();
        settle();
        // With no locale qualifier on this test, that start replaces JP with US and marks the
        // setup as done.
        assertEquals("US", prefs().getString("pref_countryList", null));
        assertTrue(prefs().getBoolean("pref_initial_settings_set", false));
    }

    @Test
    public void preferencesKeysWinOverTheLegacyFileAndTheCountrySyncsMarketplaces() {
        prefs().remove("current_versioncode");
        legacyFile().edit().putString("countrycode", "de").putBoolean("rating_dialog_shown", false)
                .putBoolean("initial_settings_set", false).commit();
        // Prefs holds gb while the legacy file holds de; the Prefs key wins, giving GB.
        prefs().putString("setCountry", "gb");
        prefs().putBoolean("gaveFeedbackAlready", true);
        prefs().putBoolean("countryCodeSettingsDone", true);
        prefs().putInt("appStartfeedbackCounter", 3);

        app.onCreate();

        assertEquals("GB", prefs().getString("pref_countryList", null));
        // gaveFeedbackAlready true wins over rating_dialog_shown false, and
        // countryCodeSettingsDone wins over initial_settings_set false.
        assertTrue(prefs().getBoolean("pref_rating_dialog_shown", false));
        assertTrue(prefs().getBoolean("pref_initial_settings_set", false));
        for (String key : new String[]{"setCountry", "gaveFeedbackAlready", "countryCodeSettingsDone",
                "appStartfeedbackCounter"}) {
            // The key name is the assertion message, so a failure says which old key remained.
            assertFalse(key, prefs().contains(key));
        }
        // Syncing the country gives GB the set of two marketplaces.
        assertEquals(new HashSet<>(Arrays.asList("AMAZON", "EBAY")),
                prefs().getStringSet("pref_multiselect_compare_marketplaces", null));
    }

    @Test
    public void freshInstallsAndVersionsPastTheStepsRunNoStep() {
        // No legacy country key: a new install, even with other legacy keys present.
        prefs().remove("current_versioncode");
        prefs().putBoolean("gaveFeedbackAlready", true);
        app.onCreate();
        // No step ran, so gaveFeedbackAlready stays and is not turned into
        // pref_rating_dialog_shown.
        assertTrue(prefs().contains("gaveFeedbackAlready"));
        assertFalse(prefs().contains("pref_rating_dialog_shown"));
        // Even when no step runs, onCreate records 165 as the current version.
        assertEquals(165, prefs().getInt("current_versioncode", 0));

        // Stored 73: the steps 71 and 72 are behind.
        prefs().putInt("current_versioncode", 73);
        // The steps would migrate setCountry; because it stays, they were skipped.
        prefs().putString("setCountry", "xx");
        app.onCreate();
        assertTrue(prefs().contains("setCountry"));
        assertEquals(165, prefs().getInt("current_versioncode", 0));
    }
}
