package permission.model;

import android.Manifest;

/** The runtime permissions the app asks for; {@link #toString()} is the manifest name. */
public enum Permission {
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS),
    SEND_SMS(Manifest.permission.SEND_SMS),
    CAMERA(Manifest.permission.CAMERA),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

    private final String manifestPermission;

    Permission(String manifestPermission) {
        this.manifestPermission = manifestPermission;
    }

    /** The constant for a manifest permission name, or null for one the app doesn't ask for. */
    public static Permission fromManifestPermission(String manifestPermission) {
        for (Permission p : values()) {
            // An exact, case-sensitive match on the manifest name. A null argument matches
            // nothing.
            if (p.manifestPermission.equals(manifestPermission)) return p;
        }
        // Callers must handle null for any permission not listed here.
        return null;
    }

    @Override
    public String toString() {
        // Returns the manifest name, not the constant's name; use name() for the constant.
        return manifestPermission;
    }
}
