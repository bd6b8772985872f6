/*
 * Bundles the five values for a stream-details request. All are set once by the constructor and
 * only read afterwards, as there are no setters.
 */
package co.classplus.app.data.model.openvidu;

/** The tutor asks the live socket for the stream details (get_session_details). */
public class GetSessionDetails {
    private String userName;
    private String orgId;
    private String sessionId;
    private String authToken;
    private String platform;

    public GetSessionDetails(String userName, String orgId, String sessionId, String authToken, String platform) {
        this.userName = userName;
        this.orgId = orgId;
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.platform = platform;
    }

    public String getUserName() { return userName; }
    public String getOrgId() { return orgId; }
    public String getSessionId() { return sessionId; }
    public String getAuthToken() { return authToken; }
    public String getPlatform() { return platform; }
}
