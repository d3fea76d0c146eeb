/*
 * Tests the ad-free purchase entry in the navigation drawer. The billing library's test hooks mark
 * products as bought, and the test reads the purchase state from the activity's view model. The
 * first test taps the entry and marks first an unrelated product, then the ad-free one, checking
 * the state and the entry's visibility after each step. The second test marks the product before
 * launch. The purchases made here are cleared after each test by AppTest.
 */
package com.gallemex.barcodescannerforebay.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;
import com.gallemex.pricecomparisonforamazonebay.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends AppTest {

    /**
     * Launches ItemsActivity and settles, so the billing state is known before the checks.
     */
    private static ItemsActivity start() {
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        settle();
        return activity;
    }

    private static MenuItem purchaseEntry(ItemsActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        return drawer.getMenu().findItem(R.id.purchase_adfree_navigation_menu_item);
    }

    /**
     * Reads the current value of the purchase LiveData, not a stream of changes.
     */
    private static MyBillingProcessor.PurchaseState state(ItemsActivity activity) {
        return ItemsActivity.obtainViewModel(activity).getBillingProcessor().getPurchaseState().getValue();
    }

    @Test
    public void purchaseFromTheDrawerStaysUnpaidUntilTheProductIsPurchased() {
        ItemsActivity activity = start();
        // An unpaid start shows the entry.
        assertTrue(purchaseEntry(activity).isVisible());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Acts as a tap on the entry.
        drawer.getMenu().performIdentifierAction(R.id.purchase_adfree_navigation_menu_item, 0);
        settle();
        // Tapping alone leaves the state at READY_TO_PURCHASE and starts no activity.
        assertEquals(MyBillingProcessor.PurchaseState.READY_TO_PURCHASE, state(activity));
        assertTrue(purchaseEntry(activity).isVisible());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Another product leaves the state as it is.
        BillingProcessor.markPurchasedForTest("other_product");
        settle();
        assertTrue(purchaseEntry(activity).isVisible());

        BillingProcessor.markPurchasedForTest("adfree_001");
        settle();
        // A purchase made while running gives JUST_PURCHASED and hides the entry.
        assertEquals(MyBillingProcessor.PurchaseState.JUST_PURCHASED, state(activity));
        assertFalse(purchaseEntry(activity).isVisible());
    }

    @Test
    public void aProductPurchasedBeforeTheStartHidesTheEntry() {
        // Marked before launch, so the activity starts already paid.
        BillingProcessor.markPurchasedForTest("adfree_001");

        ItemsActivity activity = start();

        // A purchase found at start gives ALREADY_PURCHASED, not JUST_PURCHASED.
        assertEquals(MyBillingProcessor.PurchaseState.ALREADY_PURCHASED, state(activity));
        assertFalse(purchaseEntry(activity).isVisible());
    }
}
