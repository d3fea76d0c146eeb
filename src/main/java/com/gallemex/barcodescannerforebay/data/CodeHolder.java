/*
 * Gives enums a stable integer code that EnumLookup.findByCode matches against.
 */
package com.gallemex.barcodescannerforebay.data;

public interface CodeHolder {
    int getCode();
}
