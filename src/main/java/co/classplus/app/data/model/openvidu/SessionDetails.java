/*
 * Holds where and how the tutor publishes. With private fields, no setters and no constructor
 * taking values, only a reflective parser can fill it.
 */
package co.classplus.app.data.model.openvidu;

/** Where the tutor publishes the class (session_details). */
public class SessionDetails {
    private String sessionId;
    private String streamKey;
    private String serverUrl;
    private String bitrate;

    public String getSessionId() { return sessionId; }
    public String getStreamKey() { return streamKey; }
    public String getServerUrl() { return serverUrl; }
    public String getBitrate() { return bitrate; }
}
