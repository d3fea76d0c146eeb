/*
 * Shows a long Snackbar on the given view, and does nothing when the view or message is null.
 */
package com.gallemex.barcodescannerforebay.core;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {

    public static void showSnackbar(View view, String message) {
        if (view != null && message != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
