/*
 * Controls navigation inside a marketplace WebView. Until the first page finishes, every
 * navigation stays in the WebView. After that, a clicked link is rewritten with the marketplace's
 * LinkBuilder follow link and posted on the view model's urlEvent, where MarketplaceFragment opens
 * it outside the app.
 */
package com.gallemex.barcodescannerforebay.ui;

import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.url.LinkBuilder;
import com.gallemex.barcodescannerforebay.url.LinkBuilderFactory;

public class MarketplaceWebViewClient extends WebViewClient {

    private boolean pageLoaded;
    private MarketplaceViewModel viewModel;
    private Marketplace marketplace;
    private CountryPreferences countryPreferences;

    MarketplaceWebViewClient(MarketplaceViewModel viewModel, Marketplace marketplace, CountryPreferences countryPreferences) {
        this.pageLoaded = false;
        this.viewModel = viewModel;
        this.marketplace = marketplace;
        this.countryPreferences = countryPreferences;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // WebResourceError.getDescription exists only from API 23, so older devices log nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(MainApplication.getLoggingTag(MarketplaceWebViewClient.class), "CustomWebViewClient.onReceivedError. Description: " + error.getDescription().toString());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // On the EBAY page only item links containing /itm/ are taken out of the WebView; any
        // other eBay link loads in place.
        if (marketplace.getName().equals(Marketplace.Kind.EBAY.name())) {
            if (!url.contains("/itm/")) {
                return false;
            }
        }
        // pageLoaded stays false during the initial load and its redirects, so those stay in the
        // WebView.
        if (pageLoaded) {
            LinkBuilder linkBuilder = LinkBuilderFactory.getInstance(countryPreferences).createLinkBuilder(marketplace);
            String followUrl = linkBuilder.buildFollowLink(url, true);
            viewModel.getUrlEvent().setValue(new Event<>(followUrl));
            // Returning true cancels the load in the WebView and leaves the opening to the
            // urlEvent observer.
            return true;
        }
        return false;
    }

}
