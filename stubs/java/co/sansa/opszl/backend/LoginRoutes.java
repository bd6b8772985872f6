/*
 * Part of the backend stand-in (see BackendServer): sign-in by OTP (a plain stand-in: the OTP is
 * kept in the store, not sent), sign-up, guest login, token refresh, device registration and the
 * login-screen org settings, and the link at which a student appears in a test (table "cms").
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

final class LoginRoutes {
    static final int STUDENT = 1, PARENT = 2, TUTOR = 3, GUEST = 4;

    private LoginRoutes() {
    }

    static void register(Router router) {
        router.add("POST", "v2/otp/generate", LoginRoutes::generateOtp);
        router.add("POST", "v2/otp/retry", LoginRoutes::generateOtp);
        router.add("POST", "v2/users/verify", LoginRoutes::verify);
        router.add("POST", "v2/users/register", LoginRoutes::registerUser);
        router.add("POST", "v3/guest/login", LoginRoutes::guestLogin);
        router.add("POST", "users/refreshAccessToken", LoginRoutes::refreshToken);
        router.add("GET", "students/tests/{batchTestId}/appear", LoginRoutes::testLink);
        router.add("POST", "users/devices", LoginRoutes::registerDevice);
        router.add("DELETE", "users/devices", LoginRoutes::deleteDevice);
        router.add("GET", "v2/org/settings/login", LoginRoutes::orgSettings);
    }

    /** The contact of a request: country code + mobile ({"countryExt","mobile"}) or e-mail. */
    static String contact(JsonObject body) throws ApiException {
        JsonElement mobile = body.get("mobile"), email = body.get("email");
        if (mobile != null && !mobile.isJsonNull() && !mobile.getAsString().isEmpty()) {
            JsonElement ext = body.get("countryExt");
            return (ext == null || ext.isJsonNull() ? "" : ext.getAsString()) + mobile.getAsString();
        }
        if (email != null && !email.isJsonNull() && !email.getAsString().isEmpty()) {
            return email.getAsString().toLowerCase();
        }
        throw new ApiException(400, "A mobile number or an e-mail is required");
    }

    private static Object generateOtp(Request r) throws ApiException {
        Store.OtpSession session = r.store.issueOtp(contact(r.body));
        // a resend may ask for a call (retryVoice)
        boolean call = r.body.has("retryVoice") && r.body.get("retryVoice").getAsBoolean();
        session.via = call ? "call" : r.body.has("email") ? "email" : "sms";
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", session.id);
        return wrap(data, "OTP sent");
    }

    private static long sessionId(Request r) throws ApiException {
        JsonElement id = r.body.get("sessionId");
        if (id == null || id.isJsonNull()) throw new ApiException(400, "sessionId is required");
        return id.getAsLong();
    }

    /** Checks the OTP; a known user gets tokens and the login details, an unknown one a 404. */
    private static Object verify(Request r) throws ApiException {
        String contact = contact(r.body);
        long sessionId = sessionId(r);
        if (!r.store.checkOtp(sessionId, contact, r.bodyString("otp"))) {
            throw new ApiException(400, "Invalid OTP", "INVALID_OTP");
        }
        Store.User user = r.store.userByContact(contact);
        if (user == null) throw new ApiException(404, "User not found");
        r.store.closeOtpSession(sessionId);
        return wrap(loginDetails(r.store, user, true), null);
    }

    /** Signs up the contact whose OTP is verified here, then logs the new user in. */
    private static Object registerUser(Request r) throws ApiException {
        JsonObject contactJson = r.body.has("contact") ? r.body.getAsJsonObject("contact") : new JsonObject();
        String contact = contact(contactJson);
        long sessionId = sessionId(r);
        if (!r.store.checkOtp(sessionId, contact, r.bodyString("otp"))) {
            throw new ApiException(400, "Invalid OTP", "INVALID_OTP");
        }
        if (r.store.userByContact(contact) != null) throw new ApiException(409, "User already exists");
        String name = r.bodyString("name");
        if (name == null || name.isBlank()) throw new ApiException(400, "A name is required");
        int type = r.body.has("type") ? r.body.get("type").getAsInt() : STUDENT;
        if (type != STUDENT && type != PARENT && type != TUTOR) throw new ApiException(400, "Unknown user type");
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("name", name);
        json.addProperty("mobile", contact.contains("@") ? null : contact);
        json.addProperty("email", contact.contains("@") ? contact : stringOf(contactJson, "email"));
        json.addProperty("createdDate", Instant.now().toString().substring(0, 10));
        Store.User user = r.store.addUser(json);
        String roleKey = type == TUTOR ? "tutorId" : type == STUDENT ? "studentId" : "parentId";
        json.addProperty(roleKey, r.store.nextId(roleKey));
        if (type == TUTOR) json.addProperty("premiumType", "free");
        r.store.closeOtpSession(sessionId);
        return wrap(loginDetails(r.store, user, true), "Registered");
    }

    /** A guest session: a new guest user with its own tokens. */
    private static Object guestLogin(Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("type", GUEST);
        json.addProperty("name", "Guest");
        json.addProperty("createdDate", Instant.now().toString().substring(0, 10));
        json.addProperty("guestId", r.store.nextId("guestId"));
        Store.User user = r.store.addUser(json);
        return wrap(loginDetails(r.store, user, true), null);
    }

    private static Object refreshToken(Request r) throws ApiException {
        Store.User user = r.store.userForRefreshToken(r.bodyString("refreshToken"));
        if (user == null) throw new ApiException(401, "Invalid refresh token", "UNAUTHORIZED");
        String token = r.store.issueAccessToken(user.id());
        JsonObject authToken = new JsonObject();
        authToken.addProperty("token", token);
        authToken.addProperty("tokenExpiryTime", expiry(r.store, token));
        JsonObject answer = new JsonObject();
        answer.add("authToken", authToken);
        return answer;
    }

    private static Object testLink(Request r) throws ApiException {
        r.user();
        JsonElement test = r.store.table("cms").getAsJsonObject().getAsJsonObject("tests").get(r.path("batchTestId"));
        if (test == null) throw new ApiException(404, "No such test");
        JsonObject data = new JsonObject();
        data.add("url", test.getAsJsonObject().get("url"));
        return wrap(data, "Test link");
    }

    private static Object registerDevice(Request r) throws ApiException {
        Store.User user = r.user();
        String deviceToken = r.bodyString("deviceToken");
        if (deviceToken == null) throw new ApiException(400, "deviceToken is required");
        r.store.devices(user.id()).add(deviceToken);
        return wrap(null, "Device registered");
    }

    private static Object deleteDevice(Request r) throws ApiException {
        Store.User user = r.user();
        String deviceToken = r.bodyString("deviceToken");
        if (deviceToken == null) throw new ApiException(400, "deviceToken is required");
        // removing a device that is not registered (any more) is not an error
        r.store.devices(user.id()).remove(deviceToken);
        return wrap(null, "Device removed");
    }

    private static Object orgSettings(Request r) throws ApiException {
        JsonObject org = r.store.organisation;
        String code = r.query("orgCode");
        if (code != null && !code.equals(org.get("code").getAsString())) throw new ApiException(404, "Unknown organisation");
        return wrap(org.getAsJsonObject("settings").deepCopy(), null);
    }

    /** The login details of a user: the user, its role's details and org, and new tokens. */
    static JsonObject loginDetails(Store store, Store.User user, boolean withTokens) {
        JsonObject details = new JsonObject();
        details.add("user", userBase(user));
        details.addProperty("userCreatedDate", user.string("createdDate"));
        JsonObject settings = new JsonObject();
        settings.addProperty("sms", 1);
        settings.addProperty("emails", 1);
        settings.addProperty("notifications", 1);
        details.add("userSettings", settings);
        details.add("organizationDetails", store.organisation.getAsJsonObject("details").deepCopy());
        details.addProperty("notificationCount", NotificationRoutes.unreadCount(store, user.id()));
        for (String key : new String[]{"tutorId", "premiumType", "premiumStatus", "premiumExpiry", "studentId", "parentId", "guestId"}) {
            if (user.json.has(key)) details.add(key, user.json.get(key));
        }
        if (user.type() == STUDENT) details.add("parents", relatives(store, user, "parentIds"));
        if (user.type() == PARENT) details.add("children", relatives(store, user, "childIds"));
        if (withTokens) {
            String token = store.issueAccessToken(user.id());
            details.addProperty("token", token);
            details.addProperty("refreshToken", store.issueRefreshToken(user.id()));
            details.addProperty("tokenExpiryTime", expiry(store, token));
        }
        return details;
    }

    /** The user as the app's UserBaseModel; exists and signedUp are 1 for every stored user. */
    static JsonObject userBase(Store.User user) {
        JsonObject base = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "mobile", "imageUrl", "dob", "bio", "type"}) {
            if (user.json.has(key)) base.add(key, user.json.get(key));
        }
        base.addProperty("exists", 1);
        base.addProperty("signedUp", 1);
        return base;
    }

    /** The users named by ids in a list member of the user, each with its studentId/parentId. */
    private static JsonArray relatives(Store store, Store.User user, String listKey) {
        JsonArray out = new JsonArray();
        if (!user.json.has(listKey)) return out;
        for (JsonElement id : user.json.getAsJsonArray(listKey)) {
            Store.User other = store.user(id.getAsInt());
            if (other == null) continue;
            JsonObject o = userBase(other);
            for (String key : new String[]{"studentId", "parentId"}) {
                if (other.json.has(key)) o.add(key, other.json.get(key));
            }
            out.add(o);
        }
        return out;
    }

    private static String expiry(Store store, String token) {
        return Instant.ofEpochMilli(store.accessTokenExpiry.get(token)).toString();
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The usual answer: {"status": "success", "message": ..., "data": ...}. */
    static JsonObject wrap(JsonElement data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return answer;
    }
}
