package com.gallemex.barcodescannerforebay.ui.listener;

import android.view.View;

/**
 * Same as ItemCheckedChangeListener for clicks. The position is fixed when the listener is built.
 */
public final class ItemClickListener implements View.OnClickListener {

    public interface OnItemClickListener {


        void onItemClick(int position, View buttonView);
    }

    final OnItemClickListener listener;
    final int position;

    public ItemClickListener(OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }
}
