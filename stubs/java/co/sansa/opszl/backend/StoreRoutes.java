/*
 * Part of the backend stand-in (see BackendServer): the course store, on the data of
 * stubs/data/store.json: store tabs, a course's overview, like, publish and feature state,
 * content, categories and faculty, its tabs and a tutor's library; orders and their confirmation (only with a payment that the
 * payment-gateway stand-in captured), recommendations; SMS and live-stream credit recharges, the
 * credits and their entries; a category's deeplink rows.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import co.sansa.opszl.payment.PaymentGateway;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

final class StoreRoutes {
    static final int TUTOR = 3;

    private StoreRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/course/coursesTabList", StoreRoutes::tabs);
        router.add("GET", "v2/course/courseTabList/{courseId}", r -> wrap("data", course(r).has("tabs") ? course(r).get("tabs").deepCopy() : new JsonArray()));
        router.add("POST", "v2/course/shared/addCourseToLibrary", StoreRoutes::addToLibrary);
        router.add("GET", "v2/course/content/get", StoreRoutes::content);
        router.add("GET", "v2/course/categoryList/get", StoreRoutes::categories);
        router.add("GET", "v2/course/recommended/courses", StoreRoutes::recommended);
        router.add("GET", "v2/course/live/upcoming", StoreRoutes::upcoming);
        router.add("POST", "v2/course/like/update", r -> setFlag(r, "isLiked", "Course liked", false));
        router.add("PUT", "v2/course/status", StoreRoutes::publish);
        router.add("POST", "v2/course/feature/status/update", r -> setFlag(r, "isFeatured", "Course updated", true));
        router.add("DELETE", "v2/course/delete/{courseId}", StoreRoutes::delete);
        router.add("PUT", "v2/course/shared/permissions/{courseId}", StoreRoutes::permissions);
        router.add("PUT", "v2/course/edit", StoreRoutes::edit);
        router.add("POST", "v2/course/subcategory", StoreRoutes::addSubCategory);
        router.add("POST", "v2/course/cart/addNew", StoreRoutes::addCart);
        router.add("POST", "v2/course/cart/subscribe", StoreRoutes::subscribe);
        router.add("POST", "v2/course/coowner/{courseId}", StoreRoutes::addFaculty);
        router.add("GET", "v2/course/coowner/{courseId}", StoreRoutes::listFaculty);
        router.add("PUT", "v2/course/coowner/{courseId}", StoreRoutes::updateFaculty);
        router.add("POST", "v2/event/{courseId}", r -> { course(r); return message("Event recorded"); });
        router.add("GET", "v2/org/details/smsRecharge", r -> wrap("smsDetailsData", tutor(r).getAsJsonObject("sms")));
        router.add("GET", "v2/org/details/liveRecharge", r -> wrap("data", tutor(r).getAsJsonObject("live")));
        router.add("POST", "v2/org/smsRecharge", r -> recharge(r, "sms", "smsCount", "rechargedSMS"));
        router.add("POST", "v2/org/liveVideoRecharge", r -> recharge(r, "live", "credits", "credits"));
        router.add("GET", "credits/info", StoreRoutes::creditsInfo);
        router.add("GET", "credits", StoreRoutes::credits);
        router.add("GET", "v2/course/category/get", StoreRoutes::categoryDeeplinks);
        router.add("GET", "v2/course/{courseId}", StoreRoutes::overview);
        router.add("POST", "tutors/update/profile", StoreRoutes::updateProfile);
    }

    static JsonObject data(Request r) {
        return r.store.table("store").getAsJsonObject();
    }

    static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject answer = message("success");
        answer.add(key, value);
        return answer;
    }

    /** The store data, for a tutor only (403 for others). */
    static JsonObject tutor(Request r) throws ApiException {
        if (r.user().type() != TUTOR) throw new ApiException(403, "Only a tutor can do this");
        return data(r);
    }

    static JsonObject findCourse(Request r, int id) throws ApiException {
        for (JsonElement e : data(r).getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new ApiException(404, "Course not found");
    }

    /** The course named by the path, the body's courseId or the query's courseId. */
    static JsonObject course(Request r) throws ApiException {
        r.user();
        String id = r.path("courseId") != null ? r.path("courseId") : r.bodyString("courseId") != null ? r.bodyString("courseId") : r.query("courseId");
        if (id == null) throw new ApiException(400, "courseId is required");
        return findCourse(r, Integer.parseInt(id));
    }

    static boolean purchased(JsonObject course, int userId) {
        for (JsonElement e : course.getAsJsonArray("subscribers")) {
            if (e.getAsInt() == userId) return true;
        }
        return false;
    }

    /** A course as the app's lists and overview read it, with this user's state. */
    static JsonObject view(JsonObject course, int userId) {
        JsonObject c = course.deepCopy();
        c.remove("content");
        c.remove("subscribers");
        c.remove("library");
        c.addProperty("isInLibrary", course.has("library") && course.getAsJsonArray("library").contains(new JsonPrimitive(userId)) ? 1 : 0);
        c.addProperty("isPurchased", purchased(course, userId) ? 1 : 0);
        return c;
    }

    private static Object tabs(Request r) throws ApiException {
        Store.User user = r.user();
        JsonArray tabs = new JsonArray();
        for (JsonElement t : data(r).getAsJsonArray("tabs")) {
            JsonObject tab = t.getAsJsonObject().deepCopy();
            JsonArray courses = new JsonArray();
            for (JsonElement e : data(r).getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (user.type() == TUTOR || c.get("isPublished").getAsInt() == 1) courses.add(view(c, user.id()));
            }
            tab.add("courses", courses);
            tabs.add(tab);
        }
        JsonObject tabsData = new JsonObject();
        tabsData.add("tabs", tabs);
        return wrap("tabsData", tabsData);
    }

    private static Object overview(Request r) throws ApiException {
        JsonObject course = course(r);
        JsonObject model = new JsonObject();
        model.add("course", view(course, r.user().id()));
        return wrap("overviewModel", model);
    }

    private static Object setFlag(Request r, String flag, String text, boolean tutorOnly) throws ApiException {
        if (tutorOnly) tutor(r);
        JsonObject course = course(r);
        int status = r.body.get("status").getAsInt();
        course.addProperty(flag, status);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        JsonObject answer = message(text);
        answer.add("data", data);
        return answer;
    }

    /** A tutor renames a user of the organisation (e.g. a student's parent). */
    private static Object updateProfile(Request r) throws ApiException {
        tutor(r);
        Store.User user = r.store.user(r.body.get("userId").getAsInt());
        if (user == null) throw new ApiException(404, "No such user");
        user.json.addProperty("name", r.bodyString("name"));
        return message("Profile updated");
    }

    private static Object publish(Request r) throws ApiException {
        tutor(r);
        JsonObject course = course(r);
        int status = r.body.get("status").getAsInt();
        course.addProperty("isPublished", status);
        return message(status == 1 ? "Course published" : "Course unpublished");
    }

    private static Object delete(Request r) throws ApiException {
        tutor(r);
        JsonObject course = course(r);
        data(r).getAsJsonArray("courses").remove(course);
        return message("Course deleted");
    }

    private static Object permissions(Request r) throws ApiException {
        tutor(r);
        course(r).add("sharedPermissions", r.body.deepCopy());
        return message("Permissions updated");
    }

    /** A tutor adds a shared course to their library, once. */
    private static Object addToLibrary(Request r) throws ApiException {
        int userId = r.user().id();
        tutor(r);
        JsonArray library = course(r).getAsJsonArray("library");
        if (library.contains(new JsonPrimitive(userId))) throw new ApiException(406, "This course is already in your library");
        library.add(userId);
        return message("Course added to your library");
    }

    private static Object edit(Request r) throws ApiException {
        tutor(r);
        JsonObject course = course(r);
        for (String key : r.body.keySet()) {
            if (!key.equals("courseId")) course.add(key, r.body.get(key).deepCopy());
        }
        return message("Course updated");
    }

    private static Object content(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject course = course(r);
        String search = r.query("search");
        boolean freeOnly = "1".equals(r.query("freeContent"));
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        boolean open = user.type() == TUTOR || purchased(course, user.id());
        JsonArray list = new JsonArray();
        int seen = 0;
        for (JsonElement e : course.getAsJsonArray("content")) {
            JsonObject item = e.getAsJsonObject();
            if (freeOnly && item.get("isFree").getAsInt() != 1) continue;
            if (search != null && !item.get("name").getAsString().toLowerCase().contains(search.toLowerCase())) continue;
            if (seen++ < offset || list.size() >= limit) continue;
            JsonObject copy = item.deepCopy();
            if (!open && item.get("isFree").getAsInt() != 1) copy.remove("url");
            list.add(copy);
        }
        JsonObject model = new JsonObject();
        model.add("contentList", list);
        return wrap("batchContentModel", model);
    }

    /** All categories for "-1" or none; for "[id]" only that category. */
    private static Object categories(Request r) throws ApiException {
        r.user();
        String id = r.query("categoryId");
        JsonArray list = new JsonArray();
        for (JsonElement e : data(r).getAsJsonArray("categories")) {
            if (id == null || id.isEmpty() || id.equals("-1") || id.equals("[" + e.getAsJsonObject().get("id").getAsInt() + "]")) list.add(e.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("categories", list);
        return wrap("data", d);
    }

    private static Object addSubCategory(Request r) throws ApiException {
        JsonObject data = tutor(r);
        int parent = r.body.get("parentId").getAsInt();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("id").getAsInt() != parent) continue;
            JsonArray subCats = category.getAsJsonArray("subCat");
            JsonArray names = r.body.getAsJsonArray("subcategoryList");
            if (names == null || names.size() == 0) throw new ApiException(400, "subcategoryList is required");
            for (JsonElement name : names) {
                for (JsonElement s : subCats) {
                    if (s.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name.getAsString())) {
                        throw new ApiException(406, "This sub-category already exists");
                    }
                }
                JsonObject sub = new JsonObject();
                sub.addProperty("id", parent * 100 + subCats.size() + 1);
                sub.addProperty("name", name.getAsString());
                subCats.add(sub);
            }
            JsonObject d = new JsonObject();
            d.add("list", subCats.deepCopy());
            return wrap("data", d);
        }
        throw new ApiException(404, "Category not found");
    }

    private static Object recommended(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject map = new JsonObject();
        for (JsonElement e : data(r).getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!String.valueOf(c.get("id").getAsInt()).equals(r.query("courseId")) && !purchased(c, user.id())
                    && c.get("isPublished").getAsInt() == 1) {
                map.add(String.valueOf(c.get("id").getAsInt()), view(c, user.id()));
            }
        }
        return wrap("data", map);
    }

    private static Object upcoming(Request r) throws ApiException {
        JsonObject course = course(r);
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray list = new JsonArray();
        JsonArray lives = course.getAsJsonArray("lives");
        for (int i = offset; i < lives.size() && list.size() < limit; i++) list.add(lives.get(i).deepCopy());
        JsonObject model = new JsonObject();
        model.add("upcomingLiveModelList", list);
        return wrap("upcomingDataModel", model);
    }

    /** Creates an order for the courses at their price less a coupon the user claimed (or reuses the user's open order). */
    private static Object addCart(Request r) throws ApiException {
        Store.User user = r.user();
        JsonArray ids = r.body.getAsJsonArray("courseList");
        if (ids == null || ids.size() == 0) throw new ApiException(400, "courseList is required");
        JsonArray orders = orders(r);
        String orderId = r.bodyString("orderId");
        long amount = 0;
        for (JsonElement id : ids) {
            JsonObject course = findCourse(r, id.getAsInt());
            if (purchased(course, user.id())) throw new ApiException(406, "You have already bought " + course.get("name").getAsString());
            amount += course.get("price").getAsLong();
        }
        String redemptionId = r.bodyString("redemptionId");
        JsonObject redeem = redemptionId == null ? null : CouponRoutes.findRedeem(r, redemptionId, user.id());
        if (redeem != null && "CLAIMED".equals(redeem.get("state").getAsString())) {
            amount -= CouponRoutes.discount(CouponRoutes.findCoupon(r, redeem.get("code").getAsString()), amount);
        }
        JsonObject order = null;
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderId").getAsString().equals(orderId) && o.get("userId").getAsInt() == user.id() && !o.get("paid").getAsBoolean()) order = o;
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderId", "order_" + UUID.randomUUID().toString().substring(0, 8));
            order.addProperty("userId", user.id());
            order.addProperty("paid", false);
            orders.add(order);
        }
        order.add("courseList", ids.deepCopy());
        order.addProperty("amount", amount);
        order.addProperty("redemptionId", redeem == null ? null : redemptionId);
        JsonObject d = new JsonObject();
        d.addProperty("orderId", order.get("orderId").getAsString());
        d.addProperty("amount", amount);
        JsonObject answer = wrap("data", d);
        answer.addProperty("status", "success");
        return answer;
    }

    static JsonArray orders(Request r) {
        JsonObject data = data(r);
        if (!data.has("orders")) data.add("orders", new JsonArray());
        return data.getAsJsonArray("orders");
    }

    /** Confirms an order: only with a payment the gateway captured for the order's amount. */
    private static Object subscribe(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject order = null;
        for (JsonElement e : orders(r)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderId").getAsString().equals(r.bodyString("orderId")) && o.get("userId").getAsInt() == user.id()) order = o;
        }
        if (order == null) throw new ApiException(404, "Order not found");
        if (order.get("paid").getAsBoolean()) throw new ApiException(406, "This order is already paid");
        String paymentId = r.bodyString("paymentTransactionId");
        for (JsonElement e : orders(r)) {
            if (paymentId != null && paymentId.equals(e.getAsJsonObject().has("paymentId") ? e.getAsJsonObject().get("paymentId").getAsString() : null)) {
                throw new ApiException(406, "This payment is already used");
            }
        }
        if (!PaymentGateway.isCaptured(paymentId, order.get("amount").getAsLong())) throw new ApiException(402, "Payment not received");
        order.addProperty("paid", true);
        order.addProperty("paymentId", paymentId);
        for (JsonElement id : order.getAsJsonArray("courseList")) findCourse(r, id.getAsInt()).getAsJsonArray("subscribers").add(user.id());
        if (order.get("redemptionId") != null && !order.get("redemptionId").isJsonNull()) {
            CouponRoutes.findRedeem(r, order.get("redemptionId").getAsString(), user.id()).addProperty("state", "REDEEMED");
        }
        return message("Course purchased");
    }

    private static Object addFaculty(Request r) throws ApiException {
        tutor(r);
        JsonArray faculty = course(r).getAsJsonArray("faculty");
        JsonArray contacts = r.body.getAsJsonArray("tutorContacts");
        int added = 0;
        for (JsonElement e : contacts) {
            JsonObject contact = e.getAsJsonObject();
            if (!contact.has("mobile")) continue;
            JsonObject member = new JsonObject();
            member.addProperty("id", 900 + faculty.size() + 1);
            member.addProperty("name", contact.get("name").getAsString());
            member.addProperty("mobile", contact.get("mobile").getAsString());
            member.addProperty("active", 1);
            faculty.add(member);
            added++;
        }
        if (added == 0) throw new ApiException(400, "No valid contact");
        return message(added + " faculty added");
    }

    private static Object listFaculty(Request r) throws ApiException {
        tutor(r);
        String search = r.query("search");
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray list = new JsonArray();
        int seen = 0;
        for (JsonElement e : course(r).getAsJsonArray("faculty")) {
            if (search != null && !e.getAsJsonObject().get("name").getAsString().toLowerCase().contains(search.toLowerCase())) continue;
            if (seen++ >= offset && list.size() < limit) list.add(e.deepCopy());
        }
        JsonObject faculties = new JsonObject();
        faculties.add("list", list);
        JsonObject d = new JsonObject();
        d.add("faculties", faculties);
        return wrap("data", d);
    }

    private static Object updateFaculty(Request r) throws ApiException {
        tutor(r);
        JsonArray faculty = course(r).getAsJsonArray("faculty");
        for (JsonElement e : r.body.getAsJsonArray("userIds")) {
            JsonObject change = e.getAsJsonObject();
            for (JsonElement f : faculty) {
                if (f.getAsJsonObject().get("id").getAsInt() == change.get("id").getAsInt()) f.getAsJsonObject().add("active", change.get("active"));
            }
        }
        return message("Faculty updated");
    }

    /** Records a credit recharge paid through the gateway: the paid amount must be a plan's. */
    private static Object recharge(Request r, String table, String counter, String unitsKey) throws ApiException {
        JsonObject credits = tutor(r).getAsJsonObject(table);
        long amount = r.body.get("totalAmount").getAsLong();
        long units = r.body.get(unitsKey).getAsLong();
        boolean plan = false;
        for (JsonElement e : credits.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("amount").getAsLong() == amount && p.get(table.equals("sms") ? "sms" : "credits").getAsLong() == units) plan = true;
        }
        if (!plan) throw new ApiException(400, "No such plan");
        if (!PaymentGateway.isCaptured(r.bodyString("paymentId"), amount)) throw new ApiException(402, "Payment not received");
        credits.addProperty(counter, credits.get(counter).getAsLong() + units);
        JsonObject entry = new JsonObject();
        entry.addProperty("name", table.equals("sms") ? "SMS recharge" : "Live class credits recharge");
        entry.addProperty("credits", units);
        entry.addProperty("amount", amount);
        entry.addProperty("createdAt", System.currentTimeMillis());
        data(r).getAsJsonArray("creditEntries").add(entry);
        return message("Recharge successful");
    }

    /** The organisation's SMS and live-class credits, as the recharges left them. */
    private static Object creditsInfo(Request r) throws ApiException {
        JsonObject store = tutor(r);
        JsonObject d = new JsonObject();
        d.add("sms", store.getAsJsonObject("sms").get("smsCount"));
        d.add("live", store.getAsJsonObject("live").get("credits"));
        return wrap("data", d);
    }

    /** A page of the credits' entries (given and recharged), the newest first. */
    private static Object credits(Request r) throws ApiException {
        JsonArray all = tutor(r).getAsJsonArray("creditEntries");
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && list.size() < limit; i--) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("list", list);
        return wrap("data", d);
    }

    /** A category's entries as deeplink rows (catFormat=deeplink), by its id (tabCategoryId). */
    private static Object categoryDeeplinks(Request r) throws ApiException {
        r.user();
        for (JsonElement e : data(r).getAsJsonArray("categoryDeeplinks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.query("tabCategoryId"))) return wrap("data", e);
        }
        throw new ApiException(404, "Category not found");
    }
}
