/*
 * Login details for a tutor, chosen when the user's type is 3, adding the tutor id and premium
 * plan fields to the inherited ones.
 */
package co.classplus.app.data.model.login_signup_otp;

import com.google.gson.JsonObject;

public class TutorLoginDetails extends UserLoginDetails {
    private int tutorId;
    private String premiumType;
    /**
     * A boxed Long, so an answer without premiumExpiry leaves it null rather than 0.
     */
    private Long premiumExpiry;
    private int premiumStatus;
    /**
     * Kept as raw JSON and has no setter, so only parsing fills it.
     */
    private JsonObject upgradeToProModel;

    public int getTutorId() { return tutorId; }
    public void setTutorId(int tutorId) { this.tutorId = tutorId; }
    public String getPremiumType() { return premiumType; }
    public void setPremiumType(String premiumType) { this.premiumType = premiumType; }
    public Long getPremiumExpiry() { return premiumExpiry; }
    public void setPremiumExpiry(Long premiumExpiry) { this.premiumExpiry = premiumExpiry; }
    public int getPremiumStatus() { return premiumStatus; }
    public void setPremiumStatus(int premiumStatus) { this.premiumStatus = premiumStatus; }
    public JsonObject getUpgradeToProModel() { return upgradeToProModel; }
}
