/*
 * Hosts the scanned-item list. It inflates the layout, wires the shared ItemListViewModel into the
 * binding and sets up the toolbar, the navigation drawer and an ItemsFragment in contentFrame,
 * then observes view-model events. Purchase state updates the drawer, the site-select event shows
 * SiteSelectDialog, the open-item event starts the editor and the scan event starts the scanner.
 * Activity results go to the billing processor first, to super only if billing did not handle
 * them, and to the view model in every case. The view model is scoped to this activity, so
 * ItemsFragment gets the same instance through obtainViewModel.
 */
package com.gallemex.barcodescannerforebay.items;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.base.BaseActivity;
import com.gallemex.barcodescannerforebay.binding.ActivityItemsBinding;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.FragmentUtils;
import com.gallemex.barcodescannerforebay.dialogs.ActivityThemer;
import com.gallemex.barcodescannerforebay.dialogs.SiteSelectDialog;
import com.gallemex.barcodescannerforebay.scan.ScanActivity;
import com.gallemex.barcodescannerforebay.settings.SettingsActivity;
import com.gallemex.barcodescannerforebay.statistics.StatisticsActivity;
import com.gallemex.barcodescannerforebay.view.ActivityMarker;
import com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivity;
import com.gallemex.pricecomparisonforamazonebay.R;

public class ItemsActivity extends BaseActivity<ActivityItemsBinding, ItemListViewModel> implements ActivityMarker {

    /**
     * Assigned in setupDrawer; the drawer menu listener closes it and the home button opens it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Set in setupDrawer and passed to applyPurchaseState, so billing observation must start after
     * setupDrawer.
     */
    private NavigationView navigationView;

    private void setupNavigationView(NavigationView navigationView) {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Entries without a case are still checked and still close the drawer, and true is
                // returned for all of them so the entry shows as selected.
                switch (item.getItemId()) {
                    case R.id.purchase_adfree_navigation_menu_item:
                        launchPurchase("adfree_001");
                        break;
                    case R.id.settings_navigation_menu_item:
                        Intent intent = new Intent(ItemsActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.statistics_navigation_menu_item:
                        Intent startStats = new Intent(ItemsActivity.this, StatisticsActivity.class);
                        startActivity(startStats);
                        break;
                }

                item.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    private void setupDrawer() {
        drawerLayout = binding.drawerLayout;
        drawerLayout.setStatusBarBackground(R.color.colorPrimaryDark);
        navigationView = binding.navView;
        // When the binding has no nav view, no menu listener is installed.
        if (navigationView != null) {
            setupNavigationView(navigationView);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar is non-null once setSupportActionBar has received the toolbar; the
        // menu icon set as home indicator is the button that onOptionsItemSelected answers by
        // opening the drawer.
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void setupFragment() {
        // Set the fragment initially.
        ItemsFragment itemFragment = (ItemsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // After recreation the fragment manager restores the fragment into contentFrame, so a new
        // one is added only when none is found, which avoids two stacked lists.
        if (itemFragment == null) {
            // Create the fragment
            itemFragment = ItemsFragment.newInstance();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), itemFragment, R.id.contentFrame);
        }
    }

    private void observeBilling() {
        viewModel.getBillingProcessor().getPurchaseState().observe(this, new Observer<MyBillingProcessor.PurchaseState>()
        {
            @Override
            public void onChanged(@Nullable MyBillingProcessor.PurchaseState purchaseState) {
                Log.d(MainApplication.getLoggingTag(getClass()), "itemsact");
                applyPurchaseState(purchaseState, navigationView);
            }
        });
    }

    private void observeSiteDialog() {

        viewModel.getSiteSelectDialogEvent().observe(this, new Observer<Event<Object>>() {
            @Override
            public void onChanged(@Nullable Event<Object> event)
            {
                // Only non-null content shows the dialog; the tag names it in the fragment
                // manager.
                if (event.getContent() != null) {
                    SiteSelectDialog dialog = SiteSelectDialog.newInstance();
                    dialog.show(getSupportFragmentManager(), "siteSelectDialog");
                }
            }
        });

    }

    public void openEditor(String itemId) {
        Intent intent = new Intent(this, AddEditItemActivity.class);
        intent.putExtra("EXTRA_EDIT_TASK_ID", itemId);
        // Request code 1 marks editor results for viewModel.handleActivityResult.
        startActivityForResult(intent, 1);
    }

    public void openScanner() {
        Intent intent = new Intent(this, ScanActivity.class);
        // Request code 100 marks scanner results; like editor results, they reach
        // viewModel.handleActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look; when it handles the result, super is skipped, but the view
        // model is still called.
        if( !viewModel.getBillingProcessor().getBillingProcessor().handleActivityResult(requestCode, resultCode, data) )
        {
            super.onActivityResult( requestCode, resultCode, data );
        }
        viewModel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentLayout must come first, because binding is used by the setup steps below.
        setContentLayout(R.layout.items_act);

        // The view model must exist before attach, setViewModel and the observers below use it.
        viewModel = obtainViewModel(this);

        viewModel.attach(this);
        binding.setViewModel(viewModel);
        // With a lifecycle owner, the binding observes LiveData expressions and updates the views
        // itself.
        binding.setLifecycleOwner(this);

        // Set up the toolbar.
        setupToolbar();

        // Set up the navigation drawer.
        setupDrawer();

        setupFragment();

        // Registered after setupDrawer so that navigationView is already set when a purchase state
        // arrives.
        observeBilling();
        observeSiteDialog();

        viewModel.getOpenItemEvent().observe(this, new Observer<Event<String>>() {

            @Override
            public void onChanged(@Nullable Event<String> event) {
                String id = event.getContent();
                // A null id means there is no item to open.
                if (id != null) {
                    openEditor(id);
                }
            }
        });

        viewModel.getScanBarcodeEvent().observe(this, new Observer<Event<Object>>() {

            @Override
            public void onChanged(@Nullable Event<Object> event) {

                Log.d(MainApplication.getLoggingTag(getClass()), "getScanBarcodeEvent - onChanged");

                if (event.getContent() != null) {
                    openScanner();
                }
            }
        });

        new ActivityThemer().attachTo(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button, shown as the menu icon, opens the drawer from the start edge;
                // other items go to super.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static ItemListViewModel obtainViewModel(FragmentActivity activity) {

        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // The provider is keyed to the activity, so every caller passing the same activity gets
        // one shared ItemListViewModel built by ViewModelFactory.
        return new ViewModelProvider(activity, factory).get(ItemListViewModel.class);
    }
}
