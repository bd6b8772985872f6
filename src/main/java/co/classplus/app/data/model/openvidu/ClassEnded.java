package co.classplus.app.data.model.openvidu;

/** The class has ended (class_ended); expected when the tutor ended it. */
public class ClassEnded {
    private String sessionId;
    /**
     * Gson fills both fields. expected stays false when the event omits it.
     */
    private boolean expected;

    public String getSessionId() { return sessionId; }
    public boolean getExpected() { return expected; }
}
