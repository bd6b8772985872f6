/*
 * Part of the backend stand-in (see BackendServer): batches, from the store's batches (data file
 * backend-data.json) and the area's own data (batches.json: details, classes, tests, results):
 * the lists, joining by code, a batch's overview, tabs and admin, class timings, the attendance
 * tab, tests and their leaderboard, and adding a batch. Each call does its work on the store.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class BatchRoutes {
    private BatchRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/batches/details", BatchRoutes::list);
        router.add("POST", "students/batches/{batchCode}/requests", BatchRoutes::join);
        router.add("GET", "v2/batches/{batchCode}/overview", BatchRoutes::overview);
        router.add("GET", "v2/batch/tabs/{batchCode}", r -> wrapData(details(r, batch(r, r.path("batchCode"))).get("tabs").deepCopy()));
        router.add("PATCH", "v2/batches/archive", BatchRoutes::archive);
        router.add("POST", "v2/batches/{batchCode}/study-material", BatchRoutes::studyMaterial);
        router.add("POST", "v2/batches/create/{batchCode}", BatchRoutes::create);
        router.add("GET", "v2/batch/class/", BatchRoutes::classes);
        router.add("POST", "v2/batch/class", BatchRoutes::addClasses);
        router.add("PATCH", "v2/batch/class", BatchRoutes::updateClass);
        router.add("DELETE", "v2/batch/class/{classId}", BatchRoutes::deleteClass);
        router.add("GET", "v2/batch/subjects", r -> nameIds(details(r, batchById(r, intQuery(r, "batchId"))).getAsJsonArray("subjects")));
        router.add("GET", "v2/batch/coowner/{batchCode}", BatchRoutes::faculties);
        router.add("GET", "v2/attendance/tab/{batchId}", BatchRoutes::attendanceTab);
        router.add("POST", "v2/batches/markAttendance/{batchId}", BatchRoutes::markAttendance);
        router.add("GET", "v3/batch/tests/{batchCode}", BatchRoutes::tests);
        router.add("GET", "v2/leaderboard/batches/tests/stats/{testId}", BatchRoutes::leaderboard);
    }

    /* ---- the store ---- */

    private static JsonObject data(Request r) {
        return r.store.table("batches").getAsJsonObject();
    }

    private static JsonObject batch(Request r, String code) throws ApiException {
        for (JsonElement e : r.store.batches) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No batch found with the code " + code);
    }

    private static JsonObject batchById(Request r, int id) throws ApiException {
        for (JsonElement e : r.store.batches) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No batch " + id);
    }

    private static JsonObject details(Request r, JsonObject batch) {
        JsonObject all = data(r).getAsJsonObject("details");
        String code = batch.get("code").getAsString();
        if (!all.has(code)) {
            JsonObject d = new JsonObject();
            d.addProperty("createdDate", Instant.now().toString());
            d.addProperty("courseId", -1);
            d.addProperty("isArchive", 0);
            d.addProperty("studyMaterialUrl", "");
            d.add("subjects", new JsonArray());
            JsonArray tabs = new JsonArray();
            tabs.add("TIMINGS");
            tabs.add("ATTENDANCE");
            tabs.add("TESTS");
            d.add("tabs", tabs);
            all.add(code, d);
        }
        return all.getAsJsonObject(code);
    }

    private static Store.User owner(Request r, JsonObject batch) {
        for (Store.User u : r.store.users.values()) {
            if (u.json.has("tutorId") && u.json.get("tutorId").getAsInt() == batch.get("tutorId").getAsInt()) return u;
        }
        return null;
    }

    private static boolean isOwner(Store.User user, JsonObject batch) {
        return user.json.has("tutorId") && user.json.get("tutorId").getAsInt() == batch.get("tutorId").getAsInt();
    }

    private static Store.User userByStudentId(Request r, int studentId) {
        for (Store.User u : r.store.users.values()) {
            if (u.json.has("studentId") && u.json.get("studentId").getAsInt() == studentId) return u;
        }
        return null;
    }

    /** The student a call is for: the query's studentId (a parent's child), else the user's own. */
    static int studentIdOf(Request r, Store.User user) {
        String query = r.query("studentId");
        if (query != null) return Integer.parseInt(query);
        return user.json.has("studentId") ? user.json.get("studentId").getAsInt() : -1;
    }

    private static boolean hasStudent(JsonObject batch, int studentId) {
        for (JsonElement e : batch.getAsJsonArray("studentIds")) if (e.getAsInt() == studentId) return true;
        return false;
    }

    private static void requireOwner(Store.User user, JsonObject batch) throws ApiException {
        if (!isOwner(user, batch)) throw new ApiException(403, "Only the batch's owner can do this");
    }

    private static List<JsonObject> each(JsonArray array, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) if (keep.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    private static int intQuery(Request r, String name) throws ApiException {
        try {
            return Integer.parseInt(r.query(name));
        } catch (RuntimeException e) {
            throw new ApiException(400, name + " is required");
        }
    }

    private static int nextId(JsonArray array, int first) {
        int max = first - 1;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static JsonObject wrapData(JsonElement data) {
        return LoginRoutes.wrap(data, null);
    }

    private static JsonObject nameIds(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list.deepCopy());
        return wrapData(data);
    }

    private static JsonObject nameId(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /* ---- lists, joining, overview, admin ---- */

    /** A page of the user's batches (the tutor's own, the student's or the child's), searched and sorted. */
    private static Object list(Request r) throws ApiException {
        Store.User user = r.user();
        int archived = r.query("isArchive") == null ? 0 : Integer.parseInt(r.query("isArchive"));
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase(Locale.ROOT);
        int studentId = user.type() == LoginRoutes.TUTOR ? -1 : studentIdOf(r, user);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : each(r.store.batches, b -> true)) {
            boolean visible = user.type() == LoginRoutes.TUTOR ? isOwner(user, b) : hasStudent(b, studentId);
            String name = b.get("name").getAsString().toLowerCase(Locale.ROOT);
            if (visible && details(r, b).get("isArchive").getAsInt() == archived
                    && (name.contains(search) || b.get("code").getAsString().toLowerCase(Locale.ROOT).contains(search))) {
                mine.add(b);
            }
        }
        if ("batchName".equals(r.query("sortBy"))) {
            mine.sort(Comparator.comparing(b -> b.get("name").getAsString().toLowerCase(Locale.ROOT)));
        } else {
            mine.sort(Comparator.comparing((JsonObject b) -> details(r, b).get("createdDate").getAsString()).reversed());
        }
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? 30 : Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        for (JsonObject b : mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("batchId", b.get("id").getAsInt());
            row.addProperty("batchCode", b.get("code").getAsString());
            row.addProperty("name", b.get("name").getAsString());
            row.addProperty("currentStudentsCount", b.getAsJsonArray("studentIds").size());
            row.add("students", students(r, b));
            page.add(row);
        }
        JsonObject total = new JsonObject();
        total.add("batchList", page);
        total.addProperty("totalBatchesCount", mine.size());
        JsonObject answer = new JsonObject();
        answer.add("totalBatches", total);
        return answer;
    }

    private static JsonArray students(Request r, JsonObject batch) {
        JsonArray list = new JsonArray();
        for (JsonElement id : batch.getAsJsonArray("studentIds")) {
            Store.User u = userByStudentId(r, id.getAsInt());
            if (u == null) continue;
            JsonObject s = nameId(u.id(), u.string("name"));
            s.addProperty("studentId", id.getAsInt());
            s.addProperty("imageUrl", u.string("imageUrl"));
            list.add(s);
        }
        return list;
    }

    /** A student (or a parent for a child) asks to join the batch with this code. */
    private static Object join(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject batch = batch(r, r.path("batchCode"));
        int studentId = studentIdOf(r, user);
        if (studentId == -1) throw new ApiException(400, "Only a student can join a batch");
        if (hasStudent(batch, studentId)) throw new ApiException(409, "You are already in " + batch.get("name").getAsString());
        JsonArray requests = data(r).getAsJsonArray("requests");
        for (JsonObject q : each(requests, q -> true)) {
            if (q.get("studentId").getAsInt() == studentId && q.get("batchId").getAsInt() == batch.get("id").getAsInt()) {
                throw new ApiException(409, "You have already asked to join " + batch.get("name").getAsString());
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("batchId", batch.get("id").getAsInt());
        request.addProperty("studentId", studentId);
        requests.add(request);
        return LoginRoutes.wrap(null, "Your request to join " + batch.get("name").getAsString() + " has been sent");
    }

    /** The batch's details: the owner's, or a member student's (the query's studentId for a parent). */
    private static Object overview(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject batch = batch(r, r.path("batchCode"));
        if (!isOwner(user, batch) && !hasStudent(batch, studentIdOf(r, user))) throw new ApiException(403, "You are not in this batch");
        JsonObject d = details(r, batch);
        Store.User owner = owner(r, batch);
        JsonObject o = new JsonObject();
        o.addProperty("batchId", batch.get("id").getAsInt());
        o.addProperty("batchCode", batch.get("code").getAsString());
        o.addProperty("name", batch.get("name").getAsString());
        o.addProperty("ownerId", owner == null ? -1 : owner.id());
        o.addProperty("ownerName", owner == null ? null : owner.string("name"));
        o.addProperty("createdDate", d.get("createdDate").getAsString());
        o.addProperty("courseId", d.get("courseId").getAsInt());
        o.addProperty("isArchive", d.get("isArchive").getAsInt());
        o.addProperty("batchStudyMaterialUrl", d.get("studyMaterialUrl").getAsString());
        List<String> subjects = new ArrayList<>();
        for (JsonObject s : each(d.getAsJsonArray("subjects"), s -> true)) subjects.add(s.get("name").getAsString());
        o.addProperty("subjects", String.join(", ", subjects));
        for (JsonObject c : each(r.store.courses, c -> c.get("id").getAsInt() == d.get("courseId").getAsInt())) {
            o.addProperty("courseName", c.get("name").getAsString());
        }
        JsonArray timings = new JsonArray();
        for (JsonObject c : classesOf(r, batch, -1)) timings.add(c);
        o.add("timings", timings);
        o.add("students", students(r, batch));
        for (String permission : List.of("studentManagementPermission", "attendancePermission")) if (d.has(permission)) o.add(permission, d.get(permission));
        JsonObject answer = wrapData(o);
        answer.addProperty("code", batch.get("code").getAsString());
        return answer;
    }

    private static Object archive(Request r) throws ApiException {
        JsonObject batch = batch(r, r.bodyString("batchCode"));
        requireOwner(r.user(), batch);
        int value = r.body.get("isArchive").getAsInt();
        details(r, batch).addProperty("isArchive", value);
        return LoginRoutes.wrap(null, value == 1 ? "Batch archived" : "Batch unarchived");
    }

    private static Object studyMaterial(Request r) throws ApiException {
        JsonObject batch = batch(r, r.path("batchCode"));
        requireOwner(r.user(), batch);
        String url = r.bodyString("batchStudyMaterialUrl");
        details(r, batch).addProperty("studyMaterialUrl", url == null ? "" : url);
        return LoginRoutes.wrap(null, "Study material updated");
    }

    /** The institute's owner on an active premium plan adds a batch with a new code. */
    private static Object create(Request r) throws ApiException {
        Store.User user = r.user();
        if (user.type() != LoginRoutes.TUTOR || !"premium".equals(user.string("premiumType"))
                || user.json.get("premiumStatus").getAsInt() != 1) {
            throw new ApiException(403, "Your plan does not allow adding batches");
        }
        String code = r.path("batchCode").trim(), name = r.bodyString("name");
        if (code.isEmpty() || name == null || name.trim().isEmpty()) throw new ApiException(400, "A batch needs a name and a code");
        try {
            batch(r, code);
            throw new ApiException(409, "A batch with the code " + code + " exists");
        } catch (ApiException e) {
            if (e.status != 404) throw e;
        }
        JsonObject batch = new JsonObject();
        batch.addProperty("id", nextId(r.store.batches, 501));
        batch.addProperty("code", code);
        batch.addProperty("name", name.trim());
        batch.addProperty("tutorId", user.json.get("tutorId").getAsInt());
        batch.add("studentIds", new JsonArray());
        r.store.batches.add(batch);
        details(r, batch);
        return LoginRoutes.wrap(null, "Batch created");
    }

    /* ---- class timings ---- */

    /** The batch's classes (of weekday [day], or all with -1), with subject and faculty names. */
    private static List<JsonObject> classesOf(Request r, JsonObject batch, int day) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject d = details(r, batch);
        for (JsonObject c : each(data(r).getAsJsonArray("classes"), c -> c.get("batchCode").getAsString().equals(batch.get("code").getAsString()))) {
            if (day != -1 && c.get("day").getAsInt() != day) continue;
            JsonObject t = c.deepCopy();
            for (JsonObject s : each(d.getAsJsonArray("subjects"), s -> s.get("id").getAsInt() == c.get("subjectId").getAsInt())) {
                t.addProperty("subjectName", s.get("name").getAsString());
            }
            Store.User faculty = r.store.user(c.get("facultyId").getAsInt());
            if (faculty != null) t.addProperty("facultyName", faculty.string("name"));
            list.add(t);
        }
        list.sort(Comparator.comparing(c -> c.get("start").getAsString()));
        return list;
    }

    private static Object classes(Request r) throws ApiException {
        r.user();
        JsonArray timings = new JsonArray();
        for (JsonObject c : classesOf(r, batchById(r, intQuery(r, "batchId")), intQuery(r, "day"))) timings.add(c);
        JsonObject data = new JsonObject();
        data.add("timings", timings);
        return wrapData(data);
    }

    private static void checkTimes(String start, String end) throws ApiException {
        if (start == null || end == null || start.compareTo(end) >= 0) throw new ApiException(400, "A class must end after it starts");
    }

    /** New classes: for each day, one per time slot. */
    private static Object addClasses(Request r) throws ApiException {
        JsonObject batch = batchById(r, r.body.get("batchId").getAsInt());
        requireOwner(r.user(), batch);
        if (!r.body.has("subjectId") || r.body.get("subjectId").isJsonNull()) throw new ApiException(400, "Pick a subject");
        JsonArray classes = data(r).getAsJsonArray("classes");
        List<JsonObject> added = new ArrayList<>();
        for (JsonObject day : each(r.body.getAsJsonArray("timings"), d -> true)) {
            for (JsonObject slot : each(day.getAsJsonArray("classTimings"), s -> true)) {
                checkTimes(slot.get("start").getAsString(), slot.get("end").getAsString());
                JsonObject c = new JsonObject();
                c.addProperty("batchCode", batch.get("code").getAsString());
                c.addProperty("day", day.get("day").getAsInt());
                c.add("start", slot.get("start"));
                c.add("end", slot.get("end"));
                c.add("subjectId", r.body.get("subjectId"));
                c.add("facultyId", r.body.has("facultyId") && !r.body.get("facultyId").isJsonNull() ? r.body.get("facultyId") : r.user().json.get("id"));
                added.add(c);
            }
        }
        if (added.isEmpty()) throw new ApiException(400, "Pick a day and a time");
        for (JsonObject c : added) {
            c.addProperty("id", nextId(classes, 801));
            classes.add(c);
        }
        return LoginRoutes.wrap(null, added.size() == 1 ? "Class added" : added.size() + " classes added");
    }

    private static JsonObject classById(Request r, int id) throws ApiException {
        for (JsonObject c : each(data(r).getAsJsonArray("classes"), c -> c.get("id").getAsInt() == id)) return c;
        throw new ApiException(404, "No class " + id);
    }

    private static Object updateClass(Request r) throws ApiException {
        JsonObject c = classById(r, r.body.get("classId").getAsInt());
        requireOwner(r.user(), batch(r, c.get("batchCode").getAsString()));
        checkTimes(r.bodyString("startTime"), r.bodyString("endTime"));
        c.addProperty("start", r.bodyString("startTime"));
        c.addProperty("end", r.bodyString("endTime"));
        for (String key : new String[]{"subjectId", "facultyId"}) {
            if (r.body.has(key) && !r.body.get(key).isJsonNull()) c.add(key, r.body.get(key));
        }
        return LoginRoutes.wrap(null, "Class updated");
    }

    private static Object deleteClass(Request r) throws ApiException {
        JsonObject c = classById(r, Integer.parseInt(r.path("classId")));
        requireOwner(r.user(), batch(r, c.get("batchCode").getAsString()));
        data(r).getAsJsonArray("classes").remove(c);
        return LoginRoutes.wrap(null, "Class removed");
    }

    private static Object faculties(Request r) throws ApiException {
        r.user();
        Store.User owner = owner(r, batch(r, r.path("batchCode")));
        JsonArray list = new JsonArray();
        if (owner != null) list.add(nameId(owner.id(), owner.string("name")));
        return nameIds(list);
    }

    /* ---- attendance ---- */

    /** The classes on a date (its weekday's), all or the user's own, and the batch's recent class dates. */
    private static Object attendanceTab(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject batch = batchById(r, Integer.parseInt(r.path("batchId")));
        LocalDate date = r.query("attDate") == null ? LocalDate.now() : LocalDate.parse(r.query("attDate"));
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase(Locale.ROOT);
        boolean mine = "1".equals(r.query("myClasses"));
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : classesOf(r, batch, date.getDayOfWeek().getValue() % 7)) {
            String subject = c.has("subjectName") ? c.get("subjectName").getAsString().toLowerCase(Locale.ROOT) : "";
            if ((!mine || c.get("facultyId").getAsInt() == user.id()) && subject.contains(search)) classes.add(c);
        }
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? 20 : Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        classes.subList(Math.min(offset, classes.size()), Math.min(offset + limit, classes.size())).forEach(page::add);
        JsonArray dates = new JsonArray();
        for (LocalDate day = LocalDate.now().minusDays(30); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            if (!classesOf(r, batch, day.getDayOfWeek().getValue() % 7).isEmpty()) dates.add(day.toString());
        }
        JsonObject data = new JsonObject();
        data.add("timings", page);
        data.addProperty("totalCount", batch.getAsJsonArray("studentIds").size());
        data.addProperty("studentCount", batch.getAsJsonArray("studentIds").size());
        data.add("eventDates", dates);
        return wrapData(data);
    }

    private static Object markAttendance(Request r) throws ApiException {
        JsonObject batch = batchById(r, Integer.parseInt(r.path("batchId")));
        requireOwner(r.user(), batch);
        if (r.bodyString("date") == null || !r.body.has("students")) throw new ApiException(400, "A date and the students are required");
        JsonObject record = r.body.deepCopy();
        record.addProperty("batchId", batch.get("id").getAsInt());
        data(r).getAsJsonArray("attendance").add(record);
        return LoginRoutes.wrap(null, "Attendance marked");
    }

    /* ---- tests ---- */

    private static Object tests(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject batch = batch(r, r.path("batchCode"));
        if (!isOwner(user, batch) && !hasStudent(batch, studentIdOf(r, user))) throw new ApiException(403, "You are not in this batch");
        Store.User owner = owner(r, batch);
        String now = Instant.now().toString();
        JsonArray tests = new JsonArray();
        for (JsonObject t : each(data(r).getAsJsonArray("tests"), t -> t.get("batchCode").getAsString().equals(batch.get("code").getAsString()))) {
            JsonObject test = t.deepCopy();
            test.addProperty("tutorName", owner == null ? null : owner.string("name"));
            String start = t.get("startTime").getAsString(), end = t.get("endTime").getAsString();
            test.addProperty("testDateType", now.compareTo(start) < 0 ? 0 : now.compareTo(end) <= 0 ? 1 : 2);
            tests.add(test);
        }
        JsonObject data = new JsonObject();
        data.add("tests", tests);
        return wrapData(data);
    }

    /** A test's ranks: in one batch (batchTestId) or across the batches it was given in (batchIdArray). */
    private static Object leaderboard(Request r) throws ApiException {
        r.user();
        int testId = Integer.parseInt(r.path("testId"));
        String batchTestId = r.query("batchTestId"), batchIds = r.query("batchIdArray");
        List<JsonObject> given = each(data(r).getAsJsonArray("tests"), t -> t.get("testId").getAsInt() == testId);
        if (given.isEmpty()) throw new ApiException(404, "No test " + testId);
        JsonArray batches = new JsonArray();
        List<Integer> batchTests = new ArrayList<>();
        for (JsonObject t : given) {
            JsonObject batch = batch(r, t.get("batchCode").getAsString());
            batches.add(nameId(batch.get("id").getAsInt(), batch.get("name").getAsString()));
            boolean picked = batchTestId != null ? batchTestId.equals(t.get("id").getAsString())
                    : batchIds == null || List.of(batchIds.split(",")).contains(batch.get("id").getAsString());
            if (picked) batchTests.add(t.get("id").getAsInt());
        }
        List<JsonObject> results = each(data(r).getAsJsonArray("results"), x -> batchTests.contains(x.get("batchTestId").getAsInt()));
        results.sort(Comparator.comparingDouble((JsonObject x) -> x.get("marks").getAsDouble()).reversed());
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? 20 : Integer.parseInt(r.query("limit"));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < Math.min(offset + limit, results.size()); i++) {
            JsonObject x = results.get(i);
            Store.User student = userByStudentId(r, x.get("studentId").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("name", student == null ? "" : student.string("name"));
            row.add("marks", x.get("marks"));
            row.add("maxMarks", x.get("maxMarks"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("leaderboard", rows);
        data.add("batches", batchTestId == null ? batches : new JsonArray());
        Store.User top = results.isEmpty() ? null : userByStudentId(r, results.get(0).get("studentId").getAsInt());
        data.addProperty("sharingMessage", top == null ? null : "Top of " + given.get(0).get("testName").getAsString() + ": " + top.string("name"));
        return wrapData(data);
    }
}
