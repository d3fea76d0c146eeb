/*
 * Hosts the statistics screen. onCreate sets the items_act layout, gets the StatisticsViewModel
 * through ViewModelFactory, sets up the toolbar and drawer, hides the scan button, adds a
 * StatisticsFragment to contentFrame if none is there, and observes the billing purchase state.
 * The fragment calls obtainViewModel with this same activity, so both use one ViewModel instance
 * scoped to the activity. drawerLayout is assigned in setupDrawer and read by both the drawer item
 * listener and the home action, so setupDrawer must run before either can fire.
 */
package com.gallemex.barcodescannerforebay.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.base.BaseActivity;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.binding.ItemsActBinding;
import com.gallemex.barcodescannerforebay.core.FragmentUtils;
import com.gallemex.barcodescannerforebay.settings.SettingsActivity;
import com.gallemex.barcodescannerforebay.view.ActivityMarker;
import com.gallemex.pricecomparisonforamazonebay.R;

public class StatisticsActivity extends BaseActivity<ItemsActBinding, StatisticsViewModel>
        implements ActivityMarker {

    /**
     * Assigned in setupDrawer; read by the navigation listener and by onOptionsItemSelected to
     * open and close the drawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * Stays null when the layout has no nav_view; it is still passed to applyPurchaseState on
     * every purchase-state change.
     */
    private NavigationView navigationView;

    /**
     * The shared items_act layout contains a scan button; GONE removes it from this screen and
     * also frees its space.
     */
    private void hideScanButton() {
        ExtendedFloatingActionButton fabScanItem = findViewById(R.id.fab_scan_item);
        fabScanItem.setVisibility(View.GONE);
    }

    private void setupNavigationDrawer(NavigationView navView) {
        // Every selection, including an id matched by no case, is marked checked, closes the
        // drawer and is reported as handled.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.list_navigation_menu_item:
                        // Returns to the parent activity declared for this one and finishes this
                        // screen.
                        NavUtils.navigateUpFromSameTask(StatisticsActivity.this);
                        break;
                    case R.id.purchase_adfree_navigation_menu_item:
                        // Passes the product id adfree_001 to launchPurchase from BaseActivity.
                        launchPurchase("adfree_001");
                        break;
                    case R.id.settings_navigation_menu_item:
                        Intent intent = new Intent(StatisticsActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        break;
                }
                item.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.setStatusBarBackground(R.color.colorPrimaryDark);

        // Set up the navigation drawer.
        navigationView = findViewById(R.id.nav_view);
        // findViewById returns null when the layout has no nav_view; in that case no item listener
        // is installed.
        if (navigationView != null) {
            setupNavigationDrawer(navigationView);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar ran just before; the
        // menu icon replaces the up arrow, and onOptionsItemSelected makes that button open the
        // drawer.
        ab.setTitle(R.string.drawer_actions_statistics_title);
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reuses a fragment already in contentFrame, such as one the FragmentManager restores after
     * recreation, so a second copy is never added.
     */
    private StatisticsFragment addStatisticsFragment() {
        StatisticsFragment statisticsFragment =
                (StatisticsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == statisticsFragment) {
            // Create the fragment
            statisticsFragment = StatisticsFragment.newInstance();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), statisticsFragment, R.id.contentFrame);
        }

        return statisticsFragment;
    }

    /**
     * The observer is bound to this activity's lifecycle; each new state is handed, together with
     * navigationView, to applyPurchaseState in BaseActivity.
     */
    private void observeBilling() {
        viewModel.getBillingProcessor().getPurchaseState().observe(this,
                new Observer<MyBillingProcessor.PurchaseState>() {
            @Override
            public void onChanged(MyBillingProcessor.PurchaseState purchaseState) {
                Log.d(MainApplication.getLoggingTag(getClass()), "statisticsactiv");

                applyPurchaseState(purchaseState, navigationView);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setupToolbar, setupDrawer and hideScanButton, which look up views in
        // this layout.
        setContentLayout(R.layout.items_act);

        // viewModel must be set before observeBilling dereferences it.
        viewModel = obtainViewModel(this);
        viewModel.attach(this);

        setupToolbar();
        setupDrawer();
        hideScanButton();

        addStatisticsFragment();

        observeBilling();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the drawer from the start edge instead of navigating up.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so the fragment can reach the same ViewModel instance through requireActivity().
     */
    public static StatisticsViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity, factory).get(StatisticsViewModel.class);
    }
}
