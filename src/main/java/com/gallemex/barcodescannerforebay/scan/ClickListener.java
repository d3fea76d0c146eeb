/*
 * Click callback for data binding, used by ScanActivity for the flash button.
 */
package com.gallemex.barcodescannerforebay.scan;

import android.view.View;

public interface ClickListener {
    void onClick(View v);
}
