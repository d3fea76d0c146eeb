/*
 * Holds the state of the scanned-item list screen: it loads items from the ProductRepository and
 * keeps only those that match the current ItemFilter. It publishes them, with a title, an empty
 * message, an icon and button visibility, through LiveData for data binding. User actions such as
 * archiving, flagging, clearing archived items or submitting a text search go to the repository
 * and report back through showMessage. Navigation and dialogs are requested by setting Event
 * values that the view observes. On first launch the constructor asks the CountryLocaleSetter to
 * apply a site, and the LocaleCallback methods either record that setup is done or request the
 * site selection dialog.
 */
package com.gallemex.barcodescannerforebay.items;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.Callback;
import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.base.BaseViewModel;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.CountryLocaleSetter;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets layouts bind the srcCompat attribute of an ImageView, which data binding applies by calling
 * setImageDrawable with the bound value.
 */
@BindingMethods({
        @BindingMethod(type = ImageView.class,
                attribute = "srcCompat",
                method = "setImageDrawable")
})
public class ItemListViewModel extends BaseViewModel implements CountryLocaleSetter.LocaleCallback {

    private final ProductRepository repository;
    private final Prefs preferences;
    private final CountryLocaleSetter localeSetter;

    // The filtered list for the current filter; it stays unset until the first successful load.
    private final MutableLiveData<List<ScanItem>> items = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    private final MutableLiveData<Integer> title = new MutableLiveData<>();
    private final MutableLiveData<Integer> emptyMessage = new MutableLiveData<>();
    private final MutableLiveData<Integer> icon = new MutableLiveData<>();
    private final MutableLiveData<Boolean> fabVisible = new MutableLiveData<>();
    // The load callback reads this field when results arrive, so a filter changed while a load is
    // running applies to that load's results.
    private ItemFilter filter = ItemFilter.ALL_ITEMS;
    // Set to false after a successful load and to true when a load fails.
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> openItemEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Object>> scanBarcodeEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Object>> siteSelectDialogEvent = new MutableLiveData<>();
    private final MyBillingProcessor billing;

    @SuppressLint("StaticFieldLeak") // Store and reference only app context
    private final Context appContext;

    // Recomputed each time items is set; it is true when the filtered list for the current filter
    // has no entries.
    public final LiveData<Boolean> isEmpty = Transformations.map(items,
            new androidx.arch.core.util.Function<List<ScanItem>, Boolean>() {
                @Override
                public Boolean apply(List<ScanItem> input) {
                    return input.isEmpty();
                }
            });

