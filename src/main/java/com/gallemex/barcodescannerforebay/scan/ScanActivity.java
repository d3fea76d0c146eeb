/*
 * Hosts the scan flow in one content frame and reports the outcome to its caller through
 * setResult. onCreate sets up the layout, the toolbar and the activity-scoped ScanViewModel, then
 * observes the permission state and the scan data. A Granted permission state puts the barcode
 * fragment in the frame, and any other state finishes the activity with result 5. An item-id event
 * swaps in the progress fragment, and a product event finishes with result 105 and the id in the
 * "itemId" extra. Back and up navigation finish with result 110.
 */
package com.gallemex.barcodescannerforebay.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.base.BaseActivity;
import com.gallemex.barcodescannerforebay.binding.ActivityScanBinding;
import com.gallemex.barcodescannerforebay.core.FragmentUtils;
import com.gallemex.barcodescannerforebay.permission.PermissionState;
import com.gallemex.barcodescannerforebay.view.ActivityMarker;
import com.gallemex.pricecomparisonforamazonebay.R;

public class ScanActivity extends BaseActivity<ActivityScanBinding, ScanViewModel> implements ActivityMarker {

    /**
     * Dismissed in onDestroy if it is still showing.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * Flips torchEnabled, which BarcodeScannerFragment observes to switch the camera torch.
     * getValue is unboxed, so torchEnabled must hold a value; it starts at false.
     */
    private final ClickListener flashClickListener =
            new ClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.torchEnabled.setValue(
                            !viewModel.torchEnabled.getValue()
                    );
                }
            };

    /**
     * Scopes the view model to the given activity, so the activity and both fragments that pass
     * that activity share one instance and its LiveData state.
     */
    public static ScanViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity, factory).get(ScanViewModel.class);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentUtils.replaceFragment(
                getSupportFragmentManager(),
                fragment,
                R.id.contentFrame);
    }

    /**
     * Returns the progress fragment already in contentFrame, or a new one; findBarcodeFragment
     * works the same way for the scanner.
     */
    private ScanProgressFragment findProgressFragment() {

        Fragment current = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        ScanProgressFragment fragment =
                current instanceof ScanProgressFragment ? (ScanProgressFragment) current : null;
        if (null == fragment) {
            fragment = ScanProgressFragment.newInstance();
        }
        return fragment;
    }

    private BarcodeScannerFragment findBarcodeFragment() {

        Fragment current = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        BarcodeScannerFragment fragment =
                current instanceof BarcodeScannerFragment ? (BarcodeScannerFragment) current : null;
        if (null == fragment) {
            fragment = BarcodeScannerFragment.newInstance();
        }
        return fragment;
    }

    private void attachProgressFragment() {
        replaceFragment(findProgressFragment());
    }

    /**
     * Called after setContentLayout in onCreate, which is the order needed for R.id.toolbar to be
     * found.
     */
    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed so that it sets the same result, 110.
        onBackPressed();
        return true;
    }

    /**
     * A match needs PermissionState.equals to treat two Granted instances as equal. Any other
     * state ends the activity with result 5 without showing the scanner.
     */
    private void observePermissionState() {
        viewModel.getPermissionState().observe(this,
                new Observer<PermissionState>() {
                    @Override
                    public void onChanged(PermissionState state) {
                        if (state.equals(new PermissionState.Granted())) {
                            replaceFragment(findBarcodeFragment());
                        } else {
                            setResult(5);
                            finish();
                        }
                    }
                });
    }

    /**
     * Observes the two stages of a scan. An item-id event, emitted when online, shows the progress
     * fragment, which starts the product lookup. A product event, emitted after the lookup or at
     * once when offline, ends the activity with that id.
     */
    private void observeData() {
        viewModel.getProductEvent().observe(this,
                new Observer<Event<String>>() {
                    @Override
                    public void onChanged(@Nullable Event<String> event) {
                        String itemId = event.getContent();
                        if (itemId != null) {
                            finishWithItemId(itemId);
                        }
                    }
                });
        viewModel.getItemIdEvent().observe(this,
                new Observer<Event<String>>() {
                    @Override
                    public void onChanged(@Nullable Event<String> event) {
                        String itemId = event.getContent();
                        if (itemId != null) {
                            showProgress();
                        }
                    }
                });
    }

    /**
     * Result code 105 marks a finished scan, and the id goes in the "itemId" extra.
     */
    public void finishWithItemId(String itemId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("itemId", itemId);
        setResult(105, resultIntent);
        finish();
    }

    public void showProgress() {
        attachProgressFragment();
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes
        setResult(110);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.scan_act);
        setupToolbar();

        viewModel = obtainViewModel(this);
        viewModel.attach(this);

        binding.setViewModel(viewModel);
        binding.setFlashClickListener(flashClickListener);
        // Lets the layout's LiveData bindings update while this activity is active.
        binding.setLifecycleOwner(this);

        observePermissionState();
        observeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the scanner view the first chance to handle the key and falls back to the default
        // handling if the view does not consume it. When another fragment fills the frame,
        // findBarcodeFragment returns a new fragment whose view is null, so the default path is
        // taken.
        return findBarcodeFragment().getBarcodeView() == null ?
                super.onKeyDown(keyCode, event) :
                findBarcodeFragment().getBarcodeView().onKeyDown(keyCode, event)
                        || super.onKeyDown(keyCode, event);
    }
}
