/*
 * Binds the statistics_frag layout to a StatisticsViewModel. Three of the model's LiveData values
 * are observed: the active and archived counts and the noTasks flag. A change to any of them sets
 * that value's own dirty bit, while a new model or a full invalidate sets a bit that refreshes all
 * three. executeBindings copies and clears the flags under a lock. It then updates each observer
 * registration and sets the two count texts and the visibility of the no-items message.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.gallemex.barcodescannerforebay.statistics.StatisticsViewModel;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of statistics_frag. Dirty bits are 0x1 for activeCount, 0x2 for archivedCount and 0x4
 * for noTasks (LiveData changes), 0x8 for a new view model and 0x10 for a full invalidate.
 */
public class StatisticsFragmentBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Null because all four views are found by their binding tags, not by id.
     */
    private static final SparseIntArray sViewIds = null;

    public final TextView activeCount;

    public final TextView archivedCount;

    public final TextView noItems;

    /**
     * Used only to clear its tag; callers reach the layout through the root.
     */
    private final LinearLayout rootLayout;

    /**
     * May stay null. executeBindings then shows both counts as 0 and hides the no-items message.
     */
    private StatisticsViewModel viewModel;

    /**
     * Every bit is set until the constructor's invalidateAll narrows the flags to 0x10.
     */
    private long dirtyFlags = -1L;

    public StatisticsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the view array: the root layout and three text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewIds));
    }

    private StatisticsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Three observed fields: activeCount, archivedCount and noTasks, at local ids 0 to 2.
        super(bindingComponent, root, 3);
        rootLayout = (LinearLayout) os[0];
        activeCount = (TextView) os[1];
        archivedCount = (TextView) os[2];
        noItems = (TextView) os[3];
        // These tags served only to locate the views during mapping.
        rootLayout.setTag(null);
        activeCount.setTag(null);
        archivedCount.setTag(null);
        noItems.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x10, which every block in executeBindings tests, and requests the
        // first pass.
        invalidateAll();
    }

    /**
     * Inflates statistics_frag with the default component and returns its binding.
     */
    public static StatisticsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<StatisticsFragmentBinding>inflateInternal(inflater, R.layout.statistics_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id has its own dirty bit: 1 << localFieldId.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 2) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((StatisticsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x8, which each block tests, so all three registrations move to the new model's
     * LiveData.
     */
    public void setViewModel(StatisticsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StatisticsViewModel viewModel = this.viewModel;
        LiveData<Integer> viewModelActiveCount = null;
        LiveData<Integer> viewModelArchivedCount = null;
        LiveData<Boolean> viewModelNoTasks = null;
        int viewModelActiveCountValue = 0;
        int viewModelArchivedCountValue = 0;
        boolean viewModelNoTasksValue = false;

        // 0x18 is a new view model or a full invalidate: every registration is renewed then.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                viewModelActiveCount = viewModel.getActiveCount();
            }
            updateLiveDataRegistration(0, viewModelActiveCount);
            if (viewModelActiveCount != null) {
                viewModelActiveCountValue = safeUnbox(viewModelActiveCount.getValue());
            }
            // A missing count shows as 0.
            this.activeCount.setText(this.activeCount.getResources().getString(R.string.statistics_active_items, viewModelActiveCountValue));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (viewModel != null) {
                viewModelArchivedCount = viewModel.getArchivedCount();
            }
            // Registering null when there is no model drops the previous observer.
            updateLiveDataRegistration(1, viewModelArchivedCount);
            if (viewModelArchivedCount != null) {
                viewModelArchivedCountValue = safeUnbox(viewModelArchivedCount.getValue());
            }
            // The count is passed as the format argument of the string resource; a missing value
            // shows as 0.
            this.archivedCount.setText(this.archivedCount.getResources().getString(R.string.statistics_archived_items, viewModelArchivedCountValue));
        }
        // 0x1c is the noTasks bit 0x4 plus 0x18.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                viewModelNoTasks = viewModel.getNoTasks();
            }
            updateLiveDataRegistration(2, viewModelNoTasks);
            if (viewModelNoTasks != null) {
                viewModelNoTasksValue = safeUnbox(viewModelNoTasks.getValue());
            }
            // The message is shown only when noTasks holds true; a null value keeps it hidden.
            this.noItems.setVisibility(viewModelNoTasksValue ? View.VISIBLE : View.GONE);
        }
    }
}
