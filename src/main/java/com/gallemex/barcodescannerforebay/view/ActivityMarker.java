package com.gallemex.barcodescannerforebay.view;

/**
 * Marker interface implemented by activities.
 */
public interface ActivityMarker {
}
