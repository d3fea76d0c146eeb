/*
 * Checks the marketplace pages for a stored item. The pages search for the looked-up title until
 * the switch asks for the code. The chosen marketplaces come back sorted, and an empty or
 * switched-off choice falls back to Amazon and eBay. Links tapped inside a page only leave the app
 * once the first page has loaded, and then only for eBay item pages.
 */
package com.gallemex.barcodescannerforebay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.Injection;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.result.UpcApiService;
import com.gallemex.barcodescannerforebay.result.UpcClientFactory;
import com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivity;
import com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivityTest;
import com.gallemex.pricecomparisonforamazonebay.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MarketplacePagesTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Names are returned in the view model's own order, so the asserts also check that order.
     */
    private static List<String> names(MarketplaceViewModel viewModel) {
        List<String> names = new ArrayList<>();
        for (Marketplace marketplace : viewModel.getMarketplaces().getValue()) {
            names.add(marketplace.getName());
        }
        return names;
    }

    @Test
    public void pagesSearchTheLookedUpTitleUntilTheSwitchAsksForTheCode() throws Exception {
        ScanItem item = AddEditItemActivityTest.storeItem("DE", "0012345678905");
        ViewModelFactory.getInstance(app);
        // The answer for 0012345678905 is fetched as the number 12345678905, leading zeros
        // dropped, and attached to the item.
        Injection.provideTasksRepository(app).attachSearchResult(item, UpcClientFactory.createClient(false)
                .create(UpcApiService.class).lookupUpc(12345678905L).execute().body());
        AddEditItemActivity activity = AddEditItemActivityTest.open(item);

        assertEquals("Sample Green Tea, 20 Tea Bags",
                ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar).getParent()).getTitle());
        // A German item searches amazon.de, and the title is form-encoded, with spaces as + and
        // the comma as %2C.
        assertEquals(List.of("https://www.amazon.de/gp/search?ie=UTF8&index=aps&linkCode=qs1&tag=placeholder"
                + "&keywords=Sample+Green+Tea%2C+20+Tea+Bags"), AddEditItemActivityTest.pageUrls(activity));

        ((ViewGroup) activity.findViewById(R.id.linearLayout2)).getChildAt(1).performClick();
        // The second child of that layout is the switch that makes the pages search for the code.
        settle();
        // After the switch the keyword is the barcode itself.
        assertEquals(List.of("https://www.amazon.de/gp/search?ie=UTF8&index=aps&linkCode=qs1&tag=placeholder"
                + "&keywords=0012345678905"), AddEditItemActivityTest.pageUrls(activity));
    }

    @Test
    public void chosenMarketplacesGiveSortedPagesAndOtherwiseAmazonAndEbay() {
        ScanItem item = AddEditItemActivityTest.storeItem("US", "4006381333931");
        MarketplaceViewModel viewModel = ViewModelFactory.getInstance(app).create(MarketplaceViewModel.class);
        Prefs prefs = Prefs.getInstance(app);
        prefs.putStringSet("pref_multiselect_compare_marketplaces", Set.of("WALMART", "EBAY"));
        viewModel.load(item.getId());
        await(() -> viewModel.getMarketplaces().getValue() != null);
        // Set.of has no order, so EBAY coming before WALMART shows the list is sorted.
        assertEquals(List.of("EBAY", "WALMART"), names(viewModel));

        prefs.putBoolean("pref_checkbox_compare_marketplaces", false);
        // buildMarketplaces reads the preferences again; with compare switched off, the list falls
        // back to Amazon and eBay.
        viewModel.buildMarketplaces(false);
        assertEquals(List.of("AMAZON", "EBAY"), names(viewModel));

        prefs.putBoolean("pref_checkbox_compare_marketplaces", true);
        // An empty choice also falls back to the same pair.
        prefs.putStringSet("pref_multiselect_compare_marketplaces", Set.of());
        viewModel.buildMarketplaces(false);
        assertEquals(List.of("AMAZON", "EBAY"), names(viewModel));
    }

    @Test
    public void tappedLinksOpenOutsideOnlyAfterTheFirstPageAndOnlyEbayItemPages() {
        AddEditItemActivityTest.storeItem("DE", "4006381333931");
        MarketplaceViewModel viewModel = ViewModelFactory.getInstance(app).create(MarketplaceViewModel.class);
        MarketplaceWebViewClient amazon = new MarketplaceWebViewClient(viewModel,
                new Marketplace("AMAZON"), viewModel.getCountryPreferences());
        MarketplaceWebViewClient ebay = new MarketplaceWebViewClient(viewModel,
                new Marketplace("EBAY"), viewModel.getCountryPreferences());

        // Redirects before the first page has loaded stay inside.
        assertFalse(amazon.shouldOverrideUrlLoading(null, "https://www.amazon.de/s?k=1"));
        // A redirect kept inside the page raises no URL event.
        assertNull(viewModel.getUrlEvent().getValue());

        // Finishing a first page arms the eBay client.
        ebay.onPageFinished(null, "https://www.ebay.de/sch/?kw=1");
        // Further result pages still stay inside the page.
        assertFalse(ebay.shouldOverrideUrlLoading(null, "https://www.ebay.de/sch/?kw=1&_pgn=2"));
        // An item page is handed out of the page, and the override returns true.
        assertTrue(ebay.shouldOverrideUrlLoading(null, "https://www.ebay.de/itm/123?hash=x"));
        // The event carries the site's follow link for the tapped page.
        assertTrue(viewModel.getUrlEvent().getValue().getContent().startsWith("https://www.ebay.de/itm/123?hash=x&"));
    }
}
