/*
 * Part of the backend stand-in (see BackendServer): students' fees, on the "fees" of
 * stubs/data/store.json: a student's instalments for the profile's payments tab (category 4),
 * due, upcoming or paid; the fee settings (tax); reminders; EzCred instalment leads; a tutor's
 * fee records (created, read, edited), payments recorded by the tutor, the tutor's instalments
 * and their totals by kind; and fees paid by a student or parent through the payment gateway.
 */
package co.sansa.opszl.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import co.sansa.opszl.payment.PaymentGateway;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

final class FeeRoutes {
    private FeeRoutes() {
    }

    /** Registered before ProfileRoutes: the profile data path of the payments tab is answered here. */
    static void register(Router router) {
        router.add("GET", "v2/profiles/users/data", r -> "4".equals(r.query("tabCategoryId")), FeeRoutes::payments);
        router.add("GET", "fees/settings", r -> { r.user(); return fees(r).get("settings"); });
        router.add("GET", "fees/record/{recordId}/instalment/{instalmentId}/reminder", FeeRoutes::reminder);
        router.add("POST", "v2/fees/ezCred/lead/create", FeeRoutes::lead);
        router.add("GET", "fees/transactions", FeeRoutes::transactions);
        router.add("GET", "fees/summary", FeeRoutes::summary);
        router.add("POST", "students/fees/transactions/pay", FeeRoutes::pay);
        router.add("POST", "fees/record/payment", FeeRoutes::recordPayment);
        router.add("GET", "fees/record/{recordId}", FeeRoutes::record);
        router.add("PATCH", "fees/record", FeeRoutes::updateRecord);
        router.add("POST", "fees/record", FeeRoutes::createRecord);
        router.add("GET", "tutors/students", FeeRoutes::students);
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
                JsonObject t = transaction(r, record, i.getAsJsonObject());
                total += t.get("discountedAmount").getAsDouble();
                String kind = kind(t);
                if (kind.equals("paid")) {
                    paid.add(t);
                    paidTotal += t.get("discountedAmount").getAsDouble();
                } else if (kind.equals("unpaid")) due.add(t);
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
        return instalment(findRecord(r, r.path("recordId")), r.path("instalmentId"));
    }

    private static JsonObject findRecord(Request r, String id) throws ApiException {
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No such fee record");
    }

    private static JsonObject instalment(JsonObject record, String id) throws ApiException {
        for (JsonElement i : record.getAsJsonArray("instalments")) {
            if (i.getAsJsonObject().get("id").getAsString().equals(id)) return i.getAsJsonObject();
        }
        throw new ApiException(404, "No such instalment");
    }

    /** An instalment as the app reads it: with its record's id and name and the student's name. */
    private static JsonObject transaction(Request r, JsonObject record, JsonObject instalment) {
        JsonObject t = instalment.deepCopy();
        t.addProperty("userFeeId", record.get("id").getAsInt());
        t.addProperty("transactionName", record.get("name").getAsString());
        JsonObject student = new JsonObject();
        student.addProperty("name", r.store.user(record.get("studentId").getAsInt()).string("name"));
        t.add("student", student);
        return t;
    }

    /** paid, unpaid (its due date passed) or upcoming. */
    private static String kind(JsonObject t) {
        if (t.get("isPaid").getAsInt() == 1) return "paid";
        return t.get("dueDate").getAsString().compareTo(Instant.now().toString()) < 0 ? "unpaid" : "upcoming";
    }

