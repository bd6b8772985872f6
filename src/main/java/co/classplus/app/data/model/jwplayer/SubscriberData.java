/*
 * Has no setters and no constructor arguments, so the fields can only be filled by reflection,
 * such as a JSON parser matching field names. Callers then read them back through the getters.
 */
package co.classplus.app.data.model.jwplayer;

/** The player activity stored on the device until it is sent (updateSubscriberActivity). */
public class SubscriberData {
    /**
     * Boxed types, so each value can be null when unset instead of reading as 0.
     */
    private Integer courseId;
    private Integer contentId;
    private Integer contentType;
    private String activityType;
    private Integer sourceType;
    private Long duration;
    private Long lastSeek;

    public Integer getCourseId() { return courseId; }
    public Integer getContentId() { return contentId; }
    public Integer getContentType() { return contentType; }
    public String getActivityType() { return activityType; }
    public Integer getSourceType() { return sourceType; }
    public Long getDuration() { return duration; }
    public Long getLastSeek() { return lastSeek; }
}
