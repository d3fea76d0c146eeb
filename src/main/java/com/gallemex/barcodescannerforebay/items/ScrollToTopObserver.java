/*
 * Adapter data observer that jumps the list back to its first row after any update; ItemsAdapter
 * registers one each time it is attached to a RecyclerView.
 */
package com.gallemex.barcodescannerforebay.items;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every change callback calls scrollToPosition with position 0, whatever range changed.
 */
public class ScrollToTopObserver extends RecyclerView.AdapterDataObserver {
    /**
     * The list to scroll, fixed at construction.
     */
    private RecyclerView recyclerView;

    ScrollToTopObserver(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Covers whole-list notifications such as notifyDataSetChanged.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // An insert anywhere, for example at position 5, still scrolls to 0 rather than to the new
        // row.
        super.onItemRangeInserted(positionStart, itemCount);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        // Removals scroll to 0 as well, even when the first row is untouched.
        super.onItemRangeRemoved(positionStart, itemCount);
        recyclerView.scrollToPosition(0);
    }

    /**
     * The base payload overload calls the two-argument onItemRangeChanged, which is overridden
     * above. A payload change therefore reaches scrollToPosition(0) twice.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        recyclerView.scrollToPosition(0);
    }
}
