/*
 * Part of the backend stand-in (see BackendServer): students' fees, on the "fees" of
 * stubs/data/store.json: a student's instalments for the profile's payments tab (category 4),
 * due, upcoming or paid; the fee settings (tax); reminders; and EzCred instalment leads.
 */
package co.sansa.opszl.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;

final class FeeRoutes {
    private FeeRoutes() {
    }

    /** Registered before ProfileRoutes: the profile data path of the payments tab is answered here. */
    static void register(Router router) {
        router.add("GET", "v2/profiles/users/data", r -> "4".equals(r.query("tabCategoryId")), FeeRoutes::payments);
        router.add("GET", "fees/settings", r -> { r.user(); return fees(r).get("settings"); });
        router.add("GET", "fees/record/{recordId}/instalment/{instalmentId}/reminder", FeeRoutes::reminder);
        router.add("POST", "v2/fees/ezCred/lead/create", FeeRoutes::lead);
    }

    private static JsonObject fees(Request r) {
        return StoreRoutes.data(r).getAsJsonObject("fees");
    }

    private static Object payments(Request r) throws ApiException {
        Store.User user = ProfileRoutes.profileUser(r);
        JsonArray due = new JsonArray(), upcoming = new JsonArray(), paid = new JsonArray();
        double total = 0, paidTotal = 0;
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("studentId").getAsInt() != user.id()) continue;
            for (JsonElement i : record.getAsJsonArray("instalments")) {
                JsonObject t = i.getAsJsonObject().deepCopy();
                t.addProperty("userFeeId", record.get("id").getAsInt());
                t.addProperty("transactionName", record.get("name").getAsString());
                JsonObject student = new JsonObject();
                student.addProperty("name", user.string("name"));
                t.add("student", student);
                total += t.get("discountedAmount").getAsDouble();
                if (t.get("isPaid").getAsInt() == 1) {
                    paid.add(t);
                    paidTotal += t.get("discountedAmount").getAsDouble();
                } else if (t.get("dueDate").getAsString().compareTo(java.time.Instant.now().toString()) < 0) due.add(t);
                else upcoming.add(t);
            }
        }
        JsonObject instalments = new JsonObject();
        instalments.add("dueInstalments", due);
        instalments.add("upcomingInstalments", upcoming);
        instalments.add("paidInstalments", paid);
        JsonObject summary = new JsonObject();
        summary.addProperty("Total", "₹" + total);
        summary.addProperty("Paid", "₹" + paidTotal);
        JsonObject responseData = new JsonObject();
        responseData.add("summary", summary);
        responseData.add("instalmentData", instalments);
        JsonObject data = new JsonObject();
        data.add("responseData", responseData);
        return LoginRoutes.wrap(data, null);
    }

    private static JsonObject instalment(Request r) throws ApiException {
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.path("recordId"))) {
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("instalments")) {
                    if (i.getAsJsonObject().get("id").getAsString().equals(r.path("instalmentId"))) return i.getAsJsonObject();
                }
            }
        }
        throw new ApiException(404, "No such instalment");
    }

    private static Object reminder(Request r) throws ApiException {
        if (r.user().type() != StoreRoutes.TUTOR) throw new ApiException(403, "Only a tutor sends reminders");
        JsonObject t = instalment(r);
        t.addProperty("reminders", (t.has("reminders") ? t.get("reminders").getAsInt() : 0) + 1);
        return StoreRoutes.message("Reminder sent");
    }

    private static Object lead(Request r) throws ApiException {
        r.user();
        JsonObject lead = new JsonObject();
        lead.addProperty("lead_link", "https://ezcred.example/lead/" + fees(r).getAsJsonArray("leads").size());
        if (r.body.has("instalmentId")) lead.add("instalmentId", r.body.get("instalmentId"));
        fees(r).getAsJsonArray("leads").add(lead);
        JsonObject answer = new JsonObject();
        answer.add("data", lead);
        return answer;
    }
}