    // Only submitting does anything: it stores the query as a text-search item and opens it. Every
    // method returns false.
    private final SimpleSearchView.OnQueryTextListener searchListener = new SimpleSearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            saveSearch(new Searchterm(query));
            return false;
        }

        @Override
        public boolean onQueryTextCleared() {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    @SuppressWarnings("WeakerAccess")
    public ItemListViewModel(
            Application context,
            ProductRepository repository,
            MyBillingProcessor billing,
            Prefs preferences,
            CountryLocaleSetter localeSetter) {
        super(context);
        appContext = context.getApplicationContext(); // Force use of Application Context.

        this.repository = repository;
        this.billing = billing;
        this.preferences = preferences;
        this.localeSetter = localeSetter;
        // Runs before the filter is applied and registers this view model as the locale callback
        // on first launch, so onSiteSet or onSiteNotSet can be reached from here.
        runInitialSetupIfNeeded();
        // Sets the labels for ALL_ITEMS only; nothing is loaded here, so items stays unset until
        // refresh or reload is called.
        applyFilter(filter);
    }

    // Creates a TEXT-type item from the query, inserts it, then opens it by the id that the new
    // item reports.
    private void saveSearch(Searchterm searchterm) {
        final ScanItem scanItem = new ScanItem(searchterm, SearchType.TEXT);
        repository.insert(scanItem);
        openItem(scanItem.getId());
    }

    // forceUpdate marks the repository stale before loading. showLoadingUI sets refreshing to true
    // and clears it when the load ends.
    private void loadItems(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            refreshing.setValue(true);
        }
        if (forceUpdate) {
            repository.markStale();
        }

        repository.loadAll(new ProductStore.ProductListCallback() {
            @Override
            public void onSuccess(List<ScanItem> productItems) {
                // ALL_ITEMS falls into default and keeps active items, FAVORITE_ITEMS keeps items
                // that are both flagged and active, and ARCHIVED_ITEMS keeps archived ones. For
                // example, an item that is flagged but not active appears under neither ALL_ITEMS
                // nor FAVORITE_ITEMS.
                List<ScanItem> productItemsToShow = new ArrayList<>();
                for (ScanItem item : productItems) {
                    switch (filter) {
                        default:
                            if (item.isActive()) {
                                productItemsToShow.add(item);
                            }
                            break;
                        case FAVORITE_ITEMS:
                            if (item.isFlagged() && item.isActive()) {
                                productItemsToShow.add(item);
                            }
                            break;
                        case ARCHIVED_ITEMS:
                            if (item.isArchived()) {
                                productItemsToShow.add(item);
                            }
                            break;
                    }
                }

                // The spinner is cleared only when this load turned it on, so the silent load from
                // clearArchived never touches refreshing.
                if (showLoadingUI) {
                    refreshing.setValue(false);
                }
                loading.setValue(false);

                // A fresh list is posted, so observers receive a new instance on every successful
                // load.
                items.setValue(new ArrayList<>(productItemsToShow));
            }

            @Override
            public void onFailure() {
                if (showLoadingUI) {
                    refreshing.setValue(false);
                }
                // On failure the items value is left as it was.
                loading.setValue(true);
            }
        });
    }

    private void runInitialSetupIfNeeded() {
        // Simply run the initial settings the very first time a user enters the app.
        if (!preferences.getBoolean("pref_initial_settings_set", false)) {
            // The listener is registered before applyLocaleSite so the setter can report back;
            // onSiteSet stores the flag, and later launches then skip this branch.
            localeSetter.setListener(this);
            localeSetter.applyLocaleSite();
        }
    }

    // A static adapter, so a layout can bind the queryTextListener attribute of a
    // SimpleSearchView, for instance to getSearchListener().
    @BindingAdapter("queryTextListener")
    public static void bindQueryTextListener(SimpleSearchView searchView, SimpleSearchView.OnQueryTextListener listener) {
        searchView.setOnQueryTextListener(listener);
    }

    public void toggleArchive(ScanItem scanItem) {
        Preconditions.checkNotNull(scanItem);

        // Flips between ARCHIVED and ACTIVE: any status other than ARCHIVED becomes ARCHIVED. The
        // list is not reloaded here.
        final ItemStatus targetStatus = scanItem.getStatus().equals(ItemStatus.ARCHIVED)
                ? ItemStatus.ACTIVE
                : ItemStatus.ARCHIVED;
        repository.updateStatus(scanItem, targetStatus);
        if (targetStatus.equals(ItemStatus.ARCHIVED)) {
            showMessage(R.string.successful_archived_task_message);
        } else {
            showMessage(R.string.successful_unarchived_task_message);
        }
    }

    // Purges archived items, then reloads without the refreshing spinner so the current filter
    // sees the change.
    public void clearArchived() {
        repository.purgeArchived();
        showMessage(R.string.archived_tasks_cleared);
        loadItems(false, false);
    }

    public void setFavorite(ScanItem scanItem, boolean flagged) {
        Preconditions.checkNotNull(scanItem);
        repository.updateFlag(scanItem, flagged);
        // Unflagging an item shows no message.
        if (flagged) {
            showMessage(R.string.task_marked_favorite);
        }
    }

    public MutableLiveData<Integer> getTitle() {
        return title;
    }

    public LiveData<List<ScanItem>> getItems() {
        return items;
    }

    public MutableLiveData<Integer> getIcon() {
        return icon;
    }

    public MutableLiveData<Integer> getEmptyMessage() {
        return emptyMessage;
    }

    public SimpleSearchView.OnQueryTextListener getSearchListener() {
        return searchListener;
    }

    public LiveData<Event<String>> getOpenItemEvent() {
        return openItemEvent;
    }

    // Each callback logs a "rateThisApp" event whose like_this_app_dialog value is yes, no or
    // cancel. Only onYesClicked() also shows a toast.
    Callback createRateListener() {
        return new Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(appContext, R.string.rating_toast_yes, Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                bundle.putString("like_this_app_dialog", "yes");
                FirebaseAnalytics.getInstance(appContext).logEvent("rateThisApp", bundle);
            }

            @Override
            public void onNoClicked() {
                Bundle bundle = new Bundle();
                bundle.putString("like_this_app_dialog", "no");
                FirebaseAnalytics.getInstance(appContext).logEvent("rateThisApp", bundle);
            }

            @Override
            public void onCancelClicked() {
                Bundle bundle = new Bundle();
                bundle.putString("like_this_app_dialog", "cancel");
                FirebaseAnalytics.getInstance(appContext).logEvent("rateThisApp", bundle);
            }
        };
    }

    public LiveData<Event<Object>> getScanBarcodeEvent() {
        return scanBarcodeEvent;
    }

    public LiveData<Event<Object>> getSiteSelectDialogEvent() {
        return siteSelectDialogEvent;
    }

    public LiveData<Boolean> getFabVisible() {
        return fabVisible;
    }

    /**
     * Refreshes the view data depending on the result of a finished activity.
     *
     * @param requestCode Type of incoming request
     * @param resultCode  Type of incoming result
     * @param data        Intent with possible incoming data
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 4 or 3 shows the changed or the archived message; any other result
        // is ignored.
        if (1 == requestCode) {
            switch (resultCode) {
                case 4:
                    showMessage(R.string.successful_changed_task_message);
                    break;
                case 3:
                    showMessage(R.string.successful_archived_task_message);
                    break;
            }
        }

        // For request 100, result 105 opens the item whose id is in the itemId extra, so data must
        // be non-null there; result 5 shows the permission-denied message.
        if (100 == requestCode) {
            switch (resultCode) {
                case 5: {
                    showMessage(R.string.permission_status_denied);
                    break;
                }
                case 105: {
                    openItem(data.getStringExtra("itemId"));
                    break;
                }
            }
        }
    }

    // The only path that shows the refreshing indicator; reload uses it without marking the
    // repository stale.
    public void refresh(boolean forceUpdate) {
        loadItems(forceUpdate, true);
    }

    // Each call wraps the id in a new Event, so opening the same id twice still emits two values.
    public void openItem(String id) {
        openItemEvent.setValue(new Event<>(id));
    }

    public void postScanBarcodeEvent() {
        scanBarcodeEvent.setValue(new Event<Object>(new Object()));
    }

    // Stores the filter and sets the title, empty message, icon and button visibility; the button
    // shows only for ALL_ITEMS. The item list itself is refiltered on the next load.
    public void applyFilter(ItemFilter newFilter) {
        this.filter = newFilter;
        switch (filter) {
            case ALL_ITEMS:
                this.title.setValue(R.string.label_all);
                this.emptyMessage.setValue(R.string.no_tasks_all);
                this.icon.setValue(R.drawable.ic_assignment_turned_in_24dp);
                this.fabVisible.setValue(true);
                break;
            case FAVORITE_ITEMS:
                this.title.setValue(R.string.label_favorite);
                this.emptyMessage.setValue(R.string.no_items_favorite);
                this.icon.setValue(R.drawable.ic_check_circle_24dp);
                this.fabVisible.setValue(false);
                break;
            case ARCHIVED_ITEMS:
                this.title.setValue(R.string.label_archived);
                this.emptyMessage.setValue(R.string.no_items_archived);
                this.icon.setValue(R.drawable.ic_verified_user_24dp);
                this.fabVisible.setValue(false);
                break;
        }
    }

    public void reload() {
        refresh(false);
    }

    @Override
    public void onSiteSet() {
        final Prefs prefs = Prefs.getInstance(appContext);
        prefs.putBoolean("pref_initial_settings_set", true);
    }

    @Override
    public void onSiteNotSet() {
        siteSelectDialogEvent.setValue(new Event<Object>(new Object()));
    }

    @Override
    public MyBillingProcessor getBillingProcessor() {
        return billing;
    }
}
