/*
 * Holds a fixed-size, list-backed collection of five one-dimensional retail barcode formats
 * (EAN-13, EAN-8, UPC-A, UPC-E, ITF) for ZXing.
 */
package com.gallemex.barcodescannerforebay;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

public final class BarcodeFormats {

  public static final Collection<BarcodeFormat> barcodeFormats;

  static {
    barcodeFormats = Arrays.asList(
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E,
        BarcodeFormat.ITF);
  }

}
