package com.gallemex.barcodescannerforebay.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout-sw480dp/items_act. That variant holds the same views at the same indices as
 * the default one, so it binds them the same way.
 */
public class ItemsActSw480dpBinding extends ItemsActBinding {

    public ItemsActSw480dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
