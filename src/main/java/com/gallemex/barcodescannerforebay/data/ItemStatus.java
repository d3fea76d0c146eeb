/*
 * Marks a scan item as active or archived; the codes 0 and 1 are what Converters stores and what
 * fromCode maps back.
 */
package com.gallemex.barcodescannerforebay.data;

public enum ItemStatus implements CodeHolder {
    ACTIVE(0),
    ARCHIVED(1);

    private final int code;

    ItemStatus(int code) {
        this.code = code;
    }

    public static ItemStatus fromCode(int code) {
        return EnumLookup.findByCode(ItemStatus.values(), code);
    }

    @Override
    public int getCode() {
        return code;
    }
}
