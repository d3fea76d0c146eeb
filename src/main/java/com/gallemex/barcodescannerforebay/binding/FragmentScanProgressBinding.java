/*
 * Wraps api_frag so callers can reach its StateProgressBar through the progressBar field.
 * setVariable refuses every id and onFieldChange observes nothing. The one bit that invalidateAll
 * sets in the constructor is therefore the only pending work, and the first executeBindings clears
 * it.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of api_frag. Nothing is bound, so executeBindings only clears the flags.
 */
public class FragmentScanProgressBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewIds;

    static {
        // The progress bar sits at index 1. Index 0 is the root.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.progressBar, 1);
    }

    public final StateProgressBar progressBar;

    private long dirtyFlags = -1L;

    public FragmentScanProgressBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills two slots: the root, and progressBar found by its id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                sIncludes, sViewIds));
    }

    private FragmentScanProgressBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0);
        progressBar = (StateProgressBar) os[1];
        ((FrameLayout) os[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentScanProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates api_frag with the default component and returns its binding; the root is
        // attached to the parent only when attachToRoot is true.
        return ViewDataBinding.<FragmentScanProgressBinding>inflateInternal(inflater, R.layout.api_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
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
            // The value only has to be nonzero, so that hasPendingBindings reports work until the
            // pass runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables in the layout, every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
