package com.gallemex.barcodescannerforebay.items;

/**
 * Set from the filter popup. Any popup choice not matched there maps to ALL_ITEMS.
 */
public enum ItemFilter {
	ALL_ITEMS,

	ARCHIVED_ITEMS,

	FAVORITE_ITEMS,
}
