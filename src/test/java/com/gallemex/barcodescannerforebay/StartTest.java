/*
 * Tests application startup on a legacy install. It seeds old preference keys and removes the
 * stored version, then reruns MainApplication.onCreate. It checks that the old values moved to
 * their new keys, that the version and launch count were written and that the defaults exist.
 * Finally it starts ItemsActivity and checks that the toolbar and the list are present.
 */
package com.gallemex.barcodescannerforebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.counter.ScanCounter;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;
import com.gallemex.pricecomparisonforamazonebay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void startMigratesLegacyPreferencesCountsTheLaunchAndShowsTheList() {
        // Robolectric has already created the application once, so the launch count is read before
        // the second onCreate.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Prefs prefs = Prefs.getInstance(app);
        int launches = ScanCounter.getInstance(app).getCount();
        // An install from before the migrations: legacy keys, no stored version.
        prefs.remove("current_versioncode");
        // Legacy values sit in the preferences file named after the package. commit writes them
        // synchronously, so onCreate sees them.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("countrycode", "de").putBoolean("rating_dialog_shown", true).commit();
        // The legacy flag that the migration replaces with pref_initial_settings_set.
        prefs.putBoolean("countryCodeSettingsDone", true);

        // Reruns startup on the seeded state.
        app.onCreate();

        // The legacy country code comes back upper-cased under its new key.
        assertEquals("DE", prefs.getString("pref_countryList", null));
        assertTrue(prefs.getBoolean("pref_rating_dialog_shown", false));
        assertTrue(prefs.getBoolean("pref_initial_settings_set", false));
        assertFalse(prefs.contains("countryCodeSettingsDone"));
        assertEquals(165, prefs.getInt("current_versioncode", 0));
        // Each onCreate adds exactly one launch.
        assertEquals(launches + 1, (int) ScanCounter.getInstance(app).getCount());
        // Default values of the preference screen are set.
        assertTrue(prefs.contains("pref_checkbox_compare_marketplaces"));

        // setup drives the activity through create, start and resume.
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        // Lets queued work finish before the views are checked.
        settle();
        assertNotNull(activity.getSupportActionBar());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertNotNull(list);
    }
}
