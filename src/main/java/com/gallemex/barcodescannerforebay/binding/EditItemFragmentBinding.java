/*
 * Gives code the container of additem_frag and a slot for an EditItemViewModel; no view is driven
 * by data. Because setViewModel neither sets dirty bits nor requests a rebind, the only pending
 * work is the bit that invalidateAll sets in the constructor, and the first executeBindings clears
 * it.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gallemex.barcodescannerforebay.viewedititem.EditItemViewModel;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of additem_frag. The view model is stored only, since nothing in the layout reads it.
 */
public class EditItemFragmentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewIds;

    static {
        // The marketplaces container sits at index 1. Index 0 is the root.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.fragment_container, 1);
    }

    public final FrameLayout fragmentContainer;

    private EditItemViewModel viewModel;

    private long dirtyFlags = -1L;

    public EditItemFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                sIncludes, sViewIds));
    }

    private EditItemFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0);
        fragmentContainer = (FrameLayout) os[1];
        ((FrameLayout) os[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The view must be the root of additem_frag.
     */
    public static EditItemFragmentBinding bind(View view) {
        // Passes the default component and the additem_frag layout id to the library's bind, which
        // returns the binding for that view.
        return (EditItemFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.additem_frag);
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
            dirtyFlags = 2;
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
        // Only id 4 is accepted; any other id returns false.
        if (4 == variableId) {
            setViewModel((EditItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(EditItemViewModel viewModel) {
        // Storing a new view model schedules no rebind and leaves hasPendingBindings unchanged.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so the pass only marks the binding clean.
            this.dirtyFlags = 0;
        }
    }
}
