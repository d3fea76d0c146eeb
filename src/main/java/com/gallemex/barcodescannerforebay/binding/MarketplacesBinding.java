/*
 * Abstract base for the binding of the viewpager_frag layout. It holds that layout's four views as
 * public final fields and two bindable variables, a RefreshListener and a MarketplaceViewModel.
 * Their setters are left to the concrete subclass, which tracks changes. bind resolves the binding
 * for an existing view.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.barcodescannerforebay.ui.MarketplaceViewModel;
import com.gallemex.barcodescannerforebay.ui.RefreshListener;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Base for MarketplaceBinding, the binding of viewpager_frag.
 */
public abstract class MarketplacesBinding extends ViewDataBinding {

    public final LinearLayout linearLayout2;

    public final SwitchCompat switchButton;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    @Bindable
    protected RefreshListener switchHandler;

    @Bindable
    protected MarketplaceViewModel marketplaceViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass watches.
     */
    protected MarketplacesBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout2, SwitchCompat switchButton, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout2 = linearLayout2;
        this.switchButton = switchButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setSwitchHandler(RefreshListener switchHandler);

    public abstract void setMarketplaceViewModel(MarketplaceViewModel marketplaceViewModel);

    /**
     * The view must be the root of viewpager_frag.
     */
    public static MarketplacesBinding bind(View view) {
        // Uses the default binding component and narrows the result to this type.
        return (MarketplacesBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.viewpager_frag);
    }
}
