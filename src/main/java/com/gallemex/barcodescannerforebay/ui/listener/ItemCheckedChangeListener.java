package com.gallemex.barcodescannerforebay.ui.listener;

import android.widget.CompoundButton;

/**
 * Ties a fixed row position to a checked-change callback, so one shared handler can tell rows
 * apart. Rebinding a row to another position needs a new instance.
 */
public final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public interface OnItemCheckedListener {


        void onItemChecked(int position, CompoundButton buttonView, boolean isChecked);
    }

    final OnItemCheckedListener listener;
    final int position;

    public ItemCheckedChangeListener(OnItemCheckedListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onItemChecked(position, buttonView, isChecked);
    }
}
