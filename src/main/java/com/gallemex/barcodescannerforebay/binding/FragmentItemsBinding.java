/*
 * Drives the item list screen from five LiveData values of an ItemListViewModel: the item list,
 * the filter title, the empty-state text and icon, and whether the list is empty. When a view
 * model is set, executeBindings reads each LiveData, registers an observer on it under its own
 * local id and writes its current value to the views. A later change of one LiveData comes back
 * through onFieldChange, which sets only that value's bit, so the next pass re-reads and redraws
 * just that part. Setters and observers change dirtyFlags only under the lock on this binding.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.items.ItemBindingAdapters;
import com.gallemex.barcodescannerforebay.items.ItemListViewModel;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.List;

/**
 * Binding of items_frag: the filter title, the list and the empty-list views. Dirty bits are 0x1
 * for items, 0x2 for the title, 0x4 for the empty message, 0x8 for the icon and 0x10 for isEmpty
 * (LiveData changes), 0x20 for a new view model and 0x40 for a full invalidate.
 */
public class FragmentItemsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * With no id map, every view is found through its binding tag.
     */
    private static final SparseIntArray sViewIds = null;

    public final TextView filteringLabel;

    public final LinearLayout noItems;

    public final ImageView noItemsIcon;

    public final TextView noItemsMain;

    public final RecyclerView recyclerView;

    private final LinearLayout rootLayout;

    private ItemListViewModel viewModel;

    private long dirtyFlags = -1L;

    public FragmentItemsBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root and five tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewIds));
    }

    private FragmentItemsBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Five observed fields: items, title, emptyMessage, icon and isEmpty, at local ids 0 to 4.
        super(bindingComponent, root, 5);
        rootLayout = (LinearLayout) os[0];
        filteringLabel = (TextView) os[1];
        recyclerView = (RecyclerView) os[2];
        noItems = (LinearLayout) os[3];
        noItemsIcon = (ImageView) os[4];
        noItemsMain = (TextView) os[5];
        rootLayout.setTag(null);
        filteringLabel.setTag(null);
        recyclerView.setTag(null);
        noItems.setTag(null);
        noItemsIcon.setTag(null);
        noItemsMain.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with 0x40, so the first pass registers all five LiveData
        // values.
        invalidateAll();
    }

    public static FragmentItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentItemsBinding>inflateInternal(inflater, R.layout.items_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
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
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id has its own dirty bit: 1 << localFieldId.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 4) {
            // LiveData updates arrive with field id 0; any other field id, or a local id outside 0
            // to 4, returns false and leaves the flags alone. Example: a new title value arrives
            // on local id 1, so bit 0x2 is set.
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
        // Only id 4 is known here; other ids return false.
        if (4 == variableId) {
            setViewModel((ItemListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ItemListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // Notifies listeners of property 4, then asks for a pass that will register all five
        // LiveData values again.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so bits set by observers during the pass wait for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemListViewModel viewModel = this.viewModel;
        // These stay null, zero or false when their block is skipped; the writes below use the
        // same masks, so a skipped value is never written.
        LiveData<List<ScanItem>> viewModelItems = null;
        LiveData<Integer> viewModelTitle = null;
        LiveData<Integer> viewModelEmptyMessage = null;
        LiveData<Integer> viewModelIcon = null;
        LiveData<Boolean> viewModelIsEmpty = null;
        List<ScanItem> viewModelItemsValue = null;
        int viewModelTitleValue = 0;
        int viewModelEmptyMessageValue = 0;
        int viewModelIconValue = 0;
        boolean viewModelIsEmptyValue = false;

        // 0x60 is a new view model or a full invalidate: every registration is renewed then.
        if ((dirtyFlags & 0x61L) != 0) {
            if (viewModel != null) {
                viewModelItems = viewModel.getItems();
            }
            // Local id 0 moves the observer to this LiveData; with no view model it receives null,
            // and the old observer is dropped.
            updateLiveDataRegistration(0, viewModelItems);
            if (viewModelItems != null) {
                viewModelItemsValue = viewModelItems.getValue();
            }
        }
        // Example: only the title changed, so the flags are 0x2; 0x2 & 0x62 is nonzero while the
        // masks 0x61, 0x64, 0x68 and 0x70 give zero, so only the title is read again and set.
        if ((dirtyFlags & 0x62L) != 0) {
            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }
            updateLiveDataRegistration(1, viewModelTitle);
            if (viewModelTitle != null) {
                // safeUnbox turns a null value into 0, and the write below skips 0.
                viewModelTitleValue = safeUnbox(viewModelTitle.getValue());
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            if (viewModel != null) {
                viewModelEmptyMessage = viewModel.getEmptyMessage();
            }
            updateLiveDataRegistration(2, viewModelEmptyMessage);
            if (viewModelEmptyMessage != null) {
                viewModelEmptyMessageValue = safeUnbox(viewModelEmptyMessage.getValue());
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            if (viewModel != null) {
                viewModelIcon = viewModel.getIcon();
            }
            updateLiveDataRegistration(3, viewModelIcon);
            if (viewModelIcon != null) {
                viewModelIconValue = safeUnbox(viewModelIcon.getValue());
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            if (viewModel != null) {
                // Read as a field, unlike the other four values, which come from getters.
                viewModelIsEmpty = viewModel.isEmpty;
            }
            updateLiveDataRegistration(4, viewModelIsEmpty);
            if (viewModelIsEmpty != null) {
                // A null value unboxes to false, so an unset isEmpty shows the list and hides the
                // empty views.
                viewModelIsEmptyValue = safeUnbox(viewModelIsEmpty.getValue());
            }
        }

        if ((dirtyFlags & 0x61L) != 0) {
            // Receives null when there is no view model or no list yet.
            ItemBindingAdapters.loadItems(this.recyclerView, viewModelItemsValue);
        }
        // A resource id of 0 means no value yet, so the view keeps what it shows.
        if ((dirtyFlags & 0x62L) != 0 && viewModelTitleValue != 0) {
            this.filteringLabel.setText(viewModelTitleValue);
        }
        if ((dirtyFlags & 0x64L) != 0 && viewModelEmptyMessageValue != 0) {
            this.noItemsMain.setText(viewModelEmptyMessageValue);
        }
        if ((dirtyFlags & 0x68L) != 0 && viewModelIconValue != 0) {
            // srcCompat is bound through setImageDrawable (ItemListViewModel's BindingMethod).
            this.noItemsIcon.setImageDrawable(AppCompatResources.getDrawable(this.noItemsIcon.getContext(), viewModelIconValue));
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The two views are always set opposite: exactly one of the list and the empty panel
            // is visible.
            this.recyclerView.setVisibility(viewModelIsEmptyValue ? View.GONE : View.VISIBLE);
            this.noItems.setVisibility(viewModelIsEmptyValue ? View.VISIBLE : View.GONE);
        }
    }
}
