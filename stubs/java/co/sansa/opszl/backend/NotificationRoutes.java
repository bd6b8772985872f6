/*
 * Part of the backend stand-in (see BackendServer): the notification centre. A notification that
 * a tutor creates goes to the users of its recipients (batches' or courses' students, or users);
 * each user lists what was sent to them (RECEIVED), what they sent (SENT) or scheduled
 * (SCHEDULED), marks it read, and its creator deletes it. Data: stubs/data/notifications.json.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NotificationRoutes {
    private NotificationRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/notifications", NotificationRoutes::list);
        router.add("POST", "v2/notifications", NotificationRoutes::create);
        router.add("PUT", "v2/notifications", NotificationRoutes::markAllRead);
        router.add("PUT", "v2/notifications/{id}", NotificationRoutes::markRead);
        router.add("DELETE", "v2/notifications/{id}", NotificationRoutes::delete);
        router.add("GET", "v2/notifications/landingPages", NotificationRoutes::landingPages);
        router.add("GET", "v2/notifications/receivers/data", NotificationRoutes::receivers);
        router.add("GET", "v3/marketingVideoCollateral/template/{templateId}", NotificationRoutes::template);
    }

    private static JsonObject data(Store store) {
        return store.table("notifications").getAsJsonObject();
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static String tab(JsonObject n, int userId) {
        if (n.get("creatorId").getAsInt() == userId) {
            return n.get("scheduledAt").getAsLong() > System.currentTimeMillis() ? "SCHEDULED" : "SENT";
        }
        boolean sent = n.get("scheduledAt").getAsLong() <= System.currentTimeMillis();
        return sent && contains(n.getAsJsonArray("recipients"), userId) ? "RECEIVED" : null;
    }

    private static Object list(Request r) throws ApiException {
        int userId = r.user().id();
        String type = r.query("type");
        if (type == null) throw new ApiException(400, "type is required");
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray page = new JsonArray();
        int index = 0, scheduled = 0, unread = 0;
        JsonArray all = data(r.store).getAsJsonArray("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            String tab = tab(n, userId);
            if ("SCHEDULED".equals(tab)) scheduled++;
            boolean read = contains(n.getAsJsonArray("readBy"), userId);
            if ("RECEIVED".equals(tab) && !read) unread++;
            if (!type.equalsIgnoreCase(tab)) continue;
            if (index++ < offset || page.size() >= limit) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "type", "title", "message", "deeplink"}) item.add(key, n.get(key));
            item.addProperty("isRead", read ? 1 : 0);
            page.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("notificationResponseList", page);
        response.addProperty("scheduledCount", scheduled);
        response.addProperty("unreadCount", unread);
        return LoginRoutes.wrap(response, null);
    }

    /** How many notifications the user received and has not read (the login details' notificationCount). */
    static int unreadCount(Store store, int userId) {
        int unread = 0;
        for (JsonElement e : data(store).getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if ("RECEIVED".equals(tab(n, userId)) && !contains(n.getAsJsonArray("readBy"), userId)) unread++;
        }
        return unread;
    }

    /** The users that a recipient of this type and id stands for. */
    static JsonArray usersOf(Store store, String type, int id) {
        JsonArray users = new JsonArray();
        if ("student".equals(type) || "user".equals(type)) {
            if (store.user(id) != null) users.add(id);
        } else if ("batch".equals(type)) {
            for (JsonElement b : store.batches) {
                if (b.getAsJsonObject().get("id").getAsInt() != id) continue;
                for (JsonElement s : b.getAsJsonObject().getAsJsonArray("studentIds")) {
                    for (Store.User u : store.users.values()) {
                        if (u.json.has("studentId") && u.json.get("studentId").getAsInt() == s.getAsInt()) users.add(u.id());
                    }
                }
            }
        } else if ("course".equals(type)) {
            for (Store.User u : store.users.values()) if (u.type() == LoginRoutes.STUDENT) users.add(u.id());
        }
        return users;
    }

    private static Object create(Request r) throws ApiException {
        Store.User user = r.user();
        if (user.type() != LoginRoutes.TUTOR) throw new ApiException(403, "Only tutors send notifications");
        String title = r.bodyString("title");
        if (title == null || title.isBlank()) throw new ApiException(400, "title is required");
        JsonArray recipients = new JsonArray();
        JsonElement ids = r.body.get("recipientIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonElement u : usersOf(r.store, r.bodyString("recipientType"), id.getAsInt())) {
                    if (!recipients.contains(u)) recipients.add(u);
                }
            }
        }
        if (recipients.isEmpty()) throw new ApiException(400, "No recipients");
        JsonObject data = data(r.store);
        int id = data.get("nextId").getAsInt();
        data.addProperty("nextId", id + 1);
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("creatorId", user.id());
        n.addProperty("type", "ANNOUNCEMENT");
        n.addProperty("title", title);
        n.addProperty("message", r.bodyString("message"));
        n.add("recipients", recipients);
        n.add("readBy", new JsonArray());
        JsonElement at = r.body.get("scheduledAt");
        n.addProperty("scheduledAt", at == null || at.isJsonNull() ? 0 : at.getAsLong());
        n.add("deeplink", r.body.get("deeplink"));
        data.getAsJsonArray("notifications").add(n);
        return LoginRoutes.wrap(null, "Notification sent");
    }

    private static JsonObject find(Request r) throws ApiException {
        int id;
        try {
            id = Integer.parseInt(r.path("id"));
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Bad id");
        }
        for (JsonElement e : data(r.store).getAsJsonArray("notifications")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static void read(JsonObject n, int userId) {
        if (!contains(n.getAsJsonArray("readBy"), userId)) n.getAsJsonArray("readBy").add(userId);
    }

    private static Object markRead(Request r) throws ApiException {
        int userId = r.user().id();
        JsonObject n = find(r);
        if (n == null || !"RECEIVED".equals(tab(n, userId))) throw new ApiException(404, "No such notification");
        read(n, userId);
        return LoginRoutes.wrap(null, null);
    }

    private static Object markAllRead(Request r) throws ApiException {
        int userId = r.user().id();
        for (JsonElement e : data(r.store).getAsJsonArray("notifications")) {
            if ("RECEIVED".equals(tab(e.getAsJsonObject(), userId))) read(e.getAsJsonObject(), userId);
        }
        return LoginRoutes.wrap(null, null);
    }

    /** Its creator deletes it; one that is gone answers 406, as the app expects. */
    private static Object delete(Request r) throws ApiException {
        int userId = r.user().id();
        JsonObject n = find(r);
        if (n == null) throw new ApiException(406, "Notification already deleted");
        if (n.get("creatorId").getAsInt() != userId) throw new ApiException(403, "Not your notification");
        data(r.store).getAsJsonArray("notifications").remove(n);
        return LoginRoutes.wrap(null, "Deleted");
    }

    private static Object landingPages(Request r) throws ApiException {
        r.user();
        JsonObject pages = new JsonObject();
        pages.add("landingPages", data(r.store).get("landingPages"));
        return LoginRoutes.wrap(pages, null);
    }

    private static Object receivers(Request r) throws ApiException {
        r.user();
        String type = r.query("type");
        JsonArray list = new JsonArray();
        if ("batch".equals(type) || "course".equals(type)) {
            for (JsonElement e : "batch".equals(type) ? r.store.batches : r.store.courses) {
                JsonObject item = new JsonObject();
                item.add("id", e.getAsJsonObject().get("id"));
                item.add("name", e.getAsJsonObject().get("name"));
                list.add(item);
            }
        } else if ("student".equals(type)) {
            for (Store.User u : r.store.users.values()) {
                if (u.type() != LoginRoutes.STUDENT) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", u.id());
                item.addProperty("name", u.string("name"));
                list.add(item);
            }
        } else {
            throw new ApiException(400, "Unknown recipient type");
        }
        JsonObject answer = LoginRoutes.wrap(null, null);
        answer.add("data", list);
        return answer;
    }

    static Object template(Request r) throws ApiException {
        r.user();
        for (JsonElement e : data(r.store).getAsJsonArray("templates")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.path("templateId"))) {
                return LoginRoutes.wrap(e, null);
            }
        }
        throw new ApiException(404, "No such template");
    }
}
