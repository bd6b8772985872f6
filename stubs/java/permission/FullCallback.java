/*
 * Stand-in for the runtime-permission library the app was built with (no registry serves it),
 * written from the app's calls.
 */
package permission;

import java.util.ArrayList;

import permission.model.Permission;

/** The outcome of a permission request. */
public interface FullCallback {
    /**
     * @param granted        the permissions the app holds now
     * @param denied         refused, and the system would still ask again
     * @param deniedForever  refused with "don't ask again" (the system no longer asks)
     * @param asked          every permission of the request
     */
    void result(ArrayList<Permission> granted, ArrayList<Permission> denied,
                ArrayList<Permission> deniedForever, ArrayList<Permission> asked);
}
