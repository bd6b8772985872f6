/*
 * Declares no fields, so Gson skips every key and yields an empty instance.
 */
package co.classplus.app.data.model.videostore.recommendCourse;

public class RecommendUserResponseModel {
}
