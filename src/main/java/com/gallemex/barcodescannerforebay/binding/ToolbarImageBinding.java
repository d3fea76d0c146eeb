/*
 * Shows the current item of an EditItemViewModel in a collapsing-toolbar layout: the item's title
 * goes into the collapsing toolbar and its image into an ImageView. The views and flag layout
 * match CollapsingToolbarImageBinding: 0x1 when the item LiveData emits, 0x2 when the view model
 * is replaced and 0x4 for a full invalidation. Changes set bits under the instance lock and
 * request a rebind. executeBindings swaps the flags out, re-observes getTask() on the current
 * model and pushes its value to both adapters.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.items.ItemBindingAdapters;
import com.gallemex.barcodescannerforebay.viewedititem.TitleBindingAdapter;
import com.gallemex.barcodescannerforebay.viewedititem.EditItemViewModel;
import com.gallemex.pricecomparisonforamazonebay.R;

public class ToolbarImageBinding extends ToolbarBinding {

    private final ImageView imageView;

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;

    static {
        // Slots 3 to 6 come from these view ids. Slots 0 to 2 are the root, the collapsing toolbar
        // and the image view, which the constructor casts by index.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.appbar, 3);
        sViewIds.put(R.id.toolbar, 4);
        sViewIds.put(R.id.cardview, 5);
        sViewIds.put(R.id.contentFrame, 6);
    }

    /**
     * -1 sets every bit, so a pass is pending from construction.
     */
    private long dirtyFlags = -1L;

    public ToolbarImageBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots, matching the highest index 6 read in the constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewIds));
    }

    private ToolbarImageBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // One local field, for the observed item LiveData.
        super(bindingComponent, root, 1, (AppBarLayout) os[3], (MaterialCardView) os[5], (CollapsingToolbarLayout) os[1], (FrameLayout) os[6], (CoordinatorLayout) os[0], (Toolbar) os[4]);
        collapsingToolbar.setTag(null);
        coordinatorLayout.setTag(null);
        imageView = (ImageView) os[2];
        imageView.setTag(null);
        setRootTag(root);
        // Replaces the flags with 0x4 and schedules the first pass.
        invalidateAll();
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
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0 exists; any other id is ignored.
                return onDataChanged((LiveData<ScanItem>) object, fieldId);
        }
        return false;
    }

    private boolean onDataChanged(LiveData<ScanItem> dataLiveData, int fieldId) {
        switch (fieldId) {
            // Field 0 is a change to the LiveData value; marking 0x1 and returning true schedules
            // a rebind.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4, the view model, is accepted; other ids return false.
        if (4 == variableId) {
            setViewModel((EditItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(EditItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        // Notifies listeners of property 4 and requests a rebind. The next pass moves the observer
        // to the new model's getTask() LiveData.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset together under the lock, so bits set while binding
            // schedule a fresh pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EditItemViewModel viewModel = this.viewModel;
        com.gallemex.barcodescannerforebay.data.ScanItem viewModelItemValue = null;
        LiveData<ScanItem> viewModelItem = null;

        // Any of the three bits triggers a reload. After a lone emission the flags are 0x1, and
        // 0x1 & 0x7 is nonzero, so the value is read again.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelItem = viewModel.getTask();
            }
            // Passing null when there is no model stops observing the previous LiveData.
            updateLiveDataRegistration(0, viewModelItem);
            if (viewModelItem != null) {
                viewModelItemValue = viewModelItem.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The title and the image come from the same item value, which may be null.
            TitleBindingAdapter.bindTitle(collapsingToolbar, viewModelItemValue);
            ItemBindingAdapters.loadImage(this.imageView, viewModelItemValue);
        }
    }

}
