/*
 * Stand-in for the runtime-permission library the app was built with (no registry serves it),
 * written from the app's calls.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import permission.model.Permission;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean isGranted(Context context, Permission permission) {
        return ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }
}
