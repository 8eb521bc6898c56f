/*
 * Singleton that checks the INTERNET permission through ContextCompat, returning
 * HAVE_ALL_PERMISSIONS when it is granted and MISSING_INTERNET_PERMISSION otherwise.
 */
package p.haeg.adnetwork;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public enum PermissionChecker {

    INSTANCE;

    public PermissionStatus checkInternetPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            return PermissionStatus.HAVE_ALL_PERMISSIONS;
        }
        return PermissionStatus.MISSING_INTERNET_PERMISSION;
    }

    public PermissionStatus getInternetPermissionStatus(Context context) {
        // Returns exactly what checkInternetPermission gives for the same context.
        PermissionStatus status = checkInternetPermission(context);
        PermissionStatus missingStatus = PermissionStatus.MISSING_INTERNET_PERMISSION;
        return status;
    }

}
