/*
 * Abstract base for the toolbar layout bindings. It holds the views those layouts share as public
 * final fields, plus the bindable EditItemViewModel. Subclasses pass in the views mapped from
 * their own layout. appBar and collapsingToolbar can be null, because ToolbarContentBinding passes
 * null for both, so callers must check them. Each subclass decides whether setViewModel schedules
 * a rebind.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.gallemex.barcodescannerforebay.viewedititem.EditItemViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final MaterialCardView cardView;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final FrameLayout contentFrame;
    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;

    /**
     * Set through id 4 in the subclasses' setVariable and read by them in executeBindings.
     */
    @Bindable
    protected EditItemViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers, such as 1 for the
     * item LiveData, or 0 when nothing is observed.
     */
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, MaterialCardView cardView, CollapsingToolbarLayout collapsingToolbar, FrameLayout contentFrame, CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.cardView = cardView;
        this.collapsingToolbar = collapsingToolbar;
        this.contentFrame = contentFrame;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(EditItemViewModel viewModel);
}
