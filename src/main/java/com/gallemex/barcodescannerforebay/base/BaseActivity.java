package com.gallemex.barcodescannerforebay.base;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.navigation.NavigationView;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Base of the app's activities: the layout's binding and the screen's view model, set by the
 * subclass in onCreate.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {

    protected B binding;
    protected VM viewModel;

    protected void setContentLayout(@LayoutRes int layoutId) {
        binding = DataBindingUtil.setContentView(this, layoutId);
    }

    protected void launchPurchase(String productId) {
        viewModel.getBillingProcessor().getBillingProcessor().purchase(this, productId);
    }

    /**
     * The purchase entry of the drawer shows only while the app is not ad-free and the store is
     * available.
     */
    protected void applyPurchaseState(MyBillingProcessor.PurchaseState purchaseState, NavigationView navigationView) {
        if (navigationView != null) {
            navigationView.getMenu().findItem(R.id.purchase_adfree_navigation_menu_item)
                    .setVisible(purchaseState == MyBillingProcessor.PurchaseState.READY_TO_PURCHASE);
        }
    }
}
