/*
 * Models one participant in the tutor's list. Identity fields are fixed by the constructor, while
 * muted, handRaiseRequested and requestStatus have setters, so one entry can be updated in place
 * when its state changes.
 */
package co.classplus.app.data.model.openvidu;

/** Someone in a live session, as the tutor sees them: muted, hand raised, request status (152 allowed, 153 not). */
public class RoomParticipants {
    private String name;
    private String connectionID;
    /**
     * The image is an int, not a string as in JoinSession and User.
     */
    private int image;
    private boolean muted;
    private boolean handRaiseRequested;
    /**
     * After construction this changes only through setRequestStatus, and it has no getter here.
     */
    private int requestStatus;
    private int isStudent;
    private int uniqueID;
    private boolean videoEnabled;

    public RoomParticipants(String name, String connectionID, int image, boolean muted, boolean handRaiseRequested,
                            int requestStatus, int isStudent, int uniqueID, boolean videoEnabled) {
        this.name = name;
        this.connectionID = connectionID;
        this.image = image;
        this.muted = muted;
        this.handRaiseRequested = handRaiseRequested;
        this.requestStatus = requestStatus;
        this.isStudent = isStudent;
        this.uniqueID = uniqueID;
        this.videoEnabled = videoEnabled;
    }

    public String getName() { return name; }
    public String getConnectionID() { return connectionID; }
    public int getUniqueID() { return uniqueID; }
    public boolean isHandRaiseRequested() { return handRaiseRequested; }
    public void setMuted(boolean muted) { this.muted = muted; }
    public void setHandRaiseRequested(boolean handRaiseRequested) { this.handRaiseRequested = handRaiseRequested; }
    public void setRequestStatus(int requestStatus) { this.requestStatus = requestStatus; }
}
