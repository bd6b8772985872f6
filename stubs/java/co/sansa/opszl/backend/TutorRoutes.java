/*
 * Part of the backend stand-in (see BackendServer): a tutor's tools, on stubs/data/tutor.json and
 * the store's users and batches: enquiries (listed by search a page at a time, created, each with
 * its history), their subjects, sources and the organisation's tutors, announcements sent to
 * several batches, the students signed up, and the changemakers. Lists answer
 * {"data": {"totalCount": n, "list": [...]}}, a page (limit, offset) of the matching items.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class TutorRoutes {
    private TutorRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/enquiries", r -> page(r, matching(r, list(array(r, "enquiries")), "name", "mobile")));
        router.add("GET", "enquiries/{enquiryId}/history", r -> page(r, list(enquiry(r).getAsJsonArray("history"))));
        router.add("POST", "enquiries", TutorRoutes::createEnquiry);
        router.add("GET", "v2/enquiries/subjects", r -> page(r, list(array(r, "subjects"))));
        router.add("GET", "v2/enquiries/sources", r -> page(r, list(array(r, "sources"))));
        router.add("GET", "v2/tutors/get", r -> page(r, users(r, LoginRoutes.TUTOR, "tutorId")));
        router.add("GET", "v2/chats/batchList", TutorRoutes::batches);
        router.add("POST", "v2/batches/announcements/multiple", TutorRoutes::announce);
        router.add("GET", "v2/users", r -> page(r, matching(r, users(r, LoginRoutes.STUDENT, "studentId"), "name", "mobile")));
        router.add("GET", "v2/changemakers", r -> page(r, list(array(r, "changemakers"))));
    }

    private static JsonArray array(Request r, String name) throws ApiException {
        r.user();
        return r.store.table("tutor").getAsJsonObject().getAsJsonArray(name);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    /** The items whose members hold the query's search (all without one), case aside. */
    static List<JsonObject> matching(Request r, List<JsonObject> items, String... members) {
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            for (String m : members) {
                if (item.has(m) && item.get(m).getAsString().toLowerCase().contains(search)) {
                    out.add(item);
                    break;
                }
            }
        }
        return out;
    }

    /** A page of the items (limit, offset; all from 0 without them) with their total count. */
    static JsonObject page(Request r, List<JsonObject> items) throws ApiException {
        r.user();
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? items.size() : Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size())).forEach(page::add);
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", items.size());
        data.add("list", page);
        return LoginRoutes.wrap(data, null);
    }

    /** The users of a type, each with its id, name, mobile, created date and role id (as roleKey). */
    static List<JsonObject> users(Request r, int type, String roleKey) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : r.store.users.values()) {
            if (u.type() != type) continue;
            JsonObject user = LoginRoutes.userBase(u);
            user.addProperty("createdDate", u.string("createdDate"));
            if (u.json.has(roleKey)) user.add(roleKey, u.json.get(roleKey));
            out.add(user);
        }
        return out;
    }

    private static JsonObject enquiry(Request r) throws ApiException {
        int id = Integer.parseInt(r.path("enquiryId"));
        for (JsonObject e : list(array(r, "enquiries"))) if (e.get("id").getAsInt() == id) return e;
        throw new ApiException(404, "No such enquiry");
    }

    private static String nameOf(List<JsonObject> items, String idKey, String id) throws ApiException {
        for (JsonObject item : items) if (item.has(idKey) && item.get(idKey).getAsString().equals(id)) return item.get("name").getAsString();
        throw new ApiException(400, "Unknown " + idKey + " " + id);
    }

    /**
     * An enquiry from a name and mobile (required), with the subject, source and assigned tutor of
     * the body's ids; it is made by the caretaker's tutor of the query's tutorId, else by the user.
     */
    private static Object createEnquiry(Request r) throws ApiException {
        Store.User user = r.user();
        String name = r.bodyString("name"), mobile = r.bodyString("mobile");
        if (name == null || name.isBlank() || mobile == null || mobile.isBlank()) throw new ApiException(400, "name and mobile are required");
        List<JsonObject> tutors = users(r, LoginRoutes.TUTOR, "tutorId");
        String by = r.query("tutorId") == null ? user.string("name") : nameOf(tutors, "tutorId", r.query("tutorId"));
        JsonArray enquiries = array(r, "enquiries");
        int id = 1;
        for (JsonObject e : list(enquiries)) id = Math.max(id, e.get("id").getAsInt() + 1);
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("id", id);
        enquiry.addProperty("name", name.trim());
        enquiry.addProperty("mobile", mobile.trim());
        enquiry.addProperty("subject", nameOf(list(array(r, "subjects")), "id", r.bodyString("subjectId")));
        enquiry.addProperty("source", nameOf(list(array(r, "sources")), "id", r.bodyString("sourceId")));
        enquiry.addProperty("assignedTo", nameOf(tutors, "tutorId", r.bodyString("assignedTo")));
        enquiry.addProperty("status", "OPEN");
        JsonObject created = new JsonObject();
        created.addProperty("text", "Enquiry created by " + by);
        created.addProperty("date", LocalDate.now().toString());
        JsonArray history = new JsonArray();
        history.add(created);
        enquiry.add("history", history);
        enquiries.add(enquiry);
        return LoginRoutes.wrap(null, "Enquiry added");
    }

    /** The user's batches (as a tutor's), for picking those that an announcement goes to. */
    private static Object batches(Request r) throws ApiException {
        Store.User user = r.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : list(r.store.batches)) {
            if (user.json.has("tutorId") && b.get("tutorId").getAsInt() == user.json.get("tutorId").getAsInt()) mine.add(b);
        }
        return page(r, mine);
    }

    /** Keeps a message (required) of its message type for each of the body's batchIds (one at least) that is a batch. */
    private static Object announce(Request r) throws ApiException {
        Store.User user = r.user();
        String message = r.bodyString("message");
        JsonArray batchIds = r.body.getAsJsonArray("batchIds");
        if (message == null || message.isBlank() || batchIds == null || batchIds.isEmpty()) throw new ApiException(400, "A message and a batch are required");
        JsonArray announcements = array(r, "announcements");
        for (JsonElement id : batchIds) {
            boolean known = false;
            for (JsonObject b : list(r.store.batches)) known |= b.get("id").getAsInt() == id.getAsInt();
            if (!known) throw new ApiException(404, "No such batch " + id);
        }
        for (JsonElement id : batchIds) {
            JsonObject a = new JsonObject();
            a.addProperty("batchId", id.getAsInt());
            a.addProperty("message", message.trim());
            a.addProperty("messageType", r.bodyString("messageType"));
            a.addProperty("by", user.id());
            announcements.add(a);
        }
        return LoginRoutes.wrap(null, "Announcement sent to " + batchIds.size() + " batches");
    }
}
