/*
 * Data-binding adapters that push view-model data into views. One hands a marketplace list to the
 * ViewPager2's MarketplacePagerAdapter; the other shows the search switch only when a scan item
 * has a response.
 */
package com.gallemex.barcodescannerforebay.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.BindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.common.base.Preconditions;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.result.ResponseHelper;

import java.util.List;

public class MarketplaceBindingAdapters {

    @BindingAdapter("marketplaces")
    public static void bindMarketplaces(ViewPager2 viewPager2, List<Marketplace> marketplaces) {
        // A BindingAdapter that uses a custom property - in this case "marketplaces".
        // The viewPager has a MarketplacePagerAdapter.
        Preconditions.checkNotNull(viewPager2);
        // The cast assumes the pager's adapter is a MarketplacePagerAdapter; a missing adapter or
        // a null list leaves the pager as it is.
        MarketplacePagerAdapter adapter = (MarketplacePagerAdapter) viewPager2.getAdapter();
        if (adapter != null && marketplaces != null) {
            adapter.setMarketplaces(marketplaces);
        }

    }

    @BindingAdapter("switchSearchWithBarcodeOrApiResponseVisibility")
    public static void bindSwitchVisibility(SwitchCompat switchView, ScanItem searchResult) {
        // A null item leaves the switch's visibility unchanged rather than hiding it.
        if (searchResult != null) {
            if (ResponseHelper.hasResponse(searchResult)) {
                switchView.setVisibility(View.VISIBLE);
            } else {
                switchView.setVisibility(View.GONE);
            }
        }

    }

}
