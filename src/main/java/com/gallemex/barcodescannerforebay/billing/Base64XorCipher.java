/*
 * Reverses a Base64-plus-XOR encoding: decrypt Base64-decodes the input into text, then xorWithKey
 * combines each character with the key character at the same position modulo the key length.
 */
package com.gallemex.barcodescannerforebay.billing;

import android.util.Base64;

public final class Base64XorCipher {

    public static String decrypt(String obfuscated, String salt) {
        return xorWithKey(new String(Base64.decode(obfuscated, Base64.DEFAULT)), salt);
    }

    private static String xorWithKey(String text, String key) {
        char[] a = text.toCharArray();
        int aLength = a.length;
        char[] b = key.toCharArray();
        int bLength = b.length;
        char[] output = new char[aLength];

        for (int i = 0; i < aLength; i++) {
            // The key repeats cyclically, so with a 3-character key index 4 uses b[1]; an empty
            // key makes the modulo throw.
            output[i] = (char) (a[i] ^ b[i % bLength]);
        }

        return new String(output);
    }
}
