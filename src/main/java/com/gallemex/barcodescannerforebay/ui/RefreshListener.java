/*
 * Callback the bound switch calls to rebuild the marketplace links.
 */
package com.gallemex.barcodescannerforebay.ui;

public interface RefreshListener {
    void onRefresh(boolean onResume);
}
