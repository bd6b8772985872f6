/*
 * Part of the backend stand-in (see BackendServer): its in-memory store, loaded from the data file
 * stubs/data/backend-data.json at each start, plus what the calls create (OTP sessions, tokens,
 * devices, users who sign up, tracked events). Nothing is written back to the file.
 */
package co.sansa.opszl.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    static final String DATA_FILE = "backend-data.json";
    static final long TOKEN_LIFETIME_MS = 24L * 60 * 60 * 1000;

    /** A user of the data file or one who signed up: the record as JSON, read through helpers. */
    public static final class User {
        public final JsonObject json;

        User(JsonObject json) {
            this.json = json;
        }

        public int id() {
            return json.get("id").getAsInt();
        }

        public int type() {
            return json.get("type").getAsInt();
        }

        public String string(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** One OTP request: the contact it was sent to (country code + mobile, or e-mail), the code and the way it went last. */
    public static final class OtpSession {
        public final long id;
        public final String contact;
        String otp;
        /** "sms", "email" or "call". */
        public String via;

        OtpSession(long id, String contact) {
            this.id = id;
            this.contact = contact;
        }
    }

    public final JsonObject organisation;
    public final JsonArray batches;
    public final JsonArray courses;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Long, OtpSession> otpSessions = new HashMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Long> accessTokenExpiry = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<Integer, Set<String>> devices = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> subscriberActivity = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextSessionId = 1;
    private final Map<String, JsonElement> tables = new HashMap<>();

    Store() {
        JsonObject data = read(DATA_FILE).getAsJsonObject();
        organisation = data.getAsJsonObject("organisation");
        batches = data.getAsJsonArray("batches");
        courses = data.getAsJsonArray("courses");
        for (JsonElement e : data.getAsJsonArray("users")) {
            User user = new User(e.getAsJsonObject());
            users.put(user.id(), user);
        }
    }

    private static JsonElement read(String file) {
        try (Reader in = new InputStreamReader(
                Store.class.getClassLoader().getResourceAsStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** An area's own data, read once per store from stubs/data/<name>.json; what the calls change stays here. */
    public synchronized JsonElement table(String name) {
        return tables.computeIfAbsent(name, n -> read(n + ".json"));
    }

    public User user(int id) {
        return users.get(id);
    }

    /** The user whose mobile (with country code) or e-mail this is, or null. */
    public User userByContact(String contact) {
        for (User user : users.values()) {
            if (contact.equals(user.string("mobile")) || contact.equalsIgnoreCase(String.valueOf(user.string("email")))) {
                return user;
            }
        }
        return null;
    }

    /** One more than the largest value of this member among the users (ids of users or roles). */
    public int nextId(String key) {
        return users.values().stream().filter(u -> u.json.has(key))
                .mapToInt(u -> u.json.get(key).getAsInt()).max().orElse(0) + 1;
    }

    public User addUser(JsonObject json) {
        int id = nextId("id");
        json.addProperty("id", id);
        User user = new User(json);
        users.put(id, user);
        return user;
    }

    /** Sends (keeps) a new 6-digit OTP for the contact, in its open session or a new one. */
    public OtpSession issueOtp(String contact) {
        OtpSession session = null;
        for (OtpSession s : otpSessions.values()) {
            if (s.contact.equals(contact)) session = s;
        }
        if (session == null) {
            session = new OtpSession(nextSessionId++, contact);
            otpSessions.put(session.id, session);
        }
        session.otp = String.format("%06d", random.nextInt(1_000_000));
        return session;
    }

    /** The OTP last issued for a contact: exact, or the mobile number without its country code. */
    public synchronized String lastOtp(String contact) {
        OtpSession s = otpSession(contact);
        return s == null ? null : s.otp;
    }

    /** The open OTP session of a contact, found as lastOtp finds it, or null. */
    public synchronized OtpSession otpSession(String contact) {
        for (OtpSession s : otpSessions.values()) {
            if (s.contact.equalsIgnoreCase(contact) || (contact.matches("\\d+") && s.contact.endsWith(contact))) {
                return s;
            }
        }
        return null;
    }

    /** True when the OTP is the one issued in this session for this contact. */
    public boolean checkOtp(long sessionId, String contact, String otp) {
        OtpSession session = otpSessions.get(sessionId);
        return session != null && session.contact.equalsIgnoreCase(contact) && session.otp.equals(otp);
    }

    public void closeOtpSession(long sessionId) {
        otpSessions.remove(sessionId);
    }

    /** A fresh access token for the user; its expiry time is in accessTokenExpiry. */
    public String issueAccessToken(int userId) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, userId);
        accessTokenExpiry.put(token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return token;
    }

    public String issueRefreshToken(int userId) {
        String token = UUID.randomUUID().toString();
        refreshTokens.put(token, userId);
        return token;
    }

    public User userForToken(String token) {
        Long expiry = token == null ? null : accessTokenExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) return null;
        return users.get(accessTokens.get(token));
    }

    public User userForRefreshToken(String token) {
        Integer id = token == null ? null : refreshTokens.get(token);
        return id == null ? null : users.get(id);
    }

    public Set<String> devices(int userId) {
        return devices.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }
}
