package co.classplus.app.data.model.openvidu;

/** The class has started (class_started): the stream to play and what is disabled. */
public class ClassStarted {
    private String sessionId;
    private String streamKey;
    private String cdnUrl;
    /**
     * A missing flag reads as false, so video, audio and chat count as enabled unless the event
     * says otherwise.
     */
    private boolean videoDisabled;
    private boolean audioDisabled;
    private boolean chatDisabled;

    public String getSessionId() { return sessionId; }
    public String getStreamKey() { return streamKey; }
    public String getCdnUrl() { return cdnUrl; }
    public boolean isVideoDisabled() { return videoDisabled; }
    public boolean isAudioDisabled() { return audioDisabled; }
    public boolean isChatDisabled() { return chatDisabled; }
}
