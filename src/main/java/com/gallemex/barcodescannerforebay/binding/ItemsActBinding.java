/*
 * Binds the items screen layout to an ItemListViewModel. The constructor maps the layout's six
 * views and hands them to the base class, and setViewModel and LiveData callbacks record what
 * changed as dirty bits. A later executeBindings pass then reads the model's fabVisible LiveData
 * and search listener and applies them to the scan button and search view. Scan button clicks come
 * back through an ItemClickListener to onItemClick, which asks the model to post its scan event.
 * All dirty-bit reads and writes hold the lock on this binding.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.gallemex.barcodescannerforebay.items.ItemListViewModel;
import com.gallemex.barcodescannerforebay.ui.listener.ItemClickListener;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of the default items_act. Dirty bits are 0x1 for a fabVisible LiveData change, 0x2 for a
 * new view model and 0x4 for a full invalidate.
 */
public class ItemsActBinding extends ActivityItemsBinding implements ItemClickListener.OnItemClickListener {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps ids of views that carry no binding tag to their slot in the array that mapBindings
     * returns.
     */
    private static final SparseIntArray sViewIds;

    static {
        // Views indexed by id sit at 3 to 5. Indices 0 to 2 are the drawer, the search view and
        // the scan button.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.toolbar, 3);
        sViewIds.put(R.id.contentFrame, 4);
        sViewIds.put(R.id.nav_view, 5);
    }

    /**
     * Built once in the constructor and kept for the binding's life; its clicks reach onItemClick.
     */
    private final View.OnClickListener scanClickListener;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public ItemsActBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the size of the view array: slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewIds));
    }

    private ItemsActBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // One observed field: the view model's fabVisible LiveData, at local id 0.
        super(bindingComponent, root, 1,
                (FrameLayout) os[4],
                (DrawerLayout) os[0],
                (ExtendedFloatingActionButton) os[2],
                (NavigationView) os[5],
                (SimpleSearchView) os[1],
                (Toolbar) os[3]);
        // mapBindings located these views by their binding tags, so those tags are cleared once
        // the views are found.
        drawerLayout.setTag(null);
        fabScanItem.setTag(null);
        searchView.setTag(null);
        // Records this binding on the root view so the root can be resolved back to it later.
        setRootTag(root);

        // Source id 1, the scan button.
        scanClickListener = new ItemClickListener(this, 1);
        // Sets the flags to 0x4 and requests the first pass, so the first executeBindings applies
        // everything.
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
                return onFabVisibleChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 marks bit 0x1 and returns true, so the next pass rereads the value; other field
     * ids are ignored.
     */
    private boolean onFabVisibleChanged(LiveData<Boolean> fabVisibleLiveData, int fieldId) {
        switch (fieldId) {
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
        if (4 == variableId) {
            setViewModel((ItemListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ItemListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        final ItemListViewModel model = viewModel;
        if ((model != null)) {
            // The scan event opens the scanner.
            model.postScanBarcodeEvent();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemListViewModel viewModel = this.viewModel;
        LiveData<Boolean> viewModelFabVisible = null;
        boolean viewModelFabVisibleValue = false;
        SimpleSearchView.OnQueryTextListener viewModelSearchListener = null;

        // Any bit rereads fabVisible. Registering null drops the previous observer when the model
        // is gone or was replaced.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelFabVisible = viewModel.getFabVisible();
            }
            updateLiveDataRegistration(0, viewModelFabVisible);
            if (viewModelFabVisible != null) {
                viewModelFabVisibleValue = safeUnbox(viewModelFabVisible.getValue());
            }
            // The search listener depends on the model alone. A fabVisible-only change with flags
            // 0x1 gives 0x1 & 0x6 = 0, so it is skipped.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelSearchListener = viewModel.getSearchListener();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ItemListViewModel.bindQueryTextListener(this.searchView, viewModelSearchListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // scanClickListener never changes, so it is attached only on a full invalidate.
            this.fabScanItem.setOnClickListener(scanClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Hidden while there is no view model or no value yet.
            this.fabScanItem.setVisibility(viewModelFabVisibleValue ? View.VISIBLE : View.GONE);
        }
    }
}
