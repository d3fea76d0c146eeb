/*
 * Holds the item being edited and its editable note and favorite fields. loadTask asks the
 * repository for the item at most until one load succeeds, using saving as an in-progress flag and
 * loaded as a done flag. onSuccess copies the item's comment and flag into note and favorite.
 * hasUnsavedChanges compares those fields with the loaded item. saveTask stores a copy with the
 * edited values and emits saveEvent; archiveTask flips the status and emits archiveEvent, and the
 * activity finishes on either event. updateNote, by contrast, writes the comment straight to the
 * repository.
 */
package com.gallemex.barcodescannerforebay.viewedititem;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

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
     * The item as loaded; saveTask stores a new object and does not set this value.
     */
    private final MutableLiveData<ScanItem> task = new MutableLiveData<>();
    public final MutableLiveData<String> note = new MutableLiveData<>();
    public final MutableLiveData<Boolean> favorite = new MutableLiveData<>();
    /**
     * True only while a load started by loadTask waits for its callback.
     */
    private final MutableLiveData<Boolean> saving = new MutableLiveData<>();
    private final MutableLiveData<Event<Object>> saveEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Object>> archiveEvent = new MutableLiveData<>();
    private final ProductRepository repository;
    private final MyBillingProcessor billingProcessor;

    /**
     * Once true, loadTask never reloads in this instance.
     */
    private boolean loaded = false;

    @SuppressLint("StaticFieldLeak") private final Context context;

    private final NetworkMonitor networkMonitor;

    public EditItemViewModel(Application context, ProductRepository repository,
                             MyBillingProcessor billingProcessor, NetworkMonitor networkMonitor) {
        super(context);
        this.context = context.getApplicationContext();
        this.repository = repository;
        this.billingProcessor = billingProcessor;
        this.networkMonitor = networkMonitor;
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
     * Requires a loaded item and set note and favorite. Example: comment "a", note "a", flag
     * false, favorite true gives equal notes but different flags, so the and is false and the
     * method returns true.
     */
    public boolean hasUnsavedChanges() {
        final boolean noteContentEquals = task.getValue().getComment()
                .equals(note.getValue());
        final boolean isFlaggedContentEquals = task.getValue().isFlagged()
                == favorite.getValue();

        boolean backpressedwithoutchanges = BooleanUtils.and(new boolean[]{noteContentEquals,
                isFlaggedContentEquals});
        Log.d(MainApplication.getLoggingTag(EditItemViewModel.class), "#didFieldsContentChange? "
                + BooleanUtils.negate(backpressedwithoutchanges));

        return BooleanUtils.negate(backpressedwithoutchanges);
    }

    public void updateNote(String note) {
        // Writes the comment to the repository immediately, then mirrors it in note, so the field
        // shows the stored text.
        repository.updateComment(task.getValue(), note);
        this.note.setValue(note);
    }

    public void loadTask(String taskId) {
        // we're already loading or loaded, return
        if (saving.getValue() != null) {
            if (saving.getValue()) {
                return;
            }
        }

        if (loaded) {
            return;
        }
        saving.setValue(Boolean.TRUE);

        // This view model is the callback, so the result arrives in onSuccess or onFailure.
        repository.loadById(taskId, this);
    }

    /**
     * Builds a new ScanItem that keeps every field of the loaded item except the flag and comment,
     * which take the current favorite and note values.
     */
    public void saveTask() {
        ScanItem task = this.task.getValue();
        // Replace the task details we update
        task = new ScanItem(task.getId(),
                task.getSearchterm(),
                task.getSearchType(),
                task.getValue(),
                task.getTimestamp(),
                favorite.getValue(),
                note.getValue(),
                task.getResultState(),
                task.getStatus(),
                task.getDetails());

        repository.save(task);
        // The event is emitted right after save returns, with fresh non-null content, so the
        // activity's observer finishes.
        saveEvent.setValue(new Event<>(new Object()));
    }

    @Override
    public void onFailure() {
        // Only clears the in-progress flag; loaded stays false, so a later loadTask tries again.
        this.saving.setValue(Boolean.FALSE);
    }

    @Override
    public void onSuccess(ScanItem task) {
        // task is set before note and favorite, so observers of task, such as the one adding the
        // detail fragment, run first.
        this.task.setValue(task);
        this.note.setValue(task.getComment());
        this.favorite.setValue(task.isFlagged());
        this.saving.setValue(Boolean.FALSE);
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
        // ACTIVE becomes ARCHIVED, and any other status becomes ACTIVE.
        repository.updateStatus(task.getValue(), task.getValue().getStatus() == ItemStatus.ACTIVE ?
                ItemStatus.ARCHIVED : ItemStatus.ACTIVE);
        archiveEvent.setValue(new Event<>(new Object()));
    }

    /**
     * Toggles the favorite state of the current bookmark.
     */
    public void toggleFavorite() {
        // favorite must already be set by a load; the change stays unsaved until saveTask, and a
        // message appears only when the item becomes a favorite.
        favorite.setValue(!favorite.getValue());
        if (favorite.getValue()) {
            showMessage(R.string.task_marked_favorite);
        }
    }

    public LiveData<Boolean> getSaving() {
        return saving;
    }
}
