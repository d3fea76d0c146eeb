/*
 * Binds the scan screen's layout to a ScanViewModel and a flash click listener: the view model
 * decides whether the flash button shows, and clicks on that button go to whichever listener is
 * current. Setters record what changed as bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and touches only the views they concern. The
 * constructor calls invalidateAll last, so the first pass sets both the visibility and the click
 * listener.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallemex.barcodescannerforebay.scan.ClickListener;
import com.gallemex.barcodescannerforebay.scan.ScanViewModel;
import com.gallemex.barcodescannerforebay.ui.listener.ItemClickListener;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of scan_act. Dirty bits are 0x1 for a new view model, 0x2 for a new flash listener and
 * 0x4 for a full invalidate.
 */
public class ActivityScanBinding extends ViewDataBinding implements ItemClickListener.OnItemClickListener {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewIds;

    static {
        // Views indexed by id sit at 2 and 3. Index 0 is the root and index 1 the flash button.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.toolbar, 2);
        sViewIds.put(R.id.contentFrame, 3);
    }

    public final FrameLayout contentFrame;

    public final Button flashButton;

    public final Toolbar toolbar;

    private final LinearLayout rootLayout;

    private ScanViewModel viewModel;

    private ClickListener flashClickListener;

    private final View.OnClickListener flashButtonListener;

    private long dirtyFlags = -1L;

    public ActivityScanBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into four slots: tagged views go to their tag index, and
        // the views listed in sViewIds go to their mapped index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewIds));
    }

    private ActivityScanBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0);
        // The casts fix the layout's shape: the root must be a LinearLayout and slot 1 a Button,
        // or construction throws ClassCastException.
        rootLayout = (LinearLayout) os[0];
        flashButton = (Button) os[1];
        toolbar = (Toolbar) os[2];
        contentFrame = (FrameLayout) os[3];
        // mapBindings has already read the binding tags, so they are cleared from the views.
        rootLayout.setTag(null);
        flashButton.setTag(null);
        setRootTag(root);

        // Source id 1, the flash button.
        flashButtonListener = new ItemClickListener(this, 1);
        // Replaces the -1 start value with the full-invalidate bit, so the first pass sets both
        // the visibility and the click listener.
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids other than 4 and 2 return false, which tells the caller this binding has no such
        // variable.
        if (4 == variableId) {
            setViewModel((ScanViewModel) variable);
        } else if (2 == variableId) {
            setFlashClickListener((ClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ScanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setFlashClickListener(ClickListener flashClickListener) {
        this.flashClickListener = flashClickListener;
        synchronized (this) {
            // The listener is read on each click, so a new one works without rebinding.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Read into a local once, so a setter running meanwhile cannot swap it between the null
        // check and the call.
        final ClickListener handler = flashClickListener;
        if ((handler != null)) {
            handler.onClick(callbackArg_0);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means bits set during this pass stay
            // for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ScanViewModel viewModel = this.viewModel;
        boolean viewModelHasFlash = false;

        // Example: after only setViewModel the flags are 0x1, so visibility is recomputed but the
        // click listener is not attached again; a flash listener change alone (0x2) matches
        // neither test.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                viewModelHasFlash = viewModel.hasFlash();
            }
            // The button shows only on a device with a camera flash.
            this.flashButton.setVisibility(viewModelHasFlash ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.flashButton.setOnClickListener(flashButtonListener);
        }
    }
}
