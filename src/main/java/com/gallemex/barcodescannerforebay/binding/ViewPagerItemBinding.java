/*
 * Abstract base for the view pager page binding. It holds the chip, the web view and three
 * bindable inputs: a click handler, a marketplace view model and a web view client. The static
 * bind methods attach a binding to a view already inflated from R.layout.viewpager_item; the
 * one-argument form uses the default binding component.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.gallemex.barcodescannerforebay.ui.MarketplaceWebViewClient;
import com.gallemex.barcodescannerforebay.ui.MarketplaceViewModel;
import com.gallemex.barcodescannerforebay.ui.OpenLinkListener;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Base for ViewPagerItemBindingImpl. webViewClient has no abstract setter here; only the
 * implementation's setWebViewClient sets it.
 */
public abstract class ViewPagerItemBinding extends ViewDataBinding {

    public final Chip chip;

    public final WebView webView;

    /**
     * Read when the chip is clicked, not during the binding pass.
     */
    @Bindable
    protected OpenLinkListener clickHandler;

    @Bindable
    protected MarketplaceViewModel viewModel;

    @Bindable
    protected MarketplaceWebViewClient webViewClient;

    protected ViewPagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Chip chip, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chip = chip;
        this.webView = webView;
    }

    public abstract void setClickHandler(OpenLinkListener openLinkListener);

    public abstract void setViewModel(MarketplaceViewModel marketplaceViewModel);

    /**
     * Delegates with DataBindingUtil's default component; the view must come from the
     * viewpager_item layout for the cast below to hold.
     */
    public static ViewPagerItemBinding bind(View view) {
        return bind( view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewPagerItemBinding bind(View view, Object component) {
        // The cast relies on the layout id resolving to this binding type.
        return (ViewPagerItemBinding)bind(component, view, R.layout.viewpager_item);
    }
}
