/*
 * Row callbacks for archive toggling, checked-state changes with the clicked view, and opening an
 * item.
 */
package com.gallemex.barcodescannerforebay.items;

import android.view.View;

import com.gallemex.barcodescannerforebay.data.ScanItem;

public interface ItemActionListener {
    void onArchiveToggle(ScanItem scanItem);

    void onCheckChanged(ScanItem scanItem, View view);

    void onOpen(ScanItem scanItem);
}
