/*
 * Declares no fields, so Gson skips every key and yields an empty instance.
 */
package co.classplus.app.data.model.videostore.contentupdates;

public class GetCourseUpdatesModel {
}
