// Replacement for the Permissions library (com.nabinbhandari.android.permissions), which no registry
// here serves. Written from the app's calls: reports granted when the context holds every asked
// permission; otherwise PermissionsActivity asks the user for the ones not held and reports the answer.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.gallemex.barcodescannerforebay.MainApplication;

import java.util.ArrayList;

public class Permissions {

    public static class Options {

        boolean createNewTask;

        /**
         * Whether the permission screen starts in a new task; kept with the options. The check always
         * starts it so, as the app asks from its application context.
         */
        public Options setCreateNewTask(boolean createNewTask) {
            this.createNewTask = createNewTask;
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
            PermissionsActivity.handler = handler;
            context.startActivity(new Intent(context, PermissionsActivity.class)
                    .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
