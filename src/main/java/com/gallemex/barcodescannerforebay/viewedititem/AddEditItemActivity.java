/*
 * Hosts the item edit screen. onCreate sets the additem_act layout, gets the EditItemViewModel it
 * shares with EditItemFragment, binds it, adds the fragment with the item id from the launching
 * intent, and then observes the save and archive events and the purchase state. A save event
 * finishes the activity with result 4 and an archive event with result 3. A back press with
 * pending note or favorite changes saves them, and the resulting save event finishes the activity.
 * Whenever the purchase state is neither ALREADY_PURCHASED nor JUST_PURCHASED, an interstitial is
 * loaded and shown once it reports ready.
 */
package com.gallemex.barcodescannerforebay.viewedititem;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.ViewModelFactory;
import com.gallemex.barcodescannerforebay.ads.InterstitialAd;
import com.gallemex.barcodescannerforebay.base.BaseActivity;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.binding.ToolbarBinding;
import com.gallemex.barcodescannerforebay.core.FragmentUtils;
import com.gallemex.barcodescannerforebay.view.ActivityMarker;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Activity that hosts the item edit screen.
 */
public class AddEditItemActivity extends BaseActivity<ToolbarBinding, EditItemViewModel> implements ActivityMarker {

    /**
     * Null until loadAd runs; each loadAd call replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;

    /**
     * Builds a new ad, starts loading it, and observes its ready state so it is shown as soon as
     * it is ready.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.load();

        observeAdReady();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // The up arrow is routed through onSupportNavigateUp to onBackPressed, so it also saves
        // unsaved changes.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    private EditItemFragment addEditFragment() {
        EditItemFragment editTaskFragment =
                (EditItemFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == editTaskFragment) {
            // Create the fragment
            editTaskFragment = EditItemFragment.newInstance();

            FragmentUtils.replaceFragment(getSupportFragmentManager(), editTaskFragment, R.id.contentFrame);

            // Copies EXTRA_EDIT_TASK_ID from the launching intent into the fragment arguments,
            // where loadTaskId reads it; a fragment restored from the manager keeps its stored
            // arguments.
            Bundle args = new Bundle();
            String editTaskId = getIntent().getStringExtra("EXTRA_EDIT_TASK_ID");
            args.putString("EXTRA_EDIT_TASK_ID", editTaskId);
            editTaskFragment.setArguments(args);
        }

        return editTaskFragment;
    }

    private void observeBilling() {
        viewModel.getBillingProcessor().getPurchaseState().observe(this,
                new Observer<MyBillingProcessor.PurchaseState>() {
            @Override
            public void onChanged(MyBillingProcessor.PurchaseState purchaseState) {
                MyBillingProcessor.PurchaseState billingProcessorState = viewModel.getBillingProcessor()
                        .getPurchaseState().getValue();

                boolean isAlreadyAdFree =
                        billingProcessorState == MyBillingProcessor.PurchaseState.ALREADY_PURCHASED
                                || billingProcessorState == MyBillingProcessor.PurchaseState.JUST_PURCHASED;
                // An interstitial is loaded on every purchase-state change whose current value is
                // neither ALREADY_PURCHASED nor JUST_PURCHASED.
                if (!isAlreadyAdFree) {
                    loadAd();
                }
            }
        });
    }

    private void observeAdReady() {
        // A true value shows the interstitial at once; false only logs that it is not loaded yet.
        interstitialAd.isReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean moPubInterstitialReady) {
                if (moPubInterstitialReady) {
                    Log.i(MainApplication.getLoggingTag(getClass()), "The moPubInterstitial is ready.");
                    interstitialAd.getInterstitial().show();
                } else {
                    Log.w(MainApplication.getLoggingTag(getClass()), "The moPubInterstitial wasn't loaded yet.");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.additem_act);

        // Must be set before the binding and the observers below use it, and before the fragment
        // asks for the same instance.
        viewModel = obtainViewModel(this);
        viewModel.attach(this);

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        setupToolbar();

        // The fragment reads the view model in its own onCreateView, so this follows
        // obtainViewModel.
        addEditFragment();

        observeResults();

        observeBilling();
    }

    /**
     * Sets up the viewModel observers for actions that finish the activity.
     */
    private void observeResults() {
        // Only an event with non-null content finishes the activity.
        viewModel.getSaveEvent().observe(this, new Observer<Event<Object>>() {
            @Override
            public void onChanged(Event<Object> listEvent) {
                if (listEvent.getContent() != null) {
                    finishAfterSave();
                }
            }
        });

        viewModel.getArchiveEvent().observe(this, new Observer<Event<Object>>() {
            @Override
            public void onChanged(Event<Object> listEvent) {
                if (listEvent.getContent() != null) {
                    finishAfterArchive();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Activity's own back button implementation (back arrow in actionbar)
        onBackPressed();
        return true;
    }

    public void finishAfterArchive() {
        // Distinct codes, 3 here and 4 for save, let the receiver of the result tell an archive
        // from a save.
        setResult(3);
        finish();
    }

    public void finishAfterSave() {
        setResult(4);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With changes, saveTask emits the save event and finishAfterSave closes the screen;
        // without changes the normal back behavior runs and no result is set.
        if (viewModel.hasUnsavedChanges()) {
            viewModel.saveTask();
        } else {
            super.onBackPressed();
        }
    }

    public static EditItemViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // Scoped to the activity, so EditItemFragment receives this same instance.
        return new ViewModelProvider(activity, factory).get(EditItemViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // interstitialAd is created only by loadAd, so it stays null when the item was already
        // purchased.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
