/*
 * Declares no fields or methods, so it carries nothing but its type.
 */
package co.classplus.app.data.model.freeresources;

public class MultilevelFolderResponse {
}
