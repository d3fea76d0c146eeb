// Replacement for the Permissions library (com.nabinbhandari.android.permissions), which no registry
// here serves. Written from the app's calls: reports granted when the context holds every asked
// permission, and the permissions it does not hold otherwise. It asks the user nothing itself; the
// system's permission dialog is the device's.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.gallemex.barcodescannerforebay.MainApplication;

import java.util.ArrayList;

public class Permissions {

    public static class Options {

        boolean flag;

        /**
         * The caller's option flag; kept with the options. This replacement opens no screen of its
         * own, so it changes nothing in the check.
         */
        public Options a(boolean flag) {
            this.flag = flag;
            return this;
        }
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        Log.d(MainApplication.getLoggingTag(Permissions.class), "check. Not held: " + denied);
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }
}
