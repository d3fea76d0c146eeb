/*
 * Click callback that MarketplaceFragment sets on its page binding to open the marketplace
 * externally.
 */
package com.gallemex.barcodescannerforebay.ui;

public interface OpenLinkListener {
    void onOpen();
}
