/*
 * Part of the backend stand-in (see BackendServer): homework, from stubs/data/homework.json: each
 * homework's batch and its students' submissions (submitted, approved); bulk approval changes
 * their status (and notes an SMS sent when asked), as does a tutor's approval of one student's; a student (or a
 * parent, for a child) sees the homework with the own submission. Also a batch's current students, from the store's batches.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Set;

final class HomeworkRoutes {
    private HomeworkRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v3/homework/{homeworkId}/students", HomeworkRoutes::students);
        router.add("POST", "v3/homework/bulkapprove/{assignmentId}", HomeworkRoutes::bulkApprove);
        router.add("GET", "v2/batches/{batchCode}/students", HomeworkRoutes::batchStudents);
        router.add("GET", "v3/homework/{homeworkId}/{studentId}", HomeworkRoutes::studentSubmission);
        router.add("PATCH", "v3/homework/updateStatus/{homeworkId}/{studentId}", HomeworkRoutes::updateStatus);
        router.add("GET", "v3/student/homework/{homeworkId}", HomeworkRoutes::ownSubmission);
    }

    private static JsonObject homework(Request r, String id) throws ApiException {
        for (JsonElement h : r.store.table("homework").getAsJsonObject().getAsJsonArray("homeworks")) {
            if (h.getAsJsonObject().get("id").getAsString().equals(id)) return h.getAsJsonObject();
        }
        throw new ApiException(404, "No such homework");
    }

    /** A page (limit, offset) of the homework's students with the given status, whose name holds the search. */
    private static Object students(Request r) throws ApiException {
        r.user();
        String status = r.query("status"), search = r.query("search");
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray page = new JsonArray();
        int skipped = 0;
        for (JsonElement s : homework(r, r.path("homeworkId")).getAsJsonArray("submissions")) {
            JsonObject student = s.getAsJsonObject();
            if (status != null && !status.equals(student.get("status").getAsString())) continue;
            if (search != null && !student.get("name").getAsString().toLowerCase().contains(search.toLowerCase())) continue;
            if (skipped++ < offset) continue;
            if (page.size() < limit) page.add(student);
        }
        JsonObject data = new JsonObject();
        data.add("students", page);
        return LoginRoutes.wrap(data, null);
    }

    /** Approves the submitted homework of the selected students, or of all but the unselected ones. */
    private static Object bulkApprove(Request r) throws ApiException {
        r.user();
        JsonObject homework = homework(r, r.path("assignmentId"));
        boolean all = r.body.has("isAllSelected") && r.body.get("isAllSelected").getAsBoolean();
        boolean sms = r.body.has("sendSMS") && r.body.get("sendSMS").getAsInt() == 1;
        Set<Integer> selected = ids(r.body.getAsJsonArray("selectedStudents"));
        Set<Integer> unselected = ids(r.body.getAsJsonArray("unselectedStudents"));
        if (!all && selected.isEmpty()) throw new ApiException(400, "No students selected");
        int approved = 0;
        for (JsonElement s : homework.getAsJsonArray("submissions")) {
            JsonObject student = s.getAsJsonObject();
            int id = student.get("studentId").getAsInt();
            if (!"submitted".equals(student.get("status").getAsString())) continue;
            if (all ? unselected.contains(id) : !selected.contains(id)) continue;
            student.addProperty("status", "approved");
            if (sms) student.addProperty("smsSent", true);
            approved++;
        }
        return LoginRoutes.wrap(null, approved + " approved");
    }

    private static Set<Integer> ids(JsonArray array) {
        Set<Integer> ids = new HashSet<>();
        if (array != null) for (JsonElement e : array) ids.add(e.getAsInt());
        return ids;
    }

    /** The batch's students (a page of them, by name). */
    private static Object batchStudents(Request r) throws ApiException {
        r.user();
        Set<Integer> studentIds = ids(batch(r, r.path("batchCode")).getAsJsonArray("studentIds"));
        String search = r.query("search");
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray page = new JsonArray();
        int skipped = 0;
        for (Store.User u : r.store.users.values()) {
            if (!u.json.has("studentId") || !studentIds.contains(u.json.get("studentId").getAsInt())) continue;
            if (search != null && !u.string("name").toLowerCase().contains(search.toLowerCase())) continue;
            if (skipped++ < offset) continue;
            if (page.size() >= limit) break;
            JsonObject student = new JsonObject();
            student.add("studentId", u.json.get("studentId"));
            student.addProperty("id", u.id());
            student.addProperty("name", u.string("name"));
            page.add(student);
        }
        JsonObject list = new JsonObject();
        list.add("students", page);
        JsonObject answer = new JsonObject();
        answer.add("studentsList", list);
        return answer;
    }

    private static JsonObject batch(Request r, String code) throws ApiException {
        for (JsonElement b : r.store.batches) {
            if (b.getAsJsonObject().get("code").getAsString().equals(code)) return b.getAsJsonObject();
        }
        throw new ApiException(404, "No such batch");
    }

    private static JsonObject submission(JsonObject homework, int studentId) {
        for (JsonElement s : homework.getAsJsonArray("submissions")) {
            if (s.getAsJsonObject().get("studentId").getAsInt() == studentId) return s.getAsJsonObject();
        }
        return null;
    }

    /** The homework with a submission (its student's name, status and number of files), or with none. */
    private static Object detail(JsonObject homework, JsonObject submission) {
        JsonObject data = new JsonObject();
        data.add("title", homework.get("title"));
        data.add("description", homework.get("description"));
        if (submission != null) for (String key : new String[]{"name", "status", "attachments"}) data.add(key, submission.get(key));
        return LoginRoutes.wrap(data, null);
    }

    /** The submission of the path's student, for a tutor; none is a 404. */
    private static JsonObject tutorsSubmission(Request r) throws ApiException {
        if (r.user().type() != LoginRoutes.TUTOR) throw new ApiException(403, "Only a tutor can see a student's homework");
        JsonObject submission = submission(homework(r, r.path("homeworkId")), Integer.parseInt(r.path("studentId")));
        if (submission == null) throw new ApiException(404, "This student hasn't submitted the homework");
        return submission;
    }

    private static Object studentSubmission(Request r) throws ApiException {
        return detail(homework(r, r.path("homeworkId")), tutorsSubmission(r));
    }

    /** Sets a submission's status (submitted or approved). */
    private static Object updateStatus(Request r) throws ApiException {
        String status = r.bodyString("status");
        if (!"submitted".equals(status) && !"approved".equals(status)) throw new ApiException(400, "Unknown status " + status);
        tutorsSubmission(r).addProperty("status", status);
        return LoginRoutes.wrap(null, "Homework " + status);
    }

    /** The student's own submission (a parent's: the query's studentId), for a student of the homework's batch. */
    private static Object ownSubmission(Request r) throws ApiException {
        int studentId = BatchRoutes.studentIdOf(r, r.user());
        JsonObject homework = homework(r, r.path("homeworkId"));
        if (!ids(batch(r, homework.get("batchCode").getAsString()).getAsJsonArray("studentIds")).contains(studentId))
            throw new ApiException(403, "This homework isn't for you");
        return detail(homework, submission(homework, studentId));
    }
}
