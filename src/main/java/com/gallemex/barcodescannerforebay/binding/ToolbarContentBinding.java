/*
 * Binds a plain toolbar layout that has a card and a content frame but no app bar, collapsing
 * toolbar or image. It stores the view model passed to it but binds nothing from it: setViewModel
 * only assigns the field, onFieldChange reports no change, and executeBindings only clears the
 * dirty flags. The flags exist so that hasPendingBindings reports true until the first pass after
 * construction.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.gallemex.barcodescannerforebay.viewedititem.EditItemViewModel;
import com.gallemex.pricecomparisonforamazonebay.R;

public class ToolbarContentBinding extends ToolbarBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewIds;

    static {
        // Slots 1 to 3 come from these ids, and slot 0 is the root coordinator layout; mapBindings
        // is given 4 slots.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.toolbar, 1);
        sViewIds.put(R.id.cardview, 2);
        sViewIds.put(R.id.contentFrame, 3);
    }

    private long dirtyFlags = -1L;

    public ToolbarContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewIds));
    }

    private ToolbarContentBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Zero local fields, since nothing is observed; appBar and collapsingToolbar are passed as
        // null because this layout has neither view.
        super(bindingComponent, root, 0, null, (MaterialCardView) os[2],
                null,
                (FrameLayout) os[3],
                (CoordinatorLayout) os[0],
                (Toolbar) os[1]);

        coordinatorLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests a pass, whose only effect is to clear them.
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
        // Id 4 stores the view model; any other id returns false.
        if (4 == variableId) {
            setViewModel((EditItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(EditItemViewModel viewModel) {
        // No dirty bit is set and no listener is notified, so replacing the model does not
        // schedule a rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags turns hasPendingBindings false; no view is touched.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
