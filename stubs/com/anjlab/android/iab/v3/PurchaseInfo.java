// Stand-in for the billing library (com.anjlab.android.iab.v3), a service these machines cannot reach.
// Written from the app's calls: the data of a purchase.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    public final String responseData;

    public PurchaseInfo(String responseData) {
        this.responseData = responseData;
    }
}
