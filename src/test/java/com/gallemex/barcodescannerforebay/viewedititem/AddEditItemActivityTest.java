/*
 * Robolectric tests of the item editor activity, built on AppTest's inherited settle and await.
 * The static helpers save a country and its marketplaces, insert a scanned barcode item, open the
 * editor on that item's id, read the URLs the marketplace WebViews loaded and re-read the item
 * from the database. Each test then drives the editor through its menu, dialogs, a link tap and
 * back. It checks the result codes, the intents started, the stored item fields and how many
 * interstitials the log reports. Marking the ad-free product purchased partway through shows that
 * later openings log no further interstitial.
 */
package com.gallemex.barcodescannerforebay.viewedititem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.Injection;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.MarketplaceRepository;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.source.local.ToDoDatabase;
import com.gallemex.pricecomparisonforamazonebay.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class AddEditItemActivityTest extends AppTest {

    /**
     * Each log entry whose message equals this text exactly counts as one interstitial shown, so a
     * change to the logged text would make every count read zero.
     */
    private static final String AD_SHOWN = "The moPubInterstitial is ready.";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Chooses the site as the first run does and stores a scanned code. */
    public static ScanItem storeItem(String country, String code) {
        Application app = RuntimeEnvironment.getApplication();
        CountryPreferences site = new CountryPreferences(app, country);
        // The country is saved before the marketplaces are built from it. The editor's tabs and
        // page URLs come from these, so "US" yields the three .com pages the first test expects.
        site.saveCountry();
        new MarketplaceRepository(app, site).saveMarketplaces();
        ScanItem item = new ScanItem(new Searchterm(code), SearchType.BARCODE);
        Injection.provideTasksRepository(app).insert(item);
        return item;
    }

    public static AddEditItemActivity open(ScanItem item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditItemActivity.class)
                .putExtra("EXTRA_EDIT_TASK_ID", item.getId());
        // setup() takes the activity through create, start, resume and visible; settle() then runs
        // the work those steps posted.
        AddEditItemActivity activity = Robolectric.buildActivity(AddEditItemActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The links the created marketplace pages have loaded, in page order. */
    public static List<String> pageUrls(FragmentActivity activity) {
        Fragment pages = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<String> urls = new ArrayList<>();
        // Pages are read in the order of the container's child fragments. Each page needs a
        // created view holding R.id.webview, or requireView throws, so a test selects every tab
        // before calling this.
        for (Fragment page : pages.getChildFragmentManager().getFragments()) {
            urls.add(shadowOf((WebView) page.requireView().findViewById(R.id.webview)).getLastLoadedUrl());
        }
        return urls;
    }

    /** The item as the database holds it once the app's disk thread has written it. */
    public static ScanItem stored(String id) {
        // The query runs on its own thread and get() blocks until it ends. A failure inside it
        // surfaces as an AssertionError carrying the cause.
        FutureTask<ScanItem> read = new FutureTask<>(() ->
                ToDoDatabase.getInstance(RuntimeEnvironment.getApplication()).itemDao().getItemById(id));
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static long adsShown() {
        // The count covers every matching log entry since the test began, so callers compare it
        // before and after an action rather than with zero.
        return ShadowLog.getLogs().stream().filter(log -> AD_SHOWN.equals(log.msg)).count();
    }

    /** A device app that handles the given action for the given scheme or type. */
    private void installHandler(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // Implicit activity intents only resolve to filters with the DEFAULT category, so without
        // it the installed app would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is registered first so that the filter has a component to attach to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void editorShowsTheItemsPagesAndSavesFavouriteAndNoteOnBack() throws Exception {
        ScanItem item = storeItem("US", "4006381333931");
        AddEditItemActivity activity = open(item);

        assertEquals("4006381333931", ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar).getParent()).getTitle());
        // Opening an item without the ad-free purchase shows exactly one interstitial.
        assertEquals(1, adsShown());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // Selecting the other two tabs creates their pages, so pageUrls below sees all three.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        settle();
        assertEquals(List.of(
                "https://www.amazon.com/gp/search?ie=UTF8&index=aps&linkCode=qs1&tag=placeholder&keywords=4006381333931",
                "https://www.ebay.com/sch/?kw=4006381333931&campid=placeholder&toolid=10001&mkevt=1&mkcid=1&mkrid=711-53200-19255-0",
                "https://goto.walmart.com/c/YOUR_AFFILIATE_ID/724342/9383?sourceid=imp_000011112222333344&veh=aff"
                        + "&u=https%3A%2F%2Fwww.walmart.com%2Fsearch%2F%3Fquery%3D4006381333931"), pageUrls(activity));

        installHandler("com.whatsapp", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share goes out through a chooser, whose EXTRA_INTENT holds the real send intent. Its
        // package shows the app aimed it at the installed messaging app.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", shared.getPackage());
        // The note is still empty at this point because it is only written below.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Search term: 4006381333931\nNote: \n"));

        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        shadowOf(activity).clickMenuItem(R.id.menu_add_edit_note);
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("gift");
        // The positive button saves the typed note. Together with the favourite toggle, this is
        // the change that back later reports.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // A link tapped on a loaded Amazon page opens outside with the affiliate tag.
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("https");
        installHandler("browser", browser);
        WebView amazon = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.webview);
        // The page is reported finished by hand before the tap, as a loaded page would report it.
        shadowOf(amazon).getWebViewClient().onPageFinished(amazon, amazon.getUrl());
        // True means the WebView does not load the link itself. Instead, an outside view intent
        // starts whose URL gains the affiliate tag: "?th=1" becomes "?th=1&tag=placeholder".
        assertTrue(shadowOf(amazon).getWebViewClient().shouldOverrideUrlLoading(amazon, "https://www.amazon.com/dp/B01?th=1"));
        settle();
        assertEquals("https://www.amazon.com/dp/B01?th=1&tag=placeholder",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        settle();
        // Back after the favourite and note changes sets result code 4 and finishes the activity.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The write happens off the main thread, so the test polls until the favourite flag is
        // stored.
        await(() -> stored(item.getId()).isFlagged());
        assertEquals("gift", stored(item.getId()).getComment());

        // Ad-free just bought while the app runs: the item opens without an interstitial.
        BillingProcessor.markPurchasedForTest("adfree_001");
        // markPurchasedForTest notifies every live billing handler, and settle lets the app act on
        // it. The reopened editor then leaves the ad count at 1.
        settle();
        open(item);
        assertEquals(1, adsShown());
    }

    @Test
    public void archiveSwitchesTheStatusAndBackWithoutChangesLeavesTheItemAlone() {
        ScanItem item = storeItem("DE", "4006381333931");
        // The item starts archived, so the archive menu item below first switches it back.
        Injection.provideTasksRepository(app).updateStatus(item, ItemStatus.ARCHIVED);
        BillingProcessor.markPurchasedForTest("adfree_001");
        // The purchase is made before opening, so opening must not add to this count.
        long ads = adsShown();

        AddEditItemActivity activity = open(item);
        assertEquals(ads, adsShown());
        shadowOf(activity).clickMenuItem(R.id.menu_archive);
        settle();
        // Toggling the archive state sets result code 3, and the stored item becomes active again.
        assertEquals(3, shadowOf(activity).getResultCode());
        await(() -> stored(item.getId()).isActive());

        activity = open(item);
        // A second archive click on a freshly opened editor returns the item to archived.
        shadowOf(activity).clickMenuItem(R.id.menu_archive);
        settle();
        await(() -> stored(item.getId()).isArchived());

        // Favourite set and unset again is no change: back leaves without a result.
        activity = open(item);
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        // Two favourite clicks cancel out, so back sees no change: it finishes with
        // RESULT_CANCELED and the stored flag stays false.
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(stored(item.getId()).isFlagged());
    }
}
