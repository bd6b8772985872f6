/*
 * No fields are declared here, so parsing fills nothing in an instance.
 */
package co.classplus.app.data.model.resources;

public class YoutubeItemModel {
}