    private static double withTax(JsonObject t) {
        double amount = t.get("discountedAmount").getAsDouble();
        return t.get("taxType").getAsInt() == 1 ? amount + amount * t.get("taxValue").getAsDouble() / 100 : amount;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ".000Z");
    }

    /** The tutor's instalments of the query's type (upcoming, paid, unpaid). */
    private static Object transactions(Request r) throws ApiException {
        StoreRoutes.tutor(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("instalments")) {
                JsonObject t = transaction(r, e.getAsJsonObject(), i.getAsJsonObject());
                if (kind(t).equals(r.query("type"))) out.add(t);
            }
        }
        JsonObject data = new JsonObject();
        data.add("transactions", out);
        return StoreRoutes.wrap("data", data);
    }

    /** The total (with tax) and the count of the tutor's instalments of the query's type. */
    private static Object summary(Request r) throws ApiException {
        StoreRoutes.tutor(r);
        double total = 0;
        int count = 0;
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("instalments")) {
                if (!kind(i.getAsJsonObject()).equals(r.query("type"))) continue;
                total += withTax(i.getAsJsonObject());
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalAmount", total);
        data.addProperty("count", count);
        return StoreRoutes.wrap("data", data);
    }

    /** A student's (or, with studentId, a parent's child's) instalments, paid with a payment the gateway captured for their total with tax. */
    private static Object pay(Request r) throws ApiException {
        Store.User user = r.user(), student = user;
        if (r.query("studentId") != null) {
            student = r.store.users.values().stream().filter(u -> u.json.has("studentId") && u.json.get("studentId").getAsString().equals(r.query("studentId")))
                    .findFirst().orElseThrow(() -> new ApiException(404, "No such student"));
            if (!user.json.has("childIds") || !user.json.getAsJsonArray("childIds").contains(new com.google.gson.JsonPrimitive(student.id()))) {
                throw new ApiException(403, "Not your child");
            }
        }
        JsonArray ids = r.body.getAsJsonArray("transactionIds");
        if (ids == null || ids.size() == 0) throw new ApiException(400, "transactionIds are required");
        java.util.List<JsonObject> instalments = new java.util.ArrayList<>();
        double total = 0;
        for (JsonElement id : ids) {
            JsonObject t = null;
            for (JsonElement e : fees(r).getAsJsonArray("records")) {
                if (e.getAsJsonObject().get("studentId").getAsInt() != student.id()) continue;
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("instalments")) {
                    if (i.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) t = i.getAsJsonObject();
                }
            }
            if (t == null) throw new ApiException(404, "No such instalment");
            if (t.get("isPaid").getAsInt() == 1) throw new ApiException(406, "This instalment is already paid");
            if (t.get("isActive").getAsInt() != 1) throw new ApiException(406, "You can pay fees for active instalments only");
            instalments.add(t);
            total += withTax(t);
        }
        String paymentId = r.bodyString("paymentId");
        if (!PaymentGateway.isCaptured(paymentId, Math.round(total))) throw new ApiException(402, "Payment not received");
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("instalments")) {
                if (i.getAsJsonObject().has("paymentId") && i.getAsJsonObject().get("paymentId").getAsString().equals(paymentId)) throw new ApiException(406, "This payment is already used");
            }
        }
        for (JsonObject t : instalments) {
            t.addProperty("isPaid", 1);
            t.addProperty("paymentMode", "Online");
            t.addProperty("paymentId", paymentId);
            t.addProperty("receiptDate", now());
        }
        return StoreRoutes.message("Fees paid");
    }

    /** A payment the tutor took outside the app: the instalment marked paid with its mode, receipt date and notes. */
    private static Object recordPayment(Request r) throws ApiException {
        StoreRoutes.tutor(r);
        JsonObject t = instalment(findRecord(r, r.bodyString("userFeeId")), r.bodyString("instalmentId"));
        if (t.get("isPaid").getAsInt() == 1) throw new ApiException(406, "This instalment is already paid");
        if (t.get("isActive").getAsInt() != 1) throw new ApiException(406, "Make the instalment active first");
        if (r.bodyString("paymentMode") == null || r.bodyString("receiptDate") == null) throw new ApiException(400, "The payment mode and receipt date are required");
        t.addProperty("isPaid", 1);
        t.addProperty("paymentMode", r.bodyString("paymentMode"));
        t.addProperty("receiptDate", r.bodyString("receiptDate"));
        t.addProperty("remarks", r.bodyString("remarks"));
        return StoreRoutes.message("Payment recorded");
    }

    /** A fee record with its instalments, for a tutor or the record's student. */
    private static Object record(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject record = findRecord(r, r.path("recordId"));
        if (user.type() != StoreRoutes.TUTOR && user.id() != record.get("studentId").getAsInt()) throw new ApiException(403, "Not your fee record");
        JsonObject data = new JsonObject();
        data.add("id", record.get("id"));
        data.add("name", record.get("name"));
        data.addProperty("studentName", r.store.user(record.get("studentId").getAsInt()).string("name"));
        JsonArray instalments = new JsonArray();
        for (JsonElement i : record.getAsJsonArray("instalments")) instalments.add(transaction(r, record, i.getAsJsonObject()));
        data.add("instalments", instalments);
        return StoreRoutes.wrap("data", data);
    }

    private static String name(Request r) throws ApiException {
        String name = r.bodyString("name");
        if (name == null || name.isBlank()) throw new ApiException(400, "The record's name is required");
        return name.trim();
    }

    /** A record renamed and its unpaid instalments made active or inactive. */
    private static Object updateRecord(Request r) throws ApiException {
        StoreRoutes.tutor(r);
        JsonObject record = findRecord(r, r.bodyString("id"));
        record.addProperty("name", name(r));
        if (r.body.has("instalments")) {
            for (JsonElement e : r.body.getAsJsonArray("instalments")) {
                JsonObject t = instalment(record, e.getAsJsonObject().get("id").getAsString());
                if (t.get("isPaid").getAsInt() != 1) t.add("isActive", e.getAsJsonObject().get("isActive"));
            }
        }
        return StoreRoutes.message("Fee record updated");
    }

    /** A new record for a student: its instalments numbered, active and unpaid, with the tax sent. */
    private static Object createRecord(Request r) throws ApiException {
        StoreRoutes.tutor(r);
        Store.User student = r.bodyString("studentId") == null ? null : r.store.user(r.body.get("studentId").getAsInt());
        if (student == null || student.type() != LoginRoutes.STUDENT) throw new ApiException(404, "No such student");
        String name = name(r);
        JsonArray sent = r.body.getAsJsonArray("instalments");
        if (sent == null || sent.size() == 0) throw new ApiException(400, "Add an instalment");
        int recordId = 0, instalmentId = 0;
        for (JsonElement e : fees(r).getAsJsonArray("records")) {
            recordId = Math.max(recordId, e.getAsJsonObject().get("id").getAsInt());
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("instalments")) instalmentId = Math.max(instalmentId, i.getAsJsonObject().get("id").getAsInt());
        }
        JsonArray instalments = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject t = new JsonObject();
            t.addProperty("id", ++instalmentId);
            t.addProperty("instalmentNumber", instalments.size() + 1);
            t.add("discountedAmount", e.getAsJsonObject().get("amount"));
            t.add("taxType", r.body.get("taxType"));
            t.add("taxValue", r.body.get("taxValue"));
            t.addProperty("isPaid", 0);
            t.addProperty("isActive", 1);
            t.addProperty("ezEMIActive", 0);
            t.add("dueDate", e.getAsJsonObject().get("dueDate"));
            instalments.add(t);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", recordId + 1);
        record.addProperty("studentId", student.id());
        record.addProperty("name", name);
        record.add("instalments", instalments);
        fees(r).getAsJsonArray("records").add(record);
        return StoreRoutes.message("Fee record created");
    }

    /** The tutor's students, found by name. */
    private static Object students(Request r) throws ApiException {
        StoreRoutes.tutor(r);
        JsonArray students = new JsonArray();
        for (Store.User u : r.store.users.values()) {
            if (u.type() != LoginRoutes.STUDENT) continue;
            if (r.query("search") != null && !u.string("name").toLowerCase().contains(r.query("search").toLowerCase())) continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", u.id());
            s.addProperty("name", u.string("name"));
            s.add("studentId", u.json.get("studentId"));
            students.add(s);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", students.size());
        data.add("list", students);
        return StoreRoutes.wrap("data", data);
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
