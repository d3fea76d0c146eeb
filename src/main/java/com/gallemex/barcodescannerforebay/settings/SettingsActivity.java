/*
 * Hosts the settings screen. On creation it sets the settings layout, gets the settings view model
 * through the app's factory and attaches itself to it, turns the toolbar into an action bar with
 * an up arrow, and then puts the settings fragment in the content frame. The fragment calls the
 * same static view model accessor with this activity, so both work with one shared instance.
 */
package com.gallemex.barcodescannerforebay.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.base.BaseActivity;
import com.gallemex.barcodescannerforebay.binding.SettingsActBinding;
import com.gallemex.barcodescannerforebay.core.FragmentUtils;
import com.gallemex.barcodescannerforebay.view.ActivityMarker;
import com.gallemex.pricecomparisonforamazonebay.R;

public class SettingsActivity extends BaseActivity<SettingsActBinding, SettingsViewModel>
        implements ActivityMarker {

    /**
     * The provider is scoped to the given activity. When the fragment passes its host activity
     * here, it receives the instance this activity created, not a new one.
     */
    public static SettingsViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity, factory).get(SettingsViewModel.class);
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        // The action bar is taken as non-null because the toolbar was installed as the support
        // action bar just before.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    private void showSettingsFragment() {
        SettingsFragment settingsFragment =
                (SettingsFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.contentFrame);
        // A fragment is created only when the frame is empty. After a configuration change the
        // fragment manager restores the earlier fragment, and replacing it again would throw away
        // that restored one.
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance();
            FragmentUtils.replaceFragment(
                    getSupportFragmentManager(), settingsFragment, R.id.contentFrame);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same back handling, and returning true reports the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.settings_act);

        // The view model is stored in the base class field before the fragment is added.
        viewModel = obtainViewModel(this);
        viewModel.attach(this);

        setupToolbar();
        showSettingsFragment();
    }
}
