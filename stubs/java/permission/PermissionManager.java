/*
 * Stand-in for the runtime-permission library the app was built with (no registry serves it),
 * written from the app's calls.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import permission.model.Permission;

/**
 * Asks for runtime permissions from a Fragment or an Activity. Its host passes
 * onRequestPermissionsResult on to {@link #handleResult}, which tells the request's callback.
 */
public final class PermissionManager {
    static final int REQUEST_CODE = 9001;
    private static PermissionManager pending;

    private final ArrayList<Permission> asked = new ArrayList<>();
    private FullCallback callback;

    private PermissionManager() {
    }

    public static PermissionManager builder() {
        return new PermissionManager();
    }

    public PermissionManager permission(Permission... permissions) {
        asked.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void ask(Fragment fragment) {
        String[] missing = missing(fragment.requireActivity());
        if (missing.length == 0) {
            finish(fragment.requireActivity(), new String[0], new int[0]);
        } else {
            pending = this;
            fragment.requestPermissions(missing, REQUEST_CODE);
        }
    }

    public void ask(Activity activity) {
        String[] missing = missing(activity);
        if (missing.length == 0) {
            finish(activity, new String[0], new int[0]);
        } else {
            pending = this;
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public static void handleResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (fragment.getActivity() != null) handleResult(fragment.getActivity(), requestCode, permissions, grantResults);
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager request = pending;
        if (requestCode != REQUEST_CODE || request == null) return;
        pending = null;
        request.finish(activity, permissions, grantResults);
    }

    private String[] missing(Activity activity) {
        ArrayList<String> names = new ArrayList<>();
        for (Permission p : asked) {
            if (!PermissionUtils.isGranted(activity, p)) names.add(p.toString());
        }
        return names.toArray(new String[0]);
    }

    private void finish(Activity activity, String[] permissions, int[] grantResults) {
        ArrayList<Permission> granted = new ArrayList<>(), denied = new ArrayList<>(), deniedForever = new ArrayList<>();
        for (Permission p : asked) {
            int i = Arrays.asList(permissions).indexOf(p.toString());
            boolean ok = i >= 0 ? grantResults[i] == PackageManager.PERMISSION_GRANTED : PermissionUtils.isGranted(activity, p);
            if (ok) granted.add(p);
            else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p.toString())) denied.add(p);
            else deniedForever.add(p);
        }
        if (callback != null) callback.result(granted, denied, deniedForever, new ArrayList<>(asked));
    }
}
