/*
 * Linear search over an enum's values for the constant whose code matches.
 */
package com.gallemex.barcodescannerforebay.data;

public final class EnumLookup {
    public static <E extends Enum<E> & CodeHolder> E findByCode(E[] enumValues, int code) {
        for (E e : enumValues) {
            if (e.getCode() == code) return e;
        }
        // Reading enumValues[0] for the message needs a non-empty array.
        throw new IllegalArgumentException(enumValues[0].getClass().getSimpleName() + " not found: " + code);
    }
}
