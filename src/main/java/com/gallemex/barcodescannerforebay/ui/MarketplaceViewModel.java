/*
 * Loads a scan item by EAN once per view model and turns it into a list of Marketplace entries,
 * each with a search link, exposed as LiveData for the pager. load calls the ProductRepository,
 * onSuccess stores the result and calls buildMarketplaces, and the refresh switch can call
 * buildMarketplaces again. urlEvent is the shared channel on which web clients post links for the
 * fragments to open.
 */
package com.gallemex.barcodescannerforebay.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.base.BaseViewModel;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;
import com.gallemex.barcodescannerforebay.result.ResponseHelper;
import com.gallemex.barcodescannerforebay.url.LinkBuilder;
import com.gallemex.barcodescannerforebay.url.LinkBuilderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MarketplaceViewModel extends BaseViewModel implements ProductStore.ProductCallback {

    @SuppressLint("StaticFieldLeak")
    private final Context appContext; // To avoid leaking Activities
    private final ProductRepository repository;
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<List<Marketplace>> marketplaces = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> urlEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> booleanEvent = new MutableLiveData<>();
    private boolean loaded = false;
    private ScanItem searchResult;

    public MarketplaceViewModel(Application application, ProductRepository repository) {
        super(application);
        appContext = application.getApplicationContext();
        this.repository = repository;
    }

    private boolean shouldCompareMarketplaces() {
        return Prefs.getInstance(appContext).getBoolean("pref_checkbox_compare_marketplaces", true);
    }

    /**
     * This must run after onSuccess has set searchResult, since both link branches read from it.
     */
    void buildMarketplaces(boolean onResume) {

        List<String> marketplaceNames = new ArrayList<>();

        // With comparison on, the user's selected names are sorted so that tab order is stable: a
        // set holding EBAY and AMAZON yields [AMAZON, EBAY].
        if (shouldCompareMarketplaces()) {
            Set<String> selectedMarketplaces = Prefs.getInstance(appContext).getStringSet("pref_multiselect_compare_marketplaces", null);
            if (selectedMarketplaces != null) {
                marketplaceNames.addAll(selectedMarketplaces);
                Collections.sort(marketplaceNames);
            }
        }

        // Falls back to AMAZON then EBAY when comparison is off, or when no selection is stored or
        // the stored one is empty.
        if (marketplaceNames.size() == 0 || !shouldCompareMarketplaces()) {
            marketplaceNames.add("AMAZON");
            marketplaceNames.add("EBAY");
        }

        Log.d(MainApplication.getLoggingTag(MarketplaceViewModel.class), "Marketplaces: " + marketplaceNames);

        List<Marketplace> marketplaces = new ArrayList<>();

        // build marketplaces
        for (String name : marketplaceNames) {
            Marketplace marketplace = new Marketplace(name);
            LinkBuilder linkBuilder = LinkBuilderFactory
                    .getInstance(getCountryPreferences())
                    .createLinkBuilder(marketplace);

            String link;
            // With a response and not on resume, the link searches for the first returned item's
            // title; otherwise, including every onResume refresh, it searches for the scanned
            // term.
            if (ResponseHelper.hasResponse(searchResult) && !onResume) {
                link = linkBuilder.buildEntryLink(searchResult.getDetails().getItems().get(0).getTitle(), true);
            } else {
                link = linkBuilder.buildEntryLink(searchResult.getSearchterm().toString(), true);
            }

            marketplace.setUrl(link);
            marketplaces.add(marketplace);
        }

        // setValue is LiveData's main-thread setter, so this method and the repository callbacks
        // are expected to run on the main thread.
        this.marketplaces.setValue(marketplaces);

    }

    public void load(String ean) {
        // Calls are ignored while a load is running and after one has succeeded. A failure clears
        // loading but leaves loaded false, so a later call tries again.
        if (loading.getValue() != null && loading.getValue()) {
            return;
        }

        if (loaded) {
            return;
        }

        loading.setValue(true);
        repository.loadById(ean, this);
    }

    @Override
    public void onFailure() {
        loading.setValue(false);
    }

    @Override
    public void onSuccess(ScanItem scanItem) {
        this.searchResult = scanItem;
        loading.setValue(false);
        loaded = true;
        // Passing false here makes the first build prefer the response title.
        buildMarketplaces(false);
    }

    public MutableLiveData<Event<String>> getUrlEvent() {
        return urlEvent;
    }

    public ScanItem getSearchResult() {
        return searchResult;
    }

    public LiveData<List<Marketplace>> getMarketplaces() {
        return marketplaces;
    }

}
