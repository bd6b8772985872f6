/*
 * Part of the backend stand-in (see BackendServer): the coupon queries and mutations of the
 * GraphQL endpoint (/cams/graph-api), told apart by the fields that each query names; the other
 * queries of that path go to the routes that accept them. It does not run the query text or its
 * "mapper" script: it answers with the shape that the mapper hands the app, worked out from the
 * coupons of stubs/data/store.json and the redemptions made here.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register(Router router) {
        router.add("POST", "cams/graph-api", CouponRoutes::isCouponQuery, CouponRoutes::graph);
    }

    static String query(Request r) {
        String q = r.bodyString("query");
        return q == null ? "" : q;
    }

    private static boolean isCouponQuery(Request r) {
        String q = query(r);
        return q.contains("coupon") || q.contains("coursePrice") || q.contains("validator {");
    }

    private static JsonObject vars(Request r) {
        JsonObject v = r.body.getAsJsonObject("variables");
        return v == null ? new JsonObject() : v;
    }

    private static String var(Request r, String name) {
        JsonElement e = vars(r).get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject error(String message) {
        JsonObject m = new JsonObject();
        m.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(m);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return answer;
    }

    static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonArray coupons(Request r) {
        return StoreRoutes.data(r).getAsJsonArray("coupons");
    }

    static JsonArray redeems(Request r) {
        JsonObject data = StoreRoutes.data(r);
        if (!data.has("redeems")) data.add("redeems", new JsonArray());
        return data.getAsJsonArray("redeems");
    }

    static JsonObject findCoupon(Request r, String code) {
        for (JsonElement e : coupons(r)) {
            if (code != null && e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject findRedeem(Request r, String id, int userId) {
        for (JsonElement e : redeems(r)) {
            JsonObject redeem = e.getAsJsonObject();
            if (redeem.get("id").getAsString().equals(id) && redeem.get("userId").getAsInt() == userId) return redeem;
        }
        return null;
    }

    /** The rupees a coupon takes off this amount: a percentage up to its maximum, or a flat sum. */
    static long discount(JsonObject coupon, long amount) {
        long off = "PERCENTAGE".equals(coupon.get("discountType").getAsString())
                ? amount * coupon.get("amount").getAsLong() / 100 : coupon.get("amount").getAsLong();
        long max = coupon.get("maxAmount").getAsLong();
        return Math.min(amount, max > 0 ? Math.min(off, max) : off);
    }

    /** The coupon as the app reads it: with its expiry state and its redemption counts. */
    private static JsonObject view(Request r, JsonObject coupon) {
        JsonObject c = coupon.deepCopy();
        c.remove("history");
        long now = System.currentTimeMillis();
        c.addProperty("isExpired", coupon.get("endDateTime").getAsLong() < now ? 1 : 0);
        c.addProperty("isLifetime", coupon.get("endDateTime").getAsLong() == -1 ? 1 : 0);
        int count = 0;
        for (JsonElement e : redeems(r)) {
            JsonObject redeem = e.getAsJsonObject();
            if (redeem.get("code").getAsString().equals(coupon.get("code").getAsString()) && !"REVERSED".equals(redeem.get("state").getAsString())) count++;
        }
        c.addProperty("redeemCount", count);
        c.addProperty("totalRedeem", count);
        return c;
    }

    private static void history(JsonObject coupon, Store.User by, String name, String value) {
        if (!coupon.has("history")) coupon.add("history", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("value", value);
        entry.addProperty("initial", by.string("name").substring(0, 1));
        entry.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        coupon.getAsJsonArray("history").add(entry);
    }

    private static boolean forCourse(JsonObject coupon, String courseId) {
        if (coupon.get("isApplicableToAllCourses").getAsInt() == 1) return true;
        for (JsonElement id : coupon.getAsJsonArray("courseIds")) {
            if (id.getAsString().equals(courseId)) return true;
        }
        return false;
    }

    private static Object graph(Request r) throws ApiException {
        Store.User user = r.store.userForToken(var(r, "token"));
        String q = query(r);
        if (q.contains("validator {")) {
            String amount = var(r, "amount");
            JsonObject info = new JsonObject();
            info.addProperty("valid", amount != null && Integer.parseInt(amount) > 0 && Integer.parseInt(amount) <= 100);
            JsonObject d = new JsonObject();
            d.add("validityInfo", info);
            return data(d);
        }
        if (user == null) return error("Unauthorized");
        if (q.contains("createCoupon(")) return create(r, user);
        JsonObject coupon = findCoupon(r, var(r, "code"));
        if (q.contains("{data:{coupon:[]}}")) return check(r, user, coupon);
        if (q.contains("redeem(courseIds")) return redeem(r, user, coupon);
        if (q.contains("reverse(")) return reverse(r, user, coupon);
        if (q.contains("updateHistory")) {
            if (coupon == null) return error("Coupon not found");
            return data(coupon.has("history") ? coupon.getAsJsonArray("history").deepCopy() : new JsonArray());
        }
        if (q.contains("coupons(limit:$limit, offset:$offset) {")) return listing(r, user);
        if (q.contains("coursePrice(") || q.contains("coupons(limit:$limit")) return courseCoupons(r, user, q);
        if (coupon == null) return error("Coupon not found");
        JsonObject d = new JsonObject();
        d.add("coupon", view(r, coupon));
        return data(d);
    }

    private static Object create(Request r, Store.User user) {
        if (user.type() != StoreRoutes.TUTOR) return error("Only a tutor can create coupons");
        JsonObject input = vars(r).getAsJsonObject("coupon");
        if (input == null || !input.has("code") || input.get("code").getAsString().isBlank()) return error("A coupon code is required");
        if (findCoupon(r, input.get("code").getAsString()) != null) return error("This coupon code already exists");
        if (input.get("endDateTime").getAsLong() != -1 && input.get("endDateTime").getAsLong() <= input.get("startDateTime").getAsLong()) {
            return error("The end must be after the start");
        }
        JsonObject coupon = input.deepCopy();
        coupon.addProperty("id", String.valueOf(coupons(r).size() + 1));
        coupon.addProperty("code", input.get("code").getAsString().toUpperCase());
        coupon.addProperty("isActive", 1);
        coupon.addProperty("isVisible", 1);
        coupon.addProperty("createdBy", user.id());
        coupon.addProperty("createdAt", System.currentTimeMillis());
        history(coupon, user, "Created by " + user.string("name"), coupon.get("amount").getAsString() + " " + coupon.get("discountType").getAsString());
        coupons(r).add(coupon);
        JsonObject d = new JsonObject();
        d.add("coupon", view(r, coupon));
        return data(d);
    }

    /**
     * The coupon field's check of a code before it is applied: an unknown code gives an empty
     * coupon list (as the query's mapper hands it), a code this user can't redeem its reason.
     */
    private static Object check(Request r, Store.User user, JsonObject coupon) {
        JsonObject d = new JsonObject();
        if (coupon == null) {
            d.add("coupon", new JsonArray());
            return data(d);
        }
        String refusal = refusal(r, user, coupon);
        if (refusal != null) return error(refusal);
        JsonObject found = new JsonObject();
        found.add("id", coupon.get("id"));
        d.add("coupon", found);
        return data(d);
    }

    /** Why this user can't redeem the coupon now (inactive, expired, not started, used up), or null. */
    private static String refusal(Request r, Store.User user, JsonObject coupon) {
        long now = System.currentTimeMillis();
        if (coupon.get("isActive").getAsInt() != 1) return "This coupon is not active";
        if (coupon.get("endDateTime").getAsLong() != -1 && coupon.get("endDateTime").getAsLong() < now) return "This coupon has expired";
        if (coupon.get("startDateTime").getAsLong() > now) return "This coupon is not active yet";
        int mine = 0, all = 0;
        for (JsonElement e : redeems(r)) {
            JsonObject redeem = e.getAsJsonObject();
            if (!redeem.get("code").getAsString().equals(coupon.get("code").getAsString()) || "REVERSED".equals(redeem.get("state").getAsString())) continue;
            all++;
            if (redeem.get("userId").getAsInt() == user.id()) mine++;
        }
        if (mine >= coupon.get("userLimit").getAsInt()) return "You have already used this coupon";
        if (coupon.get("totalLimit").getAsInt() != -1 && all >= coupon.get("totalLimit").getAsInt()) return "This coupon is used up";
        return null;
    }

    private static Object redeem(Request r, Store.User user, JsonObject coupon) {
        if (coupon == null) return error("Coupon not found");
        String courseId = var(r, "courseId");
        String refusal = refusal(r, user, coupon);
        if (refusal != null) return error(refusal);
        if (!forCourse(coupon, courseId)) return error("This coupon is not valid for this course");
        JsonObject redeem = new JsonObject();
        redeem.addProperty("id", "r" + (redeems(r).size() + 1));
        redeem.addProperty("code", coupon.get("code").getAsString());
        redeem.addProperty("userId", user.id());
        redeem.addProperty("courseId", courseId);
        redeem.addProperty("state", "CLAIMED");
        redeems(r).add(redeem);
        history(coupon, user, "Applied by " + user.string("name"), "Course " + courseId);
        JsonObject d = new JsonObject();
        d.addProperty("id", redeem.get("id").getAsString());
        return data(d);
    }

    private static Object reverse(Request r, Store.User user, JsonObject coupon) {
        JsonObject redeem = findRedeem(r, String.valueOf(var(r, "redemptionId")), user.id());
        if (coupon == null || redeem == null || !redeem.get("code").getAsString().equals(coupon.get("code").getAsString())) return error("Redemption not found");
        if (!"CLAIMED".equals(redeem.get("state").getAsString())) return error("This coupon can no longer be removed");
        redeem.addProperty("state", "REVERSED");
        history(coupon, user, "Removed by " + user.string("name"), "Course " + redeem.get("courseId").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("id", redeem.get("id").getAsString());
        d.addProperty("state", "REVERSED");
        return data(d);
    }

    /** A page of the organisation's coupons, for its tutor (the coupon list). */
    private static Object listing(Request r, Store.User user) {
        if (user.type() != StoreRoutes.TUTOR) return error("Only a tutor can list coupons");
        int limit = Integer.parseInt(var(r, "limit")), offset = Integer.parseInt(var(r, "offset"));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(coupons(r).size(), offset + limit); i++) list.add(view(r, coupons(r).get(i).getAsJsonObject()));
        JsonObject d = new JsonObject();
        d.add("coupons", list);
        return data(d);
    }

    /**
     * A course's price with the coupon this user claimed for it (coursePrice queries), or a page
     * of the course's coupons (the tutor's all; the student's visible and unexpired ones).
     */
    private static Object courseCoupons(Request r, Store.User user, String q) throws ApiException {
        // a bundle's price (courseIds, the page's course first as the primary one) is the sum of its courses'
        String courseId = var(r, "courseId") != null ? var(r, "courseId") : var(r, "primaryCourseId");
        JsonArray ids = vars(r).has("courseIds") ? vars(r).getAsJsonArray("courseIds") : new JsonArray();
        if (ids.isEmpty()) ids.add(courseId);
        long price = 0;
        for (JsonElement id : ids) price += StoreRoutes.findCourse(r, id.getAsInt()).get("price").getAsLong();
        JsonArray list = new JsonArray();
        JsonObject claimed = null;
        for (JsonElement e : redeems(r)) {
            JsonObject redeem = e.getAsJsonObject();
            if (redeem.get("userId").getAsInt() == user.id() && courseId.equals(redeem.get("courseId").getAsString())
                    && "CLAIMED".equals(redeem.get("state").getAsString())) claimed = redeem;
        }
        long off = 0;
        if (claimed != null) {
            JsonObject coupon = view(r, findCoupon(r, claimed.get("code").getAsString()));
            coupon.addProperty("redeemId", claimed.get("id").getAsString());
            off = discount(coupon, price);
            if (q.contains("coursePrice(") && !q.contains("tutor {")) list.add(coupon);
        }
        int total = 0;
        if (!q.contains("coursePrice(") || q.contains("tutor {")) {
            int limit = Integer.parseInt(var(r, "limit")), offset = Integer.parseInt(var(r, "offset"));
            long now = System.currentTimeMillis();
            for (JsonElement e : coupons(r)) {
                JsonObject coupon = e.getAsJsonObject();
                boolean student = !q.contains("tutor {");
                if (!forCourse(coupon, courseId)) continue;
                if (student && (coupon.get("isVisible").getAsInt() != 1 || coupon.get("endDateTime").getAsLong() < now)) continue;
                if (total++ >= offset && list.size() < limit) list.add(view(r, coupon));
            }
        }
        JsonObject priceInfo = new JsonObject();
        priceInfo.addProperty("price", price);
        priceInfo.addProperty("discount", off);
        priceInfo.addProperty("finalPrice", price - off);
        JsonObject d = new JsonObject();
        d.add("couponsList", list);
        d.add("coursePrice", priceInfo);
        d.addProperty("redeemId", claimed == null ? null : claimed.get("id").getAsString());
        d.addProperty("totalCount", total);
        return data(d);
    }
}
