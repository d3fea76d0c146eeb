/*
 * Binds a MarketplaceViewModel and a RefreshListener to a layout with a switch and a ViewPager2.
 * The marketplaces list feeds the pager, the model's search result sets the switch's visibility,
 * and toggling the switch calls the listener. Dirty bits are 0x1 when the marketplaces LiveData
 * emits, 0x2 when the switch handler is replaced, 0x4 when the view model is replaced and 0x8 for
 * a full invalidation. Setters and the LiveData callback set bits and request a rebind.
 * executeBindings takes and clears the bits, then updates only the views whose inputs are covered
 * by them. The switch listener is built once and routes through onItemChecked, which reads the
 * handler at the moment of the toggle.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.ui.listener.ItemCheckedChangeListener;
import com.gallemex.barcodescannerforebay.ui.MarketplaceBindingAdapters;
import com.gallemex.barcodescannerforebay.ui.MarketplaceViewModel;
import com.gallemex.barcodescannerforebay.ui.RefreshListener;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.List;

public class MarketplaceBinding extends MarketplacesBinding implements ItemCheckedChangeListener.OnItemCheckedListener {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Only slots 3 and 4 come from view ids; the constructor casts slots 0 to 4, so these indices
     * must line up with those casts.
     */
    private static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.linearLayout2, 3);
        sViewIds.put(R.id.tabLayout, 4);
    }

    private final LinearLayout linearLayout;

    /**
     * Starts with every bit set, so a pass is pending from construction.
     */
    private long dirtyFlags = -1L;

    private final CompoundButton.OnCheckedChangeListener switchListener;

    public MarketplaceBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count, covering indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewIds));
    }

    private MarketplaceBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // One local field: slot 0 is the marketplaces LiveData that onFieldChange handles.
        super(bindingComponent, root, 1,
                (LinearLayout) os[3],
                (SwitchCompat) os[1],
                (TabLayout) os[4],
                (ViewPager2) os[2]);
        linearLayout = (LinearLayout) os[0];
        linearLayout.setTag(null);
        switchButton.setTag(null);
        viewPager.setTag(null);
        setRootTag(root);

        // Source id 1. onItemChecked ignores it because this is the only listener.
        switchListener = new ItemCheckedChangeListener(this, 1);
        // Sets the flags to 0x8, so the first pass attaches the switch listener, reads the search
        // result and binds the pager.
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
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the marketplaces LiveData; other ids report no change.
                return onMarketplacesChanged((LiveData<List<Marketplace>>) object, fieldId);
        }
        return false;
    }

    private boolean onMarketplacesChanged(LiveData<List<Marketplace>> marketplacesLiveData, int fieldId) {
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
        // Id 2 is the switch handler and id 4 the view model; anything else returns false.
        if (2 == variableId) {
            setSwitchHandler((RefreshListener) variable);
        } else if (4 == variableId) {
            setMarketplaceViewModel((MarketplaceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSwitchHandler(RefreshListener switchHandler) {
        // Sets bit 0x2, which no step in executeBindings tests. A new handler still takes effect
        // because onItemChecked reads switchHandler at toggle time.
        this.switchHandler = switchHandler;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setMarketplaceViewModel(MarketplaceViewModel marketplaceViewModel) {
        this.marketplaceViewModel = marketplaceViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onItemChecked(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // The handler is copied to a local so the null check and the call see the same object;
        // with no handler the toggle does nothing.
        final RefreshListener handler = switchHandler;
        if ((handler != null)) {
            handler.onRefresh(callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MarketplaceViewModel marketplaceViewModel = this.marketplaceViewModel;
        java.util.List<Marketplace> marketplacesValue = null;
        com.gallemex.barcodescannerforebay.data.ScanItem marketplaceViewModelSearchResult = null;
        androidx.lifecycle.LiveData<java.util.List<com.gallemex.barcodescannerforebay.data.Marketplace>> marketplacesLiveData = null;

        // 0xd is bits 0x1, 0x4 and 0x8, so a new emission, a new model or a full invalidation
        // reloads the list. After setMarketplaceViewModel the flags are 0x4; both 0x4 & 0xd and
        // 0x4 & 0xc are nonzero, so the list and the search result are both read.
        if ((dirtyFlags & 0xdL) != 0) {
            if (marketplaceViewModel != null) {
                marketplacesLiveData = marketplaceViewModel.getMarketplaces();
            }
            // Re-registering slot 0 moves the observer to the current model's LiveData, or drops
            // it when there is no model.
            updateLiveDataRegistration(0, marketplacesLiveData);

            if (marketplacesLiveData != null) {
                marketplacesValue = marketplacesLiveData.getValue();
            }
            // 0xc is 0x4 or 0x8, so the search result is read only when the model changed or on a
            // full invalidation, not on a list emission alone.
            if ((dirtyFlags & 0xcL) != 0 && marketplaceViewModel != null) {
                marketplaceViewModelSearchResult = marketplaceViewModel.getSearchResult();
            }
        }
        // With a null model the visibility adapter receives null.
        if ((dirtyFlags & 0xcL) != 0) {
            MarketplaceBindingAdapters.bindSwitchVisibility(this.switchButton, marketplaceViewModelSearchResult);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full invalidation; the second listener argument
            // is null.
            CompoundButtonBindingAdapter.setListeners(this.switchButton, switchListener, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The pager receives the list, which is null until the LiveData has a value or when
            // there is no model.
            MarketplaceBindingAdapters.bindMarketplaces(this.viewPager, marketplacesValue);
        }
    }

}
