/*
 * Binds one view pager page: a chip inside a constraint layout, and a web view. Its one live
 * behaviour is the chip click. A listener built in the constructor routes the click to
 * onItemClick, which calls the current OpenLinkListener. The view model and web view client
 * setters only store their values. executeBindings attaches the click listener only on the
 * full-invalidation bit 0x8, which invalidateAll sets.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.gallemex.barcodescannerforebay.ui.listener.ItemClickListener;
import com.gallemex.barcodescannerforebay.ui.MarketplaceWebViewClient;
import com.gallemex.barcodescannerforebay.ui.MarketplaceViewModel;
import com.gallemex.barcodescannerforebay.ui.OpenLinkListener;
import com.gallemex.pricecomparisonforamazonebay.R;

public class ViewPagerItemBindingImpl extends ViewPagerItemBinding implements ItemClickListener.OnItemClickListener {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Only the web view, slot 2, comes from a view id; slots 0 and 1 are the root layout and the
     * chip.
     */
    private static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.webview, 2);
    }

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener clickListener;

    /**
     * -1 keeps a pass pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ViewPagerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots, indices 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewIds));
    }

    private ViewPagerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields, since nothing is observed.
        super(bindingComponent, root, 0, (Chip) bindings[1],
                (WebView) bindings[2]);
        this.chip.setTag(null);

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);

        // Source id 1. onItemClick ignores both it and the clicked view.
        clickListener = new ItemClickListener(this, 1);
        // Setting 0x8 makes the first pass attach the chip listener.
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
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 5, 2 and 4 map to the web view client, the click handler and the view model. Any other id
        // returns false.
        if (5 == variableId) {
            setWebViewClient((MarketplaceWebViewClient) variable);
        } else if (2 == variableId) {
            setClickHandler((OpenLinkListener) variable);
        } else if (4 == variableId) {
            setViewModel((MarketplaceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickHandler(OpenLinkListener clickHandler) {
        // Sets 0x2 and requests a rebind, although executeBindings only acts on 0x8. The new
        // handler still applies because onItemClick reads the field at click time.
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MarketplaceViewModel viewModel) {
        // Stored only: no dirty bit, no notification and no rebind, and executeBindings does not
        // read it.
        this.viewModel = viewModel;
    }

    public void setWebViewClient(MarketplaceWebViewClient webViewClient) {
        // Stored only, in the same way; executeBindings does not read this field.
        this.webViewClient = webViewClient;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // A local copy keeps the check and the call on the same object; a null handler makes the
        // click a no-op.
        final OpenLinkListener handler = clickHandler;
        if ((handler != null)) {
            handler.onOpen();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full invalidation reattaches the listener. Handler changes need no reattachment
        // because the listener reads the field on each click.
        if ((dirtyFlags & 0x8L) != 0) {
            this.chip.setOnClickListener(clickListener);
        }
    }
}
