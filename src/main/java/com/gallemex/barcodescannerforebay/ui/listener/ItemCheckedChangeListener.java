package com.gallemex.barcodescannerforebay.ui.listener;

import android.widget.CompoundButton;

/**
 * Ties a fixed source id to a checked-change callback, so one shared handler can tell its views
 * apart.
 */
public final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public interface OnItemCheckedListener {


        void onItemChecked(int sourceId, CompoundButton buttonView, boolean isChecked);
    }

    final OnItemCheckedListener listener;
    final int sourceId;

    public ItemCheckedChangeListener(OnItemCheckedListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onItemChecked(sourceId, buttonView, isChecked);
    }
}
