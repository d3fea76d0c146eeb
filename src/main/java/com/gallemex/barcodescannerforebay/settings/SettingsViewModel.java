/*
 * Holds the item lists that the settings screen observes and carries out the screen's two actions.
 * loadItems reads every item from the repository and splits the result into archived items and
 * non-archived BARCODE items that have no details, then publishes both lists. deleteArchivedItems
 * purges the archive and reloads, so both lists update. requestApiForItems sends one UPC lookup
 * per barcode item. Each successful response attaches its result to the item and republishes the
 * shrinking list of items still waiting.
 */
package com.gallemex.barcodescannerforebay.settings;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.base.BaseViewModel;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.AnalyticsLogger;
import com.gallemex.barcodescannerforebay.core.NetworkMonitor;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;
import com.gallemex.barcodescannerforebay.result.UpcApiService;
import com.gallemex.barcodescannerforebay.result.UpcClientFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsViewModel extends BaseViewModel {
    private final ProductRepository itemRepository;
    private final MyBillingProcessor billingProcessor;
    /**
     * Exposed so the fragment can check the connection state before asking for lookups.
     */
    private final NetworkMonitor networkStatus;

    /**
     * The application context is passed to the analytics logging in the network callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context appContext; // application context, to avoid leaks

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<List<ScanItem>> archivedItems = new MutableLiveData<>();
    /**
     * Holds the items that still need a lookup: not archived, BARCODE search type, and details
     * still null.
     */
    private final MutableLiveData<List<ScanItem>> barcodeItems = new MutableLiveData<>();

    public SettingsViewModel(Application application,
                             ProductRepository itemRepository,
                             MyBillingProcessor billingProcessor,
                             NetworkMonitor networkStatus
    ) {
        super(application);
        appContext = application.getApplicationContext();
        this.itemRepository = itemRepository;
        this.billingProcessor = billingProcessor;
        this.networkStatus = networkStatus;
    }

    /**
     * Purges through the repository and reloads without the loading flag. The result is always
     * true.
     */
    public boolean deleteArchivedItems() {
        itemRepository.purgeArchived();

        // Reload items
        loadItems(false, false);
        return true;
    }

    public LiveData<List<ScanItem>> getArchivedItems() {
        return archivedItems;
    }

    public NetworkMonitor getNetworkStatus() {
        return networkStatus;
    }

    public LiveData<List<ScanItem>> getBarcodeItems() {
        return barcodeItems;
    }

    public void refresh(boolean forceUpdate) {
        // Update items in background
        loadItems(forceUpdate, true);
    }

    public void loadItems(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            loading.setValue(true);
        }
        // A forced update marks the repository data stale before loading.
        if (forceUpdate) {
            itemRepository.markStale();
        }

        itemRepository.loadAll(new ProductStore.ProductListCallback() {
            @Override
            public void onSuccess(List<ScanItem> items) {
                List<ScanItem> archived = new ArrayList<>();
                List<ScanItem> eligibleBarcodeItems = new ArrayList<>();
                for (ScanItem item : items) {
                    // Archived items go only to the archived list, whatever their details. An
                    // archived barcode item without details is therefore never offered for lookup.
                    if (item.isArchived()) archived.add(item);
                    else if (item.getDetails() == null) {
                        if (item.getSearchType().equals(SearchType.BARCODE)) eligibleBarcodeItems.add(item);
                    }
                }
                // Both lists are replaced whole on every successful load; a failed load publishes
                // nothing.
                archivedItems.setValue(archived);
                barcodeItems.setValue(eligibleBarcodeItems);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void requestApiForItems(List<ScanItem> itemList) {
        // A null argument means every BARCODE item in the current published list, copied into a
        // new list so removals never change the published one directly.
        if (itemList == null) {
            itemList = new ArrayList<>();
            for (ScanItem item : barcodeItems.getValue()) {
                if (item.getSearchType().equals(SearchType.BARCODE)) itemList.add(item);
            }
        }
        for (ScanItem item : itemList) {
            Log.d(MainApplication.getLoggingTag(SettingsViewModel.class), "Call API for " + item.getSearchterm() + " @ " + item.getTimestamp());
            // The remaining list is the same list object as itemList. Each success removes one
            // item and posts that list, so with three items and two successes, observers see lists
            // of two and then one item.
            List<ScanItem> remaining = itemList;
            // One client is created per item. The search term must be numeric, because
            // Long.parseLong throws NumberFormatException for any other text.
            UpcClientFactory.createClient(true).create(UpcApiService.class).lookupUpc(Long.parseLong(item.getSearchterm().toString()))
                    .enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    AnalyticsLogger.logApiResponse(appContext, response);

                    if (response.isSuccessful()) {
                        itemRepository.attachSearchResult(item, response.body());
                        remaining.remove(item);
                        barcodeItems.postValue(remaining);
                    } else {
                        AnalyticsLogger.logApiErrorResponse(appContext, call.request(), response);
                        Log.e(MainApplication.getLoggingTag(SettingsViewModel.class),
                                "API request unsuccessful with code " + response.code() + " and message " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    // A network failure is logged and likewise leaves the item pending.
                    AnalyticsLogger.logApiError(appContext, t);
                    Log.e(MainApplication.getLoggingTag(SettingsViewModel.class), "API request failed with error message " + t.getMessage());
                }
            });
        }
    }

    public void reloadItems() {
        // Reloads without forcing a refresh but with the loading flag set.
        refresh(false);
    }

    @Override
    public MyBillingProcessor getBillingProcessor() {
        return billingProcessor;
    }
}
