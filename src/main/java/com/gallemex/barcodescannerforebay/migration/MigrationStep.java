/*
 * Base for migration steps; migrate() logs the concrete step's class name, and subclasses call it
 * first.
 */
package com.gallemex.barcodescannerforebay.migration;

import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

public abstract class MigrationStep {

    public void migrate() {
        Log.d(MainApplication.getLoggingTag(getClass()), "I am a migration - call me: " + this.getClass().getSimpleName());
    }

}
