/*
 * Stand-in for the runtime-permission library the app was built with (no registry serves it):
 * asks the system for a set of permissions from a Fragment or an Activity and sorts the answer
 * for one callback. The host passes its onRequestPermissionsResult to handleResult().
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import permission.model.Permission;

public final class PermissionRequest {

    /** granted; denied but a rationale can still be shown; every denied one; all that were asked. */
    public interface Callback {
        void result(ArrayList<Permission> granted, ArrayList<Permission> deniedOnce,
                    ArrayList<Permission> denied, ArrayList<Permission> asked);
    }

    private static final Map<Integer, PermissionRequest> PENDING = new HashMap<>();
    private static int nextCode = 0x7100;

    private final ArrayList<Permission> permissions = new ArrayList<>();
    private Callback callback;

    public static PermissionRequest create() {
        return new PermissionRequest();
    }

    public PermissionRequest permissions(Permission... asked) {
        permissions.addAll(Arrays.asList(asked));
        return this;
    }

    public PermissionRequest callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void ask(Fragment fragment) {
        int code = register(fragment.requireActivity());
        if (code >= 0) {
            fragment.requestPermissions(names(), code);
        }
    }

    public void ask(Activity activity) {
        int code = register(activity);
        if (code >= 0) {
            ActivityCompat.requestPermissions(activity, names(), code);
        }
    }

    /** Answers at once when everything is granted already; else returns the request code to use. */
    private int register(Activity activity) {
        ArrayList<Permission> granted = new ArrayList<>();
        for (Permission p : permissions) {
            if (PermissionUtils.isGranted(activity, p)) {
                granted.add(p);
            }
        }
        if (granted.size() == permissions.size()) {
            deliver(granted, new ArrayList<>(), new ArrayList<>());
            return -1;
        }
        int code = nextCode++ & 0xffff;
        PENDING.put(code, this);
        return code;
    }

    private String[] names() {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).toString();
        }
        return names;
    }

    private void deliver(ArrayList<Permission> granted, ArrayList<Permission> deniedOnce, ArrayList<Permission> denied) {
        if (callback != null) {
            callback.result(granted, deniedOnce, denied, new ArrayList<>(permissions));
        }
    }

    public static void handleResult(Fragment fragment, int requestCode, String[] names, int[] results) {
        handleResult(fragment.requireActivity(), requestCode, names, results);
    }

    public static void handleResult(Activity activity, int requestCode, String[] names, int[] results) {
        PermissionRequest request = PENDING.remove(requestCode);
        if (request == null) {
            return;
        }
        ArrayList<Permission> granted = new ArrayList<>();
        ArrayList<Permission> deniedOnce = new ArrayList<>();
        ArrayList<Permission> denied = new ArrayList<>();
        for (int i = 0; i < names.length && i < results.length; i++) {
            Permission p = Permission.fromManifestPermission(names[i]);
            if (p == null) {
                continue;
            }
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])) {
                    deniedOnce.add(p);
                }
            }
        }
        request.deliver(granted, deniedOnce, denied);
    }
}
