/*
 * Works out which marketplaces the current country supports and can store that choice in
 * preferences. Each getMarketplaces call rebuilds the list from the AmazonSite, EbaySite and
 * WalmartSite support checks in that order. saveMarketplaces writes their names as a string set
 * under "pref_multiselect_compare_marketplaces".
 */
package com.gallemex.barcodescannerforebay.data;

import android.content.Context;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.url.AmazonSite;
import com.gallemex.barcodescannerforebay.url.EbaySite;
import com.gallemex.barcodescannerforebay.url.WalmartSite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketplaceRepository {

    private Context context;
    private CountryPreferences countryPrefs;
    /**
     * Reused across calls: detectMarketplaces clears and refills this same list, so a list
     * returned earlier changes when getMarketplaces runs again.
     */
    private List<Marketplace> marketplaces = new ArrayList<>();

    public MarketplaceRepository(Context context, CountryPreferences countryPrefs) {
        this.countryPrefs = countryPrefs;
        this.context = context;
    }

    private void detectMarketplaces() {
        marketplaces.clear();
        if (AmazonSite.isSupported(countryPrefs)) {
            // Each entry is built from its Kind constant's name, e.g. "AMAZON".
            marketplaces.add(new Marketplace(Marketplace.Kind.AMAZON.name()));
        }
        if (EbaySite.isSupported(countryPrefs)) {
            marketplaces.add(new Marketplace(Marketplace.Kind.EBAY.name()));
        }
        if (WalmartSite.isSupported(countryPrefs)) {
            marketplaces.add(new Marketplace(Marketplace.Kind.WALMART.name()));
        }

        for (Marketplace m : marketplaces) {
            Log.d(MainApplication.getLoggingTag(MarketplaceRepository.class), "Supported Marketplaces: " + m.getName());
        }
    }

    /**
     * @return Marketplaces that are supported by the current country settings.
     */
    public List<Marketplace> getMarketplaces() {
        detectMarketplaces();
        return marketplaces;
    }

    public void saveMarketplaces() {
        // A set keeps no order, so the Amazon, eBay, Walmart order is lost in the stored
        // preference.
        Set<String> codeSet = new HashSet<>();
        for (Marketplace m : getMarketplaces()) {
            codeSet.add(m.getName());
        }
        Prefs.getInstance(context).putStringSet("pref_multiselect_compare_marketplaces", codeSet);
    }
}
