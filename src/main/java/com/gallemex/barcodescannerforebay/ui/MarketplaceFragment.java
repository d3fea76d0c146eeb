/*
 * Shows one marketplace page inside a ViewPager2. The Marketplace arrives as a parcelable argument
 * and is loaded into a WebView with JavaScript and DOM storage enabled, and the user can also open
 * it in an outside app. The fragment shares the activity-scoped MarketplaceViewModel with the
 * other pages and with MarketplacesFragment, and opens any URL posted to its urlEvent through an
 * ACTION_VIEW intent. onCreateView must read the argument before setupWebView, which needs the
 * marketplace for both the web client and the first load.
 */
package com.gallemex.barcodescannerforebay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.binding.ViewPagerItemBinding;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.pricecomparisonforamazonebay.R;

public class MarketplaceFragment extends Fragment {

    private MarketplaceViewModel viewModel;
    private ViewPagerItemBinding binding;
    private Marketplace marketplace;
    private MarketplaceWebViewClient webClient;

    /**
     * This reads marketplace only when the click happens, so it sees the value set in
     * onCreateView. If no installed app resolves the intent, a message goes through the view model
     * instead of starting an activity.
     */
    private final OpenLinkListener openLinkListener = new OpenLinkListener() {
        @Override
        public void onOpen() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketplace.getUrl()));
            if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                viewModel.showMessage("No application available to handle action");
            }
        }
    };

    public MarketplaceFragment() {
        // Requires empty public constructor
    }

    /**
     * Passing the marketplace through arguments lets it be read again when the system recreates
     * the fragment with the empty constructor.
     */
    public static MarketplaceFragment newInstance(Marketplace marketplace) {
        MarketplaceFragment marketplaceFragment = new MarketplaceFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_MARKETPLACE", marketplace);
        marketplaceFragment.setArguments(arguments);
        return marketplaceFragment;
    }

    public static MarketplaceViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // Scoping to the activity returns the same MarketplaceViewModel instance for every page
        // and for MarketplacesFragment, since they all ask the activity's store for the same
        // class.
        return new ViewModelProvider(activity, factory).get(MarketplaceViewModel.class);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The client takes the view model so that intercepted links can be posted back on
        // urlEvent.
        webClient = new MarketplaceWebViewClient(viewModel, marketplace, viewModel.getCountryPreferences());
        binding.webView.setWebViewClient(webClient);
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.loadUrl(marketplace.getUrl());
    }

    private void observeUrls() {
        // Every page observes the same urlEvent, so one posted link reaches each live page's
        // observer; null content is skipped.
        viewModel.getUrlEvent().observe(getViewLifecycleOwner(), new Observer<Event<String>>() {

            @Override
            public void onChanged(Event<String> event) {
                String url = event.getContent();
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Log.d(MainApplication.getLoggingTag(getClass()), "No Intent available to handle action");
                        viewModel.showMessage("No Intent available to handle action");
                    }
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.viewpager_item, container, false);

        binding = ViewPagerItemBinding.bind(root);

        viewModel = obtainViewModel(requireActivity());

        // Using the view lifecycle makes bound LiveData stop updating the layout once the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.setClickHandler(openLinkListener);

        marketplace = getArguments().getParcelable("EXTRA_MARKETPLACE");

        setHasOptionsMenu(false);

        observeUrls();
        setupWebView();

        return binding.getRoot();
    }
}
