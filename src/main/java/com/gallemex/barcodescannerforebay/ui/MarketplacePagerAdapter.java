/*
 * Feeds one MarketplaceFragment per Marketplace to a ViewPager2 and keeps pages tied to their
 * URLs. setMarketplaces replaces the list and reports the change through a DiffUtil diff that
 * matches items by URL. getItemId and containsItem use the URL's hash, so FragmentStateAdapter
 * keeps a page whose URL stays and builds a new one through createFragment when it changes.
 */
package com.gallemex.barcodescannerforebay.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.gallemex.barcodescannerforebay.data.Marketplace;

import java.util.ArrayList;
import java.util.List;

public class MarketplacePagerAdapter extends FragmentStateAdapter {

    private List<Marketplace> marketplaces = new ArrayList<>();
    private List<MarketplaceFragment> fragments = new ArrayList<>();
    private final MarketplaceViewModel viewModel;

    MarketplacePagerAdapter(Fragment fragment, List<Marketplace> items, MarketplaceViewModel viewModel) {
        super(fragment);
        this.viewModel = viewModel;
        setMarketplaces(items);
    }

    @Override
    public int getItemCount() {
        return marketplaces.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return MarketplaceFragment.newInstance(marketplaces.get(position));
    }

    // A page is kept by its item id, so the id follows the URL: a new link gets a new page.
    @Override
    public long getItemId(int position) {
        return marketplaces.get(position).getUrl().hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Marketplace marketplace : marketplaces) {
            // This must agree with getItemId so that FragmentStateAdapter can tell which saved
            // fragments still belong to the list.
            if (marketplace.getUrl().hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    public void setMarketplaces(List<Marketplace> marketplaces) {
        // The callback holds this.marketplaces itself, not a copy, so the diff must be calculated
        // before the list is cleared; clearing first would compare against an empty list.
        final MarketplaceDiffCallback diffCallback = new MarketplaceDiffCallback(this.marketplaces, marketplaces);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        this.marketplaces.clear();
        this.marketplaces.addAll(marketplaces);
        // For example, going from [A at url1, B at url2] to [A at url3, B at url2] reports url1
        // removed, url3 inserted and url2 changed.
        diffResult.dispatchUpdatesTo(this);
    }

    private static class MarketplaceDiffCallback extends DiffUtil.Callback {

        private List<Marketplace> oldList;
        private List<Marketplace> newList;

        public MarketplaceDiffCallback(List<Marketplace> oldList, List<Marketplace> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        // size of the old list
        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        // size of the new list
        @Override
        public int getNewListSize() {
            return newList.size();
        }

        // marketplaces match when their urls are equal
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getUrl().equals(newList.get(newItemPosition).getUrl());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // This always returns false, so every item kept by URL is still dispatched as changed.
            return false;
        }
    }

}
