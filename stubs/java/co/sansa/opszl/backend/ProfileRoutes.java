/*
 * Part of the backend stand-in (see BackendServer): a user's profile. Its tabs come from
 * stubs/data/profile.json; the Info tab is built from the store's users (basic details, a
 * student's parents), which the calls change: details edited, parents linked and unlinked, and
 * students found and linked by a parent.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProfileRoutes {
    static final int INFO = 1;

    private ProfileRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/profiles/users/tabs", ProfileRoutes::tabs);
        router.add("GET", "v2/profiles/users/data", ProfileRoutes::data);
        router.add("POST", "v2/profiles/users/details/update", ProfileRoutes::updateDetails);
        router.add("DELETE", "v2/tutors/remove/parent/{studentId}/{parentId}", ProfileRoutes::removeParent);
        router.add("POST", "tutors/students/{studentId}/parents", ProfileRoutes::addParent);
        router.add("POST", "parents/students/search", ProfileRoutes::searchStudents);
        router.add("POST", "parents/students", ProfileRoutes::linkStudent);
    }

    static Store.User profileUser(Request r) throws ApiException {
        r.user();
        String id = r.query("userId");
        Store.User user = id == null ? null : r.store.user(Integer.parseInt(id));
        if (user == null) throw new ApiException(404, "No such user");
        return user;
    }

    private static Object tabs(Request r) throws ApiException {
        Store.User user = profileUser(r);
        JsonObject meta = new JsonObject();
        meta.addProperty("userId", user.id());
        if (user.json.has("studentId")) meta.add("studentId", user.json.get("studentId"));
        meta.addProperty("type", user.type());
        meta.addProperty("name", user.string("name"));
        JsonArray tabs = new JsonArray();
        for (JsonElement tab : r.store.table("profile").getAsJsonObject().getAsJsonArray("tabs")) {
            int category = tab.getAsJsonObject().get("tabCategory").getAsInt();
            // performance, assignments and fees are a student's
            if (category == INFO || user.type() == LoginRoutes.STUDENT) tabs.add(tab);
        }
        JsonObject data = new JsonObject();
        data.add("metaData", meta);
        data.add("tabs", tabs);
        return LoginRoutes.wrap(data, null);
    }

    private static Object data(Request r) throws ApiException {
        Store.User user = profileUser(r);
        int category = Integer.parseInt(r.query("tabCategoryId"));
        if (category != INFO) return listData(r, user, category);
        JsonArray sections = new JsonArray();
        JsonArray basic = new JsonArray();
        basic.add(item(user.id(), "Name", user.string("name"), "text", 1));
        basic.add(item(user.id(), "Email", user.string("email"), "email", 1));
        basic.add(item(user.id(), "Mobile", user.string("mobile"), "mobile", 0));
        basic.add(item(user.id(), "About", user.string("bio"), "text", 1));
        sections.add(section(1, "Basic info", basic, null));
        if (user.type() == LoginRoutes.STUDENT) {
            JsonArray parents = new JsonArray();
            for (JsonElement id : ids(user, "parentIds")) {
                Store.User parent = r.store.user(id.getAsInt());
                JsonObject p = item(parent.id(), parent.string("name"), parent.string("mobile"), "parent", 0);
                p.addProperty("parentId", parent.id());
                parents.add(p);
            }
            sections.add(section(2, "Parents", parents, "Add parent"));
        }
        JsonObject data = new JsonObject();
        data.add("responseData", sections);
        return LoginRoutes.wrap(data, null);
    }

    private static JsonObject item(int id, String name, String value, String type, int editable) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("subSectionName", name);
        item.addProperty("value", value);
        item.addProperty("type", type);
        item.addProperty("isValueEditable", editable);
        return item;
    }

    private static JsonObject section(int id, String name, JsonArray items, String footer) {
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", id);
        section.addProperty("sectionName", name);
        section.addProperty("isValueEditable", id == 1 ? 1 : 0);
        section.add("subSections", items);
        if (footer != null) {
            JsonObject f = new JsonObject();
            f.addProperty("text", footer);
            section.add("sectionFooter", f);
        }
        return section;
    }

    private static JsonArray ids(Store.User user, String key) {
        if (!user.json.has(key)) user.json.add(key, new JsonArray());
        return user.json.getAsJsonArray(key);
    }

    /** The user whose studentId this is. */
    static Store.User student(Store store, int studentId) throws ApiException {
        for (Store.User u : store.users.values()) {
            if (u.json.has("studentId") && u.json.get("studentId").getAsInt() == studentId) return u;
        }
        throw new ApiException(404, "No such student");
    }

    /** Saves the edited values of the Info tab's basic details ({"Name": ..., "About": ...}). */
    private static Object updateDetails(Request r) throws ApiException {
        Store.User user = profileUser(r);
        Map<String, String> keys = Map.of("name", "name", "email", "email", "about", "bio");
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String key = keys.get(e.getKey().toLowerCase());
            if (key != null) user.json.add(key, e.getValue());
        }
        return LoginRoutes.wrap(null, "Profile updated");
    }

    private static Object removeParent(Request r) throws ApiException {
        r.user();
        Store.User student = student(r.store, Integer.parseInt(r.path("studentId")));
        int parentId = Integer.parseInt(r.path("parentId"));
        if (!ids(student, "parentIds").remove(new com.google.gson.JsonPrimitive(parentId))) {
            throw new ApiException(404, "Not a parent of this student");
        }
        Store.User parent = r.store.user(parentId);
        if (parent != null) ids(parent, "childIds").remove(new com.google.gson.JsonPrimitive(student.id()));
        return LoginRoutes.wrap(null, "Parent removed");
    }

    /** Links a parent (an existing user with this mobile, or a new one) to the student. */
    private static Object addParent(Request r) throws ApiException {
        r.user();
        Store.User student = student(r.store, Integer.parseInt(r.path("studentId")));
        String name = r.bodyString("name"), mobile = r.bodyString("mobile");
        if (name == null || mobile == null) throw new ApiException(400, "name and mobile are required");
        String code = r.bodyString("countryCode");
        String contact = (code == null ? "91" : code) + mobile;
        Store.User parent = r.store.userByContact(contact);
        if (parent == null) {
            JsonObject json = new JsonObject();
            json.addProperty("type", LoginRoutes.PARENT);
            json.addProperty("name", name);
            json.addProperty("mobile", contact);
            json.addProperty("parentId", r.store.nextId("parentId"));
            parent = r.store.addUser(json);
        }
        JsonArray parents = ids(student, "parentIds");
        if (!parents.contains(new com.google.gson.JsonPrimitive(parent.id()))) parents.add(parent.id());
        ids(parent, "childIds").add(student.id());
        return LoginRoutes.wrap(null, "Parent added");
    }

    /** The students whose name or mobile holds the body's search, for a parent to link. */
    private static Object searchStudents(Request r) throws ApiException {
        parent(r);
        String search = r.bodyString("search");
        if (search == null || search.isBlank()) throw new ApiException(400, "Enter a name or mobile to search");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject s : TutorRoutes.users(r, LoginRoutes.STUDENT, "studentId")) {
            if ((s.get("name").getAsString() + " " + s.get("mobile").getAsString()).toLowerCase().contains(search.trim().toLowerCase())) found.add(s);
        }
        return TutorRoutes.page(r, found);
    }

    private static Store.User parent(Request r) throws ApiException {
        Store.User parent = r.user();
        if (parent.type() != LoginRoutes.PARENT) throw new ApiException(403, "Only a parent links a student");
        return parent;
    }

    /** Links the parent (the user) with the student of the body's studentId. */
    private static Object linkStudent(Request r) throws ApiException {
        Store.User parent = parent(r);
        Store.User student = student(r.store, r.body.get("studentId").getAsInt());
        JsonArray children = ids(parent, "childIds");
        if (children.contains(new com.google.gson.JsonPrimitive(student.id()))) throw new ApiException(400, "Already linked");
        children.add(student.id());
        ids(student, "parentIds").add(parent.id());
        return LoginRoutes.wrap(null, student.string("name") + " linked");
    }

    /**
     * The student's batches (2), courses (3), tests (5, of the sub-tab) or assignments (6), the
     * last two kept to the filters given: batchIdColl, courses, testType (comma separated ids) and
     * startDate/endDate (yyyy-MM-dd, either end open).
     */
    private static Object listData(Request r, Store.User user, int category) throws ApiException {
        JsonObject all = r.store.table("profile").getAsJsonObject().getAsJsonObject("studentData");
        JsonObject mine = all.has(String.valueOf(user.id())) ? all.getAsJsonObject(String.valueOf(user.id())) : new JsonObject();
        String key = switch (category) {
            case 2 -> "batches";
            case 3 -> "courses";
            case 5 -> "tests";
            case 6 -> "assignments";
            default -> throw new ApiException(404, "No data for tab " + category);
        };
        JsonArray list = new JsonArray();
        for (JsonElement e : mine.has(key) ? mine.getAsJsonArray(key) : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (category == 5 && r.query("subTabId") != null && item.get("subTabId").getAsInt() != Integer.parseInt(r.query("subTabId"))) continue;
            if (category >= 5 && !(in(r, "batchIdColl", item, "batchId") && in(r, "courses", item, "courseId")
                    && in(r, "testType", item, "testType") && within(r, item.get("date").getAsString()))) continue;
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("responseData", list);
        return LoginRoutes.wrap(data, null);
    }

    private static boolean in(Request r, String filter, JsonObject item, String member) {
        String ids = r.query(filter);
        if (ids == null || ids.isEmpty()) return true;
        if (!item.has(member)) return false;
        for (String id : ids.split(",")) if (id.trim().equals(item.get(member).getAsString())) return true;
        return false;
    }

    private static boolean within(Request r, String date) {
        String start = r.query("startDate"), end = r.query("endDate");
        return (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0);
    }
}
