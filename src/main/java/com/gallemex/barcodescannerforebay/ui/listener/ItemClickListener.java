package com.gallemex.barcodescannerforebay.ui.listener;

import android.view.View;

/**
 * Same as ItemCheckedChangeListener for clicks. The source id is fixed when the listener is built.
 */
public final class ItemClickListener implements View.OnClickListener {

    public interface OnItemClickListener {


        void onItemClick(int sourceId, View view);
    }

    final OnItemClickListener listener;
    final int sourceId;

    public ItemClickListener(OnItemClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(sourceId, v);
    }
}
