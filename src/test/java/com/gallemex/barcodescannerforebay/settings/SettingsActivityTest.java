/*
 * Walks the whole settings screen in one test. It first stores an active barcode item, an archived
 * barcode item and a text item. Then it changes the country, the chosen marketplaces and the
 * compare checkbox, deletes archived items and runs the lookup for stored barcodes, checking the
 * summaries and the values in Prefs after each step. The order matters: changing the country
 * narrows the marketplace entries the next pick works on, and the lookup only proceeds once the
 * network is reported available.
 */
package com.gallemex.barcodescannerforebay.settings;

import static com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivityTest.storeItem;
import static com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivityTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.Injection;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.pricecomparisonforamazonebay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

public class SettingsActivityTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Picks the entry in the list dialog the preference has opened. */
    private static void pick(int index) {
        // The dialog is fetched only after pending work runs, so the one just opened is the
        // latest.
        settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(index);
        // A single-choice list closes on the item click, while a multi-select list stays open and
        // needs its positive button to save.
        if (dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    @Test
    public void settingsRebuildMarketplacesDeleteArchivedItemsAndLookUpBarcodeItems() {
        ScanItem code = storeItem("US", "0012345678905");
        ScanItem archived = new ScanItem(new Searchterm("4006381333931"), SearchType.BARCODE);
        ProductRepository repository = Injection.provideTasksRepository(app);
        repository.insert(archived);
        repository.insert(new ScanItem(new Searchterm("green tea"), SearchType.TEXT));
        // Three rows are stored, but the lookup summary below counts only 1 item.
        repository.updateStatus(archived, ItemStatus.ARCHIVED);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        ListPreference country = settings.findPreference("pref_countryList");
        MultiSelectListPreference marketplaces = settings.findPreference("pref_multiselect_compare_marketplaces");
        CheckBoxPreference compare = settings.findPreference("pref_checkbox_compare_marketplaces");
        Preference delete = settings.findPreference("pref_delete_archived_items");
        Preference lookUp = settings.findPreference("pref_call_api_for_existing_items");
        Prefs prefs = Prefs.getInstance(app);
        assertEquals("United States", country.getSummary());
        assertEquals("Amazon, eBay, Walmart", marketplaces.getSummary());
        assertEquals("Migration available for 1 items.", lookUp.getSummary());

        country.performClick();
        // Picking by the index of the DE value keeps the step from depending on the order of the
        // entries.
        pick(country.findIndexOfValue("DE"));
        assertEquals("DE", prefs.getString("pref_countryList", null));
        assertEquals("Germany", country.getSummary());
        // Germany offers only two marketplaces, and the stored set shrinks to match them.
        assertArrayEquals(new CharSequence[]{"Amazon", "eBay"}, marketplaces.getEntries());
        assertEquals(Set.of("AMAZON", "EBAY"), prefs.getStringSet("pref_multiselect_compare_marketplaces", null));

        marketplaces.performClick();
        // Index 0 is Amazon, so this unticks it and leaves only EBAY.
        pick(0);
        assertEquals("eBay", marketplaces.getSummary());
        assertEquals(Set.of("EBAY"), prefs.getStringSet("pref_multiselect_compare_marketplaces", null));

        compare.performClick();
        assertFalse(marketplaces.isVisible());
        // The default passed is true, so reading false proves a false value was actually stored.
        assertFalse(prefs.getBoolean("pref_checkbox_compare_marketplaces", true));

        delete.performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(delete.isEnabled());
        // The archived row disappears once the disk work finishes.
        await(() -> stored(archived.getId()) == null);

        lookUp.performClick();
        settle();
        // No network has been reported yet, so the first tap only shows this message.
        assertEquals("No internet connection.",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network callback is told the active network is available, which lets the second
        // tap run the lookup.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onAvailable(network.getActiveNetwork());
        }
        settle();
        lookUp.performClick();
        await(() -> !lookUp.isEnabled());
        assertEquals("Items migrated.", lookUp.getSummary());
        // The lookup attaches its answer to the active barcode item.
        await(() -> stored(code.getId()).getDetails() != null);
        assertEquals("Sample Green Tea, 20 Tea Bags", stored(code.getId()).getDetails().getItems().get(0).getTitle());
    }
}
