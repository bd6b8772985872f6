/*
 * Pairs a Permission with the title, description and icon shown for it. All four fields are final,
 * set once in the constructor and read only through getters.
 */
package co.classplus.app.data.model.base;

import permission.model.Permission;

/** One row of the permission explanation dialog. */
public class Permissions {
    private final Permission permission;
    private final String title;
    private final String description;
    /**
     * An int passed through unchanged; this class does not resolve it to anything.
     */
    private final int icon;

    public Permissions(Permission permission, String title, String description, int icon) {
        this.permission = permission;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public Permission getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }
}
