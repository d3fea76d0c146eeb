/*
 * Tells whether a search came from a scanned barcode (0) or typed text (1); these codes round-trip
 * through Converters.
 */
package com.gallemex.barcodescannerforebay.data;

public enum SearchType implements CodeHolder {
    BARCODE(0),
    TEXT(1);

    private final int code;

    SearchType(int code) {
        this.code = code;
    }

    public static SearchType fromCode(int code) {
        return EnumLookup.findByCode(SearchType.values(), code);
    }

    @Override
    public int getCode() {
        return code;
    }
}
