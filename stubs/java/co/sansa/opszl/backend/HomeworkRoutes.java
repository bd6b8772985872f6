/*
 * Part of the backend stand-in (see BackendServer): homework, from stubs/data/homework.json: each
 * homework's batch and its students' submissions (submitted, approved); bulk approval changes
 * their status (and notes an SMS sent when asked). Also a batch's current students, from the store's batches.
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
        JsonObject batch = null;
        for (JsonElement b : r.store.batches) {
            if (b.getAsJsonObject().get("code").getAsString().equals(r.path("batchCode"))) batch = b.getAsJsonObject();
        }
        if (batch == null) throw new ApiException(404, "No such batch");
        Set<Integer> studentIds = ids(batch.getAsJsonArray("studentIds"));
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
}
