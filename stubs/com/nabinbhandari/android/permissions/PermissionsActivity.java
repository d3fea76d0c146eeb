// Replacement for the Permissions library (com.nabinbhandari.android.permissions), which no registry
// here serves: the see-through screen that Permissions.check starts to ask the system for the permissions
// not yet held, and that reports the user's answer to the caller's handler. The dialog is the system's.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 6739;

    /** The handler of the check that started this screen; the screen reports to it once. */
    static PermissionHandler handler;

    private final ArrayList<String> explainedBefore = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                explainedBefore.add(permission);
            }
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean justBlocked = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // The system offers no explanation any more for a permission it did before: the
                // user has just told it not to ask again.
                justBlocked |= explainedBefore.contains(permissions[i])
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        PermissionHandler current = handler;
        handler = null;
        finish();
        if (current == null) {
            return;
        }
        if (denied.isEmpty()) {
            current.onGranted();
        } else if (justBlocked) {
            current.onJustBlocked(getApplicationContext(), granted, denied);
        } else {
            current.onDenied(getApplicationContext(), denied);
        }
    }
}
