package com.gallemex.barcodescannerforebay.viewedititem;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.base.BaseViewModel;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.NetworkMonitor;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;
import com.gallemex.pricecomparisonforamazonebay.R;

import org.apache.commons.lang3.BooleanUtils;

/**
 * ViewModel for AddEditItemActivity: loads an item and stores changes to its note and favorite
 * state.
 *
 * @see AddEditItemActivity
 */
public class EditItemViewModel extends BaseViewModel implements ProductStore.ProductCallback {

    /**
     * note and favorite hold the edited values, and task keeps the loaded ones they are compared
     * with.
     */
    private final q<ScanItem> task = new q<>();
    public final q<String> note = new q<>();
    public final q<Boolean> favorite = new q<>();
    private final q<Boolean> saving = new q<>();
    private final q<Event<Object>> saveEvent = new q<>();
    private final q<Event<Object>> archiveEvent = new q<>();
    private final ProductRepository repository;
    private final MyBillingProcessor billingProcessor;

    /**
     * This is set only after a successful load, so a failed load lets loadTask try again.
     */
    private boolean loaded = false;

    @SuppressLint("StaticFieldLeak") private final Context context;

    private final NetworkMonitor formatter;

    public EditItemViewModel(Application context, ProductRepository repository,
                             MyBillingProcessor billingProcessor, NetworkMonitor formatter) {
        super(context);
        // Only the application context is kept, and it outlives any activity.
        this.context = context.getApplicationContext();
        this.repository = repository;
        this.billingProcessor = billingProcessor;
        this.formatter = formatter;
    }

    public LiveData<Boolean> getFavorite() {
        return favorite;
    }

    public LiveData<ScanItem> getTask() {
        return task;
    }

    public LiveData<Event<Object>> getArchiveEvent() {
        return archiveEvent;
    }

    public LiveData<Event<Object>> getSaveEvent() {
        return saveEvent;
    }

    /**
     * This needs a loaded item with a non-null comment and a favorite value, or it throws.
     * Example: stored comment "a" with note "a", stored flag false with favorite true, means
     * changes exist.
     */
    public boolean hasUnsavedChanges() {
        final boolean noteContentEquals = task.e().getComment()
                .equals(note.e());
        final boolean isFlaggedContentEquals = task.e().isFlagged()
                == favorite.e().booleanValue();

        boolean backpressedwithoutchanges = BooleanUtils.a(noteContentEquals,
                isFlaggedContentEquals);
        Log.d(MainApplication.getLoggingTag(EditItemViewModel.class), "#didFieldsContentChange? "
                + BooleanUtils.c(Boolean.valueOf(backpressedwithoutchanges)));

        return BooleanUtils.c(backpressedwithoutchanges);
    }

    public void updateNote(String note) {
        repository.updateCategory(task.e(), note);
    }

    /**
     * saving doubles as an in-flight flag. A call during a pending load or after a successful one
     * does nothing.
     */
    public void loadTask(String taskId) {
        // we're already loading or loaded, return
        if (saving.e() != null) {
            if (saving.e()) {
                return;
            }
        }

        if (loaded) {
            return;
        }
        // The flag is set before the request, so a callback clears it even when it arrives at
        // once.
        saving.n(Boolean.TRUE);

        repository.loadByEan(taskId, this);
    }

    /**
     * The copy keeps every stored field except favorite and note, which come from the edited
     * values.
     */
    public void saveTask() {
        ScanItem task = this.task.e();
        // Replace the task details we update
        task = new ScanItem(task.getId(),
                task.getSearchterm(),
                task.getSearchType(),
                task.getValue(),
                task.getTimestamp(),
                favorite.e(),
                note.e(),
                task.getResultState(),
                task.getStatus(),
                task.getDetails());

        repository.save(task);
        // The save event is sent right after save is called, and the activity finishes on it.
        saveEvent.n(new Event<>(new Object()));
    }

    @Override
    public void onFailure() {
        this.saving.n(Boolean.FALSE);
    }

    @Override
    public void onSuccess(ScanItem task) {
        this.task.n(task);
        this.note.n(task.getComment());
        this.favorite.n(task.isFlagged());
        this.saving.n(Boolean.FALSE);
        this.loaded = true;
    }

    @Override
    public MyBillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /**
     * Switches the item between active and archived.
     */
    public void archiveTask() {
        // This switches ACTIVE to ARCHIVED and any other status to ACTIVE.
        repository.attachExtra(task.e(), task.e().getStatus() == ItemStatus.ACTIVE ?
                ItemStatus.ARCHIVED : ItemStatus.ACTIVE);
        archiveEvent.n(new Event<>(new Object()));
    }

    /**
     * Toggles the favorite state of the current bookmark.
     */
    public void toggleFavorite() {
        // favorite must already have a value. A message is shown only when marking a favorite, not
        // when unmarking.
        favorite.n(!favorite.e().booleanValue());
        if (favorite.e()) {
            postMessage(R.string.task_marked_favorite);
        }
    }

    public LiveData<Boolean> getSaving() {
        return saving;
    }
}
