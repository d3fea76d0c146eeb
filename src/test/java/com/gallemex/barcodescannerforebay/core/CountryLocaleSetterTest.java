/*
 * Tests first-run site selection. firstRun clears the keys for a finished setup and a chosen
 * country, then starts ItemsActivity under the locale that each test's Config qualifiers set, and
 * the test reads what landed in Prefs. A German locale stores the country code and a marketplace
 * set at once, with no dialog shown. A Japanese locale leaves the country unset and shows the site
 * dialog, whose confirmed choice is then stored.
 */
package com.gallemex.barcodescannerforebay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** First run: the locale's country picks the site; an unsupported one asks for it. */
public class CountryLocaleSetterTest extends AppTest {

    private Prefs prefs;

    /**
     * Removing both keys makes this start look like a first run even if an earlier test left them
     * set. prefs is kept in a field so the test methods can read what the activity wrote.
     */
    private ItemsActivity firstRun() {
        prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.remove("pref_initial_settings_set");
        prefs.remove("pref_countryList");
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void supportedLocaleSetsTheSiteAndItsMarketplaces() {
        ItemsActivity activity = firstRun();

        assertEquals("DE", prefs.getString("pref_countryList", null));
        assertEquals(new HashSet<>(Arrays.asList("AMAZON", "EBAY")),
                prefs.getStringSet("pref_multiselect_compare_marketplaces", null));
        assertTrue(prefs.getBoolean("pref_initial_settings_set", false));
        // No fragment under the tag siteSelectDialog means the supported locale needed no prompt.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("siteSelectDialog"));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void unsupportedLocaleAsksForTheSiteAndSavesTheChoice() {
        ItemsActivity activity = firstRun();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("siteSelectDialog");
        assertNotNull(fragment);
        // While the dialog waits for a choice, no country is stored.
        assertFalse(prefs.contains("pref_countryList"));

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // This checks that position 1 of the list is the Canada entry, so the click below is known
        // to pick that site.
        assertEquals("Canada", dialog.getListView().getAdapter().getItem(1).toString());
        // The row is selected first and then confirmed with the positive button, which is the
        // order a single-choice dialog takes.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Confirming Canada stores CA and a set of three marketplaces, one more than the German
        // site gets.
        assertEquals("CA", prefs.getString("pref_countryList", null));
        assertEquals(new HashSet<>(Arrays.asList("AMAZON", "EBAY", "WALMART")),
                prefs.getStringSet("pref_multiselect_compare_marketplaces", null));
        assertTrue(prefs.getBoolean("pref_initial_settings_set", false));
        // Confirming the choice also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
