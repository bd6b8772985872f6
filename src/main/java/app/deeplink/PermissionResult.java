package app.deeplink;

import java.util.ArrayList;

import permission.model.Permission;

/**
 * The outcome of one permission request: what was asked, under which request code, and how the
 * user answered. The subtypes name the request codes the base screens map them to.
 */
public class PermissionResult {
    private final int code;
    private final ArrayList<Permission> permissions;
    private ArrayList<Permission> granted = new ArrayList<>();
    private ArrayList<Permission> notGranted = new ArrayList<>();
    private ArrayList<Permission> denied = new ArrayList<>();
    private ArrayList<Permission> rationale = new ArrayList<>();
    private boolean allGranted;
    private boolean permanentlyDenied;

    public PermissionResult(int code, ArrayList<Permission> permissions) {
        this.code = code;
        this.permissions = permissions != null ? permissions : new ArrayList<>();
    }

    public int getCode() {
        return code;
    }

    public int getRequestCode() {
        return code;
    }

    public ArrayList<Permission> getPermissions() {
        return permissions;
    }

    public ArrayList<Permission> getGranted() {
        return granted;
    }

    public void setGranted(ArrayList<Permission> granted) {
        this.granted = granted;
    }

    public ArrayList<Permission> getNotGranted() {
        return notGranted;
    }

    public void setNotGranted(ArrayList<Permission> notGranted) {
        this.notGranted = notGranted;
    }

    public ArrayList<Permission> getDenied() {
        return denied;
    }

    public void setDenied(ArrayList<Permission> denied) {
        this.denied = denied;
    }

    public void setRationale(ArrayList<Permission> rationale) {
        this.rationale = rationale;
    }

    public boolean isAllGranted() {
        return allGranted;
    }

    public void setAllGranted(boolean allGranted) {
        this.allGranted = allGranted;
    }

    public void setAllRequested(boolean allRequested) {
        this.allGranted = allRequested;
    }

    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }

    public void setPermanentlyDenied(boolean permanentlyDenied) {
        this.permanentlyDenied = permanentlyDenied;
    }

    public static class PermissionGrantedResult extends PermissionResult {
        public PermissionGrantedResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionDeniedResult extends PermissionResult {
        public PermissionDeniedResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionDeniedResult2 extends PermissionResult {
        public PermissionDeniedResult2(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionRationaleResult extends PermissionResult {
        public PermissionRationaleResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionPendingResult extends PermissionResult {
        public PermissionPendingResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionSkippedResult extends PermissionResult {
        public PermissionSkippedResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionRequestResult extends PermissionResult {
        public PermissionRequestResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }

    public static class PermissionRetryResult extends PermissionResult {
        public PermissionRetryResult(int code, ArrayList<Permission> permissions) {
            super(code, permissions);
        }
    }
}
