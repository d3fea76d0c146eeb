/*
 * Holds the views and view model that both items_act bindings share, so the activity can work with
 * either variant through one type. Each concrete subclass passes its found views into the
 * protected constructor, and these fields do not change after that.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.gallemex.barcodescannerforebay.items.ItemListViewModel;

/**
 * Shared base for ItemsActBinding and ItemsActSw480dpBinding, the bindings of the two items_act
 * variants.
 */
public abstract class ActivityItemsBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final DrawerLayout drawerLayout;
    public final ExtendedFloatingActionButton fabScanItem;
    public final NavigationView navView;
    public final SimpleSearchView searchView;
    public final Toolbar toolbar;

    @Bindable
    protected ItemListViewModel viewModel;

    protected ActivityItemsBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentFrame, DrawerLayout drawerLayout, ExtendedFloatingActionButton fabScanItem, NavigationView navView, SimpleSearchView searchView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.fabScanItem = fabScanItem;
        this.navView = navView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    /**
     * Left abstract because only the concrete variant knows its own views and dirty bits.
     */
    public abstract void setViewModel(ItemListViewModel viewModel);
}
