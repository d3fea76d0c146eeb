// Stand-in for the billing library (com.anjlab.android.iab.v3), a service these machines cannot reach.
// Written from the app's calls: what the handler hears about a completed purchase.
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
