/*
 * Keeps one shared billing connection for the app and reports whether the ad-free product is
 * owned. The constructor decodes the key resource, builds the BillingProcessor with this object as
 * its callback handler, and starts initialize(). When the service is present, the library later
 * calls onBillingInitialized, which sets purchaseState to ALREADY_PURCHASED or READY_TO_PURCHASE,
 * and a purchase moves it to JUST_PURCHASED; when the service is missing,
 * PLAYSERVICES_NOT_AVAILABLE is set instead. Observers read purchaseState, and releaseInstance
 * runs on ON_STOP once this object is registered as a lifecycle observer.
 */
package com.gallemex.barcodescannerforebay.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.Objects;

public class MyBillingProcessor implements LifecycleObserver, BillingProcessor.IBillingHandler {
    /**
     * Holds the first Context handed to getInstance for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static MyBillingProcessor instance;
    private final Context context;
    private final BillingProcessor billingProcessor;
    private final MutableLiveData<PurchaseState> purchaseState = new MutableLiveData<>();

    private MyBillingProcessor(Context context) {
        this.context = context;
        // A key resource matching this fixed text only logs an error; construction continues and
        // still builds the processor with it.
        if (context.getString(R.string.google_api_key_for_billing).equals("placeholder"))
            Log.e(MainApplication.getLoggingTag(MyBillingProcessor.class), "R.string.google_api_key_for_billing is empty! Billing will not work.\n Sometimes this is intended. Maybe due to vendor settings.");
        // The billing key resource is stored Base64-encoded and XOR-obfuscated.
        billingProcessor = BillingProcessor.newBillingProcessor(context, Base64XorCipher.decrypt(context.getString(R.string.google_api_key_for_billing), "XOR_KEY_PLACEHOLDER"), this);
        // Called here, so the first getInstance call already starts connecting; purchaseState has
        // no value until this method or a callback sets one.
        initialize();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static MyBillingProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new MyBillingProcessor(context);
        }
        return instance;
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.i(MainApplication.getLoggingTag(getClass()), "onPurchaseHistoryRestored.");
    }

    @Override
    public void onBillingInitialized() {
        Log.d(MainApplication.getLoggingTag(getClass()), "onBillingInitialized.");
        // Loaded before the isPurchased checks below so that they see the owned purchases.
        billingProcessor.loadOwnedPurchasesFromGoogle();

        Log.d(MainApplication.getLoggingTag(getClass()),
                String.format("%s is%s purchased", "adfree_001", (billingProcessor.isPurchased("adfree_001") ? "" : " not")));

        if(billingProcessor.isPurchased("adfree_001")) {
            purchaseState.setValue(PurchaseState.ALREADY_PURCHASED);
        } else {
            purchaseState.setValue(PurchaseState.READY_TO_PURCHASE);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.i(MainApplication.getLoggingTag(getClass()), "onProductPurchased. Just purchased this product: " + productId +
                ". More details: " + details.purchaseInfo.responseData);
        // Other product IDs are only logged and leave purchaseState unchanged.
        if (productId.equals("adfree_001")) {
            purchaseState.setValue(PurchaseState.JUST_PURCHASED);
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Errors are only logged; purchaseState keeps its last value, so observers see no change.
        Log.e(MainApplication.getLoggingTag(getClass()), "onBillingError. errorCode " + errorCode + ". With error " + error);
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /**
     * Returns the mutable holder itself, so callers can also set the state.
     */
    public MutableLiveData<PurchaseState> getPurchaseState() {
        return purchaseState;
    }

    public void initialize() {
        Log.d(MainApplication.getLoggingTag(getClass()), "initialize. isIabServiceAvailable: " + BillingProcessor.isIabServiceAvailable(context));
        if (BillingProcessor.isIabServiceAvailable(context)) {
            billingProcessor.initialize();
        } else {
            purchaseState.setValue(PurchaseState.PLAYSERVICES_NOT_AVAILABLE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void releaseInstance() {
        Objects.requireNonNull(billingProcessor, "BillingProcessor not initialized.");
        Log.d(MainApplication.getLoggingTag(getClass()), "releaseInstance.");
        billingProcessor.release();
    }

    public enum PurchaseState {
        PLAYSERVICES_NOT_AVAILABLE,
        ALREADY_PURCHASED,
        JUST_PURCHASED,
        READY_TO_PURCHASE
    }
}
