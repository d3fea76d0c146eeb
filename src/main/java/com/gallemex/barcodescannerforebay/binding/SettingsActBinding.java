/*
 * Binds the settings_act layout, which has no variables or observed fields. The constructor maps
 * three views, keeps the toolbar and content frame as public fields and clears the root's tag.
 * Each pass only resets the flags.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of settings_act. Nothing is bound, so executeBindings only clears the flags.
 */
public class SettingsActBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * The toolbar and content frame are found by id, not by binding tag.
     */
    private static final SparseIntArray sViewIds;

    static {
        // Views indexed by id sit at 1 and 2. Index 0 is the root.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.toolbar, 1);
        sViewIds.put(R.id.contentFrame, 2);
    }

    public final FrameLayout contentFrame;

    public final Toolbar toolbar;

    /**
     * All bits set until the constructor's invalidateAll sets the flags to 1.
     */
    private long dirtyFlags = -1L;

    public SettingsActBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the view array: the root plus two views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewIds));
    }

    private SettingsActBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // 0 observed fields, so onFieldChange is never given a field to report.
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) os[1];
        contentFrame = (FrameLayout) os[2];
        ((LinearLayout) os[0]).setTag(null);
        setRootTag(root);
        // Requests the first pass, which only clears the flags.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
