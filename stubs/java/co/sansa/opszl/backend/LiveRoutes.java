/*
 * Part of the backend stand-in (see BackendServer): live sessions. A session is looked up by id,
 * started (its status becomes live), ended and deleted by its tutor; a student joining gets its
 * title and stream key. A native test of the live list shows its instructions and keeps each attempt started
 * (test/...). The network check's speed-test server is here too: its settings (the client's place
 * and the server to test against), bytes to download and a place to upload to. The CDN's HLS
 * playlists of a class's stream are here too (live/{streamKey}.m3u8), a recording's files (rec/) and a
 * document's (docs/).
 * Data: stubs/data/live.json.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(Router router) {
        router.add("POST", "v2/live/create/student", LiveRoutes::details);
        router.add("GET", "v2/live/get/existing/{sessionId}", r -> wrap(session(r, r.path("sessionId"))));
        router.add("PUT", "v2/live/start/{sessionId}", LiveRoutes::start);
        router.add("PUT", "v2/live/end/{sessionId}", LiveRoutes::end);
        router.add("POST", "v2/live/classes/schedule/createSession", r -> schedule(r, true));
        router.add("POST", "v2/live/classes/student", r -> schedule(r, false));
        router.add("PATCH", "v2/live/classes/session/start/{sessionId}", r -> status(tutorsSession(r), "live"));
        router.add("PATCH", "v2/live/classes/session/end/{sessionId}", r -> {
            JsonObject s = tutorsSession(r);
            s.addProperty("tutorOffline", r.query("tutorOffline"));
            return status(s, "ended");
        });
        router.add("DELETE", "v2/live/classes/createSession/{sessionId}", LiveRoutes::delete);
        router.add("DELETE", "v2/live/delete/{sessionId}", LiveRoutes::delete);
        router.add("GET", "v2/course/students/{courseId}", LiveRoutes::courseStudents);
        router.add("GET", "v2/course/live/list/videos", LiveRoutes::recordings);
        router.add("GET", "v2/live/classes/list/videos", LiveRoutes::recordings);
        router.add("GET", "v2/course/live/videos", LiveRoutes::recording);
        router.add("DELETE", "v2/live/video/delete/{id}", LiveRoutes::deleteRecording);
        router.add("GET", "test/{testId}/instructions", LiveRoutes::instructions);
        router.add("POST", "test/start", LiveRoutes::startTest);
        router.add("GET", "speedtest/settings", LiveRoutes::settings);
        router.add("GET", "speedtest/download", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("data", "0".repeat(Integer.parseInt(r.query("size"))));
            return o;
        });
        router.add("POST", "speedtest/location", r -> {
            data(r.store).getAsJsonObject("speedtest").addProperty("locality", r.bodyString("locality"));
            return new JsonObject();
        });
        router.add("POST", "speedtest/upload", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("received", r.body.toString().length());
            return o;
        });
    }

    /**
     * A class's stream as the CDN plays it: the master playlist offers a 720p and a 1080p variant,
     * each a live playlist with no segments yet.
     */
    static void playlist(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/live/", "");
        String variant = "#EXT-X-STREAM-INF:BANDWIDTH=%d,RESOLUTION=%s,CODECS=\"avc1\"\n%s/%s.m3u8\n";
        String key = name.replace(".m3u8", "");
        byte[] body = (name.contains("/") ? "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                : "#EXTM3U\n" + String.format(variant, 1500000, "1280x720", key, 720) + String.format(variant, 3000000, "1920x1080", key, 1080))
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, "application/vnd.apple.mpegurl", body);
    }

    /**
     * A recording's files (rec/): its playlist ({id}.m3u8) holds one segment ({id}.mp3), a small
     * media file of about a quarter of a second of silence (MPEG-1 Layer III frames, 128 kbit/s,
     * 44.1 kHz, whose zeroed side information decodes to silence).
     */
    static void recordingFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/rec/", "");
        if (name.endsWith(".m3u8")) {
            send(exchange, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:0.261,\n"
                    + name.replace(".m3u8", ".mp3") + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = new byte[417 * 10];
        for (int i = 0; i < body.length; i += 417) {
            body[i] = (byte) 0xFF;
            body[i + 1] = (byte) 0xFB;
            body[i + 2] = (byte) 0x90;
            body[i + 3] = (byte) 0x64;
        }
        send(exchange, "audio/mpeg", body);
    }

    /**
     * A document (docs/{name}.pdf): a small PDF written here, one A4 page that shows the file's name,
     * with its cross-reference table of the objects' offsets.
     */
    static void document(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/docs/", "");
        if (!name.endsWith(".pdf")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String text = "BT /F1 24 Tf 72 770 Td (" + name.replace(".pdf", "").replaceAll("[^A-Za-z0-9 _-]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        send(exchange, "application/pdf", pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject data(Store store) {
        return store.table("live").getAsJsonObject();
    }

    private static JsonObject session(Request r, String id) throws ApiException {
        r.user();
        for (JsonElement e : data(r.store).getAsJsonArray("sessions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No such live session");
    }

    private static JsonObject wrap(JsonObject data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static Object details(Request r) throws ApiException {
        return wrap(session(r, r.bodyString("liveSessionId")));
    }

    private static JsonObject tutorsSession(Request r) throws ApiException {
        JsonObject s = session(r, r.path("sessionId"));
        if (s.get("tutorId").getAsInt() != r.user().id()) throw new ApiException(403, "Only the session's tutor can do this");
        return s;
    }

    private static Object start(Request r) throws ApiException {
        JsonObject s = session(r, r.path("sessionId"));
        if (s.get("tutorId").getAsInt() == r.user().id()) s.addProperty("status", "live");
        JsonObject o = new JsonObject();
        o.addProperty("status", s.get("status").getAsString());
        return o;
    }

    private static Object end(Request r) throws ApiException {
        JsonObject s = tutorsSession(r);
        s.addProperty("status", "ended");
        s.addProperty("tutorOffline", r.query("tutorOffline"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "ended");
        return o;
    }

    /** The tutor schedules the session; a student signs up to it. */
    private static Object schedule(Request r, boolean tutor) throws ApiException {
        JsonObject s = session(r, r.bodyString("liveSessionId"));
        int user = r.user().id();
        if (tutor && s.get("tutorId").getAsInt() != user) throw new ApiException(403, "Only the session's tutor can schedule it");
        if (!tutor) {
            if (!s.has("attendees")) s.add("attendees", new JsonArray());
            s.getAsJsonArray("attendees").add(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("liveSessionId", s.get("id").getAsInt());
        data.addProperty("status", tutor ? "scheduled" : "joined");
        return wrap(data);
    }

    private static Object status(JsonObject s, String status) {
        s.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private static Object delete(Request r) throws ApiException {
        data(r.store).getAsJsonArray("sessions").remove(tutorsSession(r));
        JsonObject o = new JsonObject();
        o.addProperty("message", "Live session deleted");
        return o;
    }

    /** A batch's or course's (type, entityId) recorded live classes and tests, searched by name, a page (limit, offset). */
    private static Object recordings(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject live = data(r.store);
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase();
        JsonArray found = new JsonArray();
        JsonArray rows = live.getAsJsonArray("recordings").deepCopy();
        if (live.has("tests")) rows.addAll(live.getAsJsonArray("tests"));
        for (JsonElement e : rows) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("entityId").getAsString().equals(r.query("entityId")) && v.get("name").getAsString().toLowerCase().contains(search)) found.add(v);
        }
        int offset = Integer.parseInt(r.query("offset")), limit = Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            // a recording's files are on this stand-in (rec/, see recordingFile); a test has none
            JsonObject v = found.get(i).getAsJsonObject().deepCopy();
            if (v.has("url")) v.addProperty("url", "http://" + r.headers.getFirst("Host") + "/" + v.get("url").getAsString());
            // a test: the CMS token it is opened with, and the user's attempts left
            if (v.has("testId")) v.addProperty("cmsAccessToken", r.store.issueAccessToken(user.id()));
            if (v.has("testId") && v.get("totalAttempts").getAsInt() > 0)
                v.addProperty("numberOfAttemptsRemaining", v.get("totalAttempts").getAsInt() - attempts(v, user.id()));
            v.remove("attempts");
            page.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", found.size());
        o.add("list", page);
        // the organisation's live-class credits, which a paid recharge adds to (StoreRoutes)
        int credits = StoreRoutes.data(r).getAsJsonObject("live").get("credits").getAsInt();
        o.addProperty("canGoLive", credits > 0 ? 1 : 0);
        if (credits <= 0) o.add("creditsExhaustedMessage", live.get("creditsExhaustedMessage"));
        return wrap(o);
    }

    /** The user of a CMS test call: its x-cms-access-token is one that the live list handed out with a test. */
    private static Store.User cmsUser(Request r) throws ApiException {
        Store.User user = r.store.userForToken(r.headers.getFirst("x-cms-access-token"));
        if (user == null) throw new ApiException(401, "Invalid CMS access token");
        return user;
    }

    private static JsonObject test(Request r, String testId) throws ApiException {
        for (JsonElement e : data(r.store).getAsJsonArray("tests")) {
            if (e.getAsJsonObject().get("testId").getAsString().equals(testId)) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No such test");
    }

    private static int attempts(JsonObject test, int userId) {
        int n = 0;
        if (test.has("attempts")) for (JsonElement e : test.getAsJsonArray("attempts")) if (e.getAsJsonObject().get("userId").getAsInt() == userId) n++;
        return n;
    }

    /** A native test's name, duration (minutes), marks and instructions. */
    private static Object instructions(Request r) throws ApiException {
        cmsUser(r);
        JsonObject t = test(r, r.path("testId")), o = new JsonObject();
        for (String key : new String[]{"name", "duration", "maxMarks", "instructions"}) o.add(key, t.get(key));
        return wrap(o);
    }

    /** Starts the user's attempt at the test (body testId) while attempts are left, and keeps it. */
    private static Object startTest(Request r) throws ApiException {
        Store.User user = cmsUser(r);
        JsonObject t = test(r, r.bodyString("testId"));
        int total = t.get("totalAttempts").getAsInt();
        if (total > 0 && attempts(t, user.id()) >= total) throw new ApiException(400, "No attempts left at this test");
        if (!t.has("attempts")) t.add("attempts", new JsonArray());
        JsonObject attempt = new JsonObject();
        attempt.addProperty("userId", user.id());
        attempt.addProperty("startedAt", System.currentTimeMillis());
        t.getAsJsonArray("attempts").add(attempt);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Test started");
        return o;
    }

    private static JsonObject findRecording(Request r, String id) throws ApiException {
        for (JsonElement e : data(r.store).getAsJsonArray("recordings")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No such live recording");
    }

    /** A recording's details for the sheet (sessionId). */
    private static Object recording(Request r) throws ApiException {
        r.user();
        JsonObject v = findRecording(r, r.query("sessionId"));
        JsonObject o = new JsonObject();
        o.addProperty("classTitle", v.get("name").getAsString());
        o.addProperty("date", v.get("date").getAsString());
        o.add("liveInfo", v.get("liveInfo"));
        return wrap(o);
    }

    private static Object deleteRecording(Request r) throws ApiException {
        r.user();
        data(r.store).getAsJsonArray("recordings").remove(findRecording(r, r.path("id")));
        return new JsonObject();
    }

    private static Object courseStudents(Request r) throws ApiException {
        r.user();
        JsonArray students = new JsonArray();
        JsonElement ids = data(r.store).getAsJsonObject("courseStudents").get(r.path("courseId"));
        if (ids != null) for (JsonElement id : ids.getAsJsonArray()) {
            Store.User u = r.store.user(id.getAsInt());
            JsonObject s = new JsonObject();
            s.addProperty("id", u.id());
            s.addProperty("name", u.string("name"));
            students.add(s);
        }
        JsonObject list = new JsonObject();
        list.add("students", students);
        JsonObject o = new JsonObject();
        o.add("studentsList", list);
        return o;
    }

    private static Object settings(Request r) {
        JsonObject t = data(r.store).getAsJsonObject("speedtest");
        JsonObject server = new JsonObject();
        server.addProperty("url", "speedtest/upload");
        server.addProperty("name", t.get("server").getAsString());
        server.addProperty("country", t.get("country").getAsString());
        JsonArray servers = new JsonArray();
        servers.add(server);
        JsonObject o = new JsonObject();
        o.addProperty("lat", t.get("lat").getAsString());
        o.addProperty("lon", t.get("lon").getAsString());
        o.add("servers", servers);
        return o;
    }
}
