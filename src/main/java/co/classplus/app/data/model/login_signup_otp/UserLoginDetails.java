/*
 * Models the data of a login answer and builds it from raw JSON. parseUserDetails and parseUser
 * first call data(), which yields null when there is no data object. parseUserDetails then picks
 * the role subclass from user.type and lets Gson fill the whole data object into it in one pass.
 */
package co.classplus.app.data.model.login_signup_otp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import co.classplus.app.data.model.base.UserBaseModel;

/** What a login (or v2/users/details) answers: the user, the organisation, settings and tokens. */
public class UserLoginDetails {
    private UserBaseModel user;
    private OrganizationDetails organizationDetails;
    private UserSettings userSettings;
    private String userCreatedDate;
    private String token;
    private String refreshToken;
    private String tokenExpiryTime;
    /**
     * Has no getter: parseNotificationCount reads it directly, and Gson fills it from the
     * notificationCount key.
     */
    private int notificationCount;

    public UserBaseModel getUser() { return user; }
    public void setUser(UserBaseModel user) { this.user = user; }
    public OrganizationDetails getOrganizationDetails() { return organizationDetails; }
    public void setOrganizationDetails(OrganizationDetails details) { this.organizationDetails = details; }
    public UserSettings getUserSettings() { return userSettings; }
    public String getUserCreatedDate() { return userCreatedDate; }
    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public String getTokenExpiryTime() { return tokenExpiryTime; }

    public static class UserSettings {
        private int sms;
        private int emails;
        private int notifications;

        public int getSms() { return sms; }
        public int getEmails() { return emails; }
        public int getNotifications() { return notifications; }
    }

    /** The "data" of an answer, parsed as the details of its user's role (null without data or user). */
    public static UserLoginDetails parseUserDetails(JsonObject answer) {
        JsonObject data = data(answer);
        if (data == null || !data.has("user")) return null;
        int type = data.getAsJsonObject("user").get("type").getAsInt();
        // For example, type 3 selects TutorLoginDetails and 2 selects ParentLoginDetails. A type
        // outside 1 to 4, such as 5, falls back to the base class, and Gson ignores the role
        // fields.
        Class<? extends UserLoginDetails> cls = type == 3 ? TutorLoginDetails.class : type == 1 ? StudentLoginDetails.class
                : type == 2 ? ParentLoginDetails.class : type == 4 ? GuestLoginDetails.class : UserLoginDetails.class;
        // The whole data object is parsed, not just user, so token and organizationDetails arrive
        // alongside the role fields.
        return new Gson().fromJson(data, cls);
    }

    public static UserLoginDetails parseUserDetailsV2(JsonObject answer) {
        return parseUserDetails(answer);
    }

    public static UserBaseModel parseUser(JsonObject answer) {
        JsonObject data = data(answer);
        // Unlike parseUserDetails, only the user element is parsed, into the base UserBaseModel
        // whatever its type.
        return data == null || !data.has("user") ? null : new Gson().fromJson(data.get("user"), UserBaseModel.class);
    }

    /** The countries the sign-up may offer; the answer names none. */
    public static ArrayList<android.os.Bundle> parseCountryList(JsonObject answer) {
        // Returns null for any answer, so callers must cope with a null list.
        return null;
    }

    public static int parseIsVoiceNotesEnabled(OrganizationDetails details) { return details.getIsVoiceNotesEnabled(); }

    public static int parseIsNotificationEnabled(OrganizationDetails details) { return details.getIsNotificationEnabled(); }

    public static int parseNotificationCount(UserLoginDetails details) { return details.notificationCount; }

    /**
     * Returns null for a missing or null answer, a missing data key, or data that is an array, a
     * string or JSON null.
     */
    private static JsonObject data(JsonObject answer) {
        JsonElement data = answer == null ? null : answer.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }
}
