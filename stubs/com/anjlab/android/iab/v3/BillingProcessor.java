// Stand-in for the billing library (com.anjlab.android.iab.v3), a service these machines cannot reach.
// Written from the app's calls. It answers unpaid: the service reports available and initialised,
// nothing is purchased and a purchase does not complete. Only a test's own call to
// markPurchasedForTest marks a product purchased (the handlers then hear onProductPurchased).
// No key is made or checked.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final Set<String> purchasedProducts = new HashSet<>();
    private static final List<BillingProcessor> processors = new ArrayList<>();

    private final IBillingHandler handler;

    private BillingProcessor(IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * The license key is not used: the stand-in talks to no store.
     */
    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        BillingProcessor processor = new BillingProcessor(handler);
        synchronized (processors) {
            processors.add(processor);
        }
        return processor;
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    /**
     * There is no store to load purchases from; returns false.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    public boolean isPurchased(String productId) {
        synchronized (purchasedProducts) {
            return purchasedProducts.contains(productId);
        }
    }

    /**
     * Does not complete: no payment can be made here. Returns false.
     */
    public boolean purchase(Activity activity, String productId) {
        Log.i(MainApplication.getLoggingTag(BillingProcessor.class), "purchase. " + productId + " stays unpaid: billing stand-in.");
        return false;
    }

    /**
     * The stand-in starts no activity, so no result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Holds no connection to let go of; the processor keeps answering.
     */
    public void release() {
        Log.d(MainApplication.getLoggingTag(BillingProcessor.class), "release.");
    }

    /**
     * For tests only: marks the product purchased and tells every processor's handler.
     */
    public static void markPurchasedForTest(String productId) {
        synchronized (purchasedProducts) {
            purchasedProducts.add(productId);
        }
        List<BillingProcessor> current;
        synchronized (processors) {
            current = new ArrayList<>(processors);
        }
        for (BillingProcessor processor : current) {
            processor.handler.onProductPurchased(productId,
                    new TransactionDetails(new PurchaseInfo("{\"productId\":\"" + productId + "\"}")));
        }
    }

    /**
     * For tests only: forgets every purchase marked by markPurchasedForTest, and the processors
     * of the process that ended.
     */
    public static void clearPurchasesForTest() {
        synchronized (purchasedProducts) {
            purchasedProducts.clear();
        }
        synchronized (processors) {
            processors.clear();
        }
    }
}
