/*
 * The package URI built from this app's own name picks which app's details screen opens.
 * startActivity throws ActivityNotFoundException if nothing handles the intent.
 */
package com.weldanix.kyserialportsslave.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions.
 */
public class JumpPermissionManagement {
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
