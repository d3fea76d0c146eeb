// Replacement for the Permissions library (com.nabinbhandari.android.permissions), which no registry
// here serves. Written from the app's calls: the callback Permissions.check reports to.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    /** Every asked permission is held. */
    public abstract void onGranted();

    /** Some asked permissions are not held; they are listed. */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);

    /** Some asked permissions were blocked for good by the user's answer just now. */
    public abstract void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                                       ArrayList<String> deniedPermissions);
}
