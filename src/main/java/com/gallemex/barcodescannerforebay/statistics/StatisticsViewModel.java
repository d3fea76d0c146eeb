/*
 * Loads all stored items from ProductRepository and publishes the counts through LiveData for data
 * binding. loadTasks sets loading to true; then the repository callback either resets both totals
 * to zero on failure or tallies them in countTasks. Both paths end in publishCounts, which pushes
 * the archived count, the active count and noTasks, and clears loading. Keeping the totals in
 * fields lets both callback paths share publishCounts.
 */
package com.gallemex.barcodescannerforebay.statistics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gallemex.barcodescannerforebay.base.BaseViewModel;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;

import java.util.List;

/**
 * Counts stored items as active or archived for the statistics screen, by their status.
 */
public class StatisticsViewModel extends BaseViewModel {

    /**
     * True from the start of loadTasks until publishCounts runs.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> empty = new MutableLiveData<>();
    private final MutableLiveData<Integer> activeCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> archivedCount = new MutableLiveData<>();
    /**
     * True when both totals are zero, whether from a failed load or from an empty item list.
     */
    private final MutableLiveData<Boolean> noTasks = new MutableLiveData<>();
    private final ProductRepository repository;
    private final MyBillingProcessor billingProcessor;
    private int activeTotal = 0;
    private int archivedTotal = 0;

    @SuppressLint("StaticFieldLeak") private final Context context;

    public StatisticsViewModel(Application context,
                               ProductRepository repository,
                               MyBillingProcessor billingProcessor) {
        super(context);
        this.context = context.getApplicationContext();
        this.repository = repository;
        this.billingProcessor = billingProcessor;
    }

    /**
     * Assigns the totals instead of adding to them, so repeated refreshes never accumulate counts.
     */
    private void countTasks(List<ScanItem> tasks) {
        int activeTasks = 0;
        int archivedTasks = 0;

        // Example: 5 items with 2 archived give an active count of 3 and an archived count of 2.
        for (ScanItem task : tasks) {
            if (task.isArchived()) {
                archivedTasks += 1;
            } else {
                activeTasks += 1;
            }
        }
        activeTotal = activeTasks;
        archivedTotal = archivedTasks;

        publishCounts();
    }

    /**
     * LiveData.setValue must run on the main thread, so the repository callbacks that reach here
     * must be delivered on it.
     */
    private void publishCounts() {
        archivedCount.setValue(archivedTotal);
        activeCount.setValue(activeTotal);
        // For example, 0 active plus 0 archived gives true, and 3 plus 2 gives false.
        noTasks.setValue((activeTotal + archivedTotal) == 0);
        loading.setValue(Boolean.FALSE);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getNoTasks() {
        return noTasks;
    }

    public MutableLiveData<Integer> getActiveCount() {
        return activeCount;
    }

    public MutableLiveData<Integer> getArchivedCount() {
        return archivedCount;
    }

    public void loadTasks() {
        // Set before loadAll, so a callback that answers synchronously still moves loading from
        // true to false.
        loading.setValue(Boolean.TRUE);

        repository.loadAll(new ProductStore.ProductListCallback() {
            @Override
            public void onFailure() {
                // A failure publishes zeros, so the screen shows 0 for both counts with noTasks
                // true instead of stale numbers.
                empty.setValue(Boolean.TRUE);
                activeTotal = 0;
                archivedTotal = 0;
                publishCounts();
            }

            @Override
            public void onSuccess(List<ScanItem> tasks) {
                empty.setValue(Boolean.FALSE);
                countTasks(tasks);
            }
        });
    }

    public void refresh() {
        loadTasks();
    }

    @Override
    public MyBillingProcessor getBillingProcessor() {
        return billingProcessor;
    }
}
