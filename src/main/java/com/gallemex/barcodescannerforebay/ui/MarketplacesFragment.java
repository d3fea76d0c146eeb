/*
 * Hosts the marketplace pager. It binds the shared MarketplaceViewModel, builds a ViewPager2 with
 * an initially empty MarketplacePagerAdapter, links the pager to a TabLayout, and asks the view
 * model to load the scan item named by its arguments. onCreateView creates the view model before
 * onActivityCreated calls requestLoad, so the load finds it set. The refresh switch rebuilds the
 * marketplace links through RefreshListener.
 */
package com.gallemex.barcodescannerforebay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.binding.MarketplacesBinding;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;

public class MarketplacesFragment extends Fragment {

    private MarketplacePagerAdapter adapter;
    private ViewPager2 pager;
    private MarketplaceViewModel viewModel;
    private MarketplacesBinding binding;

    /**
     * The boolean is passed on unchanged; true makes buildMarketplaces search for the scanned term
     * instead of the response title.
     */
    private final RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh(boolean onResume) {
            viewModel.buildMarketplaces(onResume);
        }
    };

    private void requestLoad() {
        if (getArguments() != null) {
            // Without arguments the load runs with a null EAN, and load's own guards decide
            // whether it runs at all.
            String ean = getArguments().getString("EXTRA_EDIT_TASK_ID");
            viewModel.load(ean);
        } else {
            viewModel.load(null);
        }
    }

    public MarketplacesFragment() {
        // Requires empty public constructor
    }

    public static MarketplacesFragment newInstance() {
        return new MarketplacesFragment();
    }

    public static MarketplaceViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity, factory).get(MarketplaceViewModel.class);
    }

    private void setupPager() {
        pager = binding.viewPager;
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        pager.setUserInputEnabled(false);
        // The adapter starts empty and is filled later through setMarketplaces.
        adapter = new MarketplacePagerAdapter(this, new ArrayList<>(0), viewModel);
        pager.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.viewpager_frag, container, false);
        binding = MarketplacesBinding.bind(root);
        viewModel = obtainViewModel(requireActivity());
        binding.setMarketplaceViewModel(viewModel);
        binding.setSwitchHandler(refreshListener);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        setHasOptionsMenu(false);
        setupPager();

        // link the TabLayout and the ViewPager2 together
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // With more than one marketplace, each tab gets its name and the AMAZONEBAY page,
                // if present, is selected without animation. With one or none the tab strip is
                // hidden, and with no list yet the tabs stay unlabeled.
                if (viewModel.getMarketplaces().getValue() != null) {
                    if (viewModel.getMarketplaces().getValue().size() > 1) {
                        tab.setText(viewModel.getMarketplaces().getValue().get(position).getName());

                        if (viewModel.getMarketplaces().getValue().get(position).getName()
                                .equals("AMAZONEBAY")) {
                            binding.viewPager.setCurrentItem(position, false);
                        }
                    } else {
                        binding.tabLayout.setVisibility(View.GONE);
                    }

                }

            }
        });

        if (viewModel.getMarketplaces().getValue() != null) {
            // This keeps every page alive so switching tabs does not reload the WebViews; it is
            // applied only if the list already exists when the view is built.
            binding.viewPager.setOffscreenPageLimit(viewModel.getMarketplaces().getValue().size());
        }

        tabLayoutMediator.attach();
        return binding.getRoot();
    }

}
