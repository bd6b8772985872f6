/*
 * Part of the backend stand-in (see BackendServer): chat conversations. A group or a broadcast is
 * created with its participants (a broadcast also with the students of its batches and courses and
 * the users of its user types, less the unselected ones, and its first message); a group is
 * renamed, a participant's replies are turned on or off, a participant is removed, and the
 * participants are listed, searched and paged. The users a sender may pick are listed (searched by
 * name, paged), and a one-to-one conversation with a user is looked up. Data: stubs/data/chat.json.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(Router router) {
        router.add("POST", "v2/chats/conversations/add", ChatRoutes::add);
        router.add("POST", "v2/chats/conversations/update", ChatRoutes::rename);
        router.add("POST", "v2/chats/permissions/update", ChatRoutes::permissions);
        router.add("POST", "v2/chats/participants/update", ChatRoutes::removeParticipants);
        router.add("GET", "v2/chats/participants/get", ChatRoutes::participants);
        router.add("GET", "v2/chats/users/get", ChatRoutes::users);
        router.add("GET", "v2/chats/conversations/check", ChatRoutes::check);
    }

    private static JsonObject data(Store store) {
        return store.table("chat").getAsJsonObject();
    }

    static JsonObject conversation(Store store, String id) throws ApiException {
        for (JsonElement e : data(store).getAsJsonArray("conversations")) {
            if (e.getAsJsonObject().get("conversationId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiException(404, "No such conversation");
    }

    private static JsonArray ints(Request r, String key) {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static void addParticipant(JsonArray participants, int userId) {
        for (JsonElement p : participants) if (p.getAsJsonObject().get("userId").getAsInt() == userId) return;
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("canReply", 1);
        participants.add(p);
    }

    private static Object add(Request r) throws ApiException {
        Store.User user = r.user();
        int type = r.body.has("conversationType") ? r.body.get("conversationType").getAsInt() : 0;
        if (type < 1 || type > 3) throw new ApiException(400, "Unknown conversation type");
        JsonArray participants = new JsonArray();
        addParticipant(participants, user.id());
        for (JsonElement id : ints(r, "participantList")) {
            if (r.store.user(id.getAsInt()) == null) throw new ApiException(400, "Unknown user " + id);
            addParticipant(participants, id.getAsInt());
        }
        for (JsonElement id : ints(r, "batchIds")) {
            for (JsonElement u : NotificationRoutes.usersOf(r.store, "batch", id.getAsInt())) addParticipant(participants, u.getAsInt());
        }
        for (JsonElement id : ints(r, "courseIds")) {
            for (JsonElement u : NotificationRoutes.usersOf(r.store, "course", id.getAsInt())) addParticipant(participants, u.getAsInt());
        }
        for (JsonElement t : ints(r, "userTypes")) {
            for (Store.User u : r.store.users.values()) if (u.type() == t.getAsInt()) addParticipant(participants, u.id());
        }
        for (JsonElement id : ints(r, "unSelectedIds")) {
            for (int i = participants.size() - 1; i >= 0; i--) {
                int userId = participants.get(i).getAsJsonObject().get("userId").getAsInt();
                if (userId == id.getAsInt() && userId != user.id()) participants.remove(i);
            }
        }
        if (participants.size() < 2) throw new ApiException(400, "No participants");
        JsonObject data = data(r.store);
        int next = data.get("nextId").getAsInt();
        data.addProperty("nextId", next + 1);
        JsonObject c = new JsonObject();
        c.addProperty("conversationId", "c" + next);
        c.addProperty("type", type);
        c.addProperty("name", r.bodyString("conversationName"));
        c.addProperty("creatorId", user.id());
        c.add("participants", participants);
        JsonArray messages = new JsonArray();
        if (r.body.has("messageDetails")) {
            JsonObject message = r.body.getAsJsonObject("messageDetails").deepCopy();
            message.addProperty("senderId", user.id());
            messages.add(message);
        }
        c.add("messages", messages);
        data.getAsJsonArray("conversations").add(c);
        JsonObject detail = new JsonObject();
        detail.addProperty("conversationId", "c" + next);
        JsonObject answer = LoginRoutes.wrap(null, null);
        answer.add("conversationDetail", detail);
        return answer;
    }

    private static JsonObject own(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject c = conversation(r.store, r.bodyString("_conversationId"));
        if (c.get("creatorId").getAsInt() != user.id()) throw new ApiException(403, "Only the group's creator may change it");
        return c;
    }

    private static JsonObject participant(JsonObject c, int userId) throws ApiException {
        for (JsonElement p : c.getAsJsonArray("participants")) {
            if (p.getAsJsonObject().get("userId").getAsInt() == userId) return p.getAsJsonObject();
        }
        throw new ApiException(404, "Not a participant");
    }

    private static Object rename(Request r) throws ApiException {
        JsonObject c = own(r);
        String name = r.bodyString("conversationName");
        if (name == null || name.isBlank()) throw new ApiException(400, "conversationName is required");
        c.addProperty("name", name);
        return LoginRoutes.wrap(null, null);
    }

    private static Object permissions(Request r) throws ApiException {
        JsonObject c = own(r);
        JsonObject p = participant(c, r.body.get("participantId").getAsInt());
        p.addProperty("canReply", r.body.get("canReply").getAsInt());
        return LoginRoutes.wrap(null, null);
    }

    private static Object removeParticipants(Request r) throws ApiException {
        JsonObject c = own(r);
        if (!r.body.has("action") || r.body.get("action").getAsInt() != 0) throw new ApiException(400, "Unknown action");
        for (JsonElement id : ints(r, "participantIdList")) {
            c.getAsJsonArray("participants").remove(participant(c, id.getAsInt()));
        }
        return LoginRoutes.wrap(null, null);
    }

    private static Object participants(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject c = conversation(r.store, r.query("_conversationId"));
        participant(c, user.id());
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase();
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : c.getAsJsonArray("participants")) {
            JsonObject p = e.getAsJsonObject();
            Store.User u = r.store.user(p.get("userId").getAsInt());
            String name = u == null ? "" : u.string("name");
            if (!name.toLowerCase().contains(search)) continue;
            if (index++ < offset || list.size() >= limit) continue;
            JsonObject item = p.deepCopy();
            item.addProperty("name", name);
            list.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("participantList", list);
        JsonObject answer = LoginRoutes.wrap(null, null);
        answer.add("participantsResponse", response);
        return answer;
    }

    /** The users other than the caller whose names hold the search text (of a user type if given), a page. */
    private static Object users(Request r) throws ApiException {
        Store.User user = r.user();
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase();
        int limit = Integer.parseInt(r.query("limit")), offset = Integer.parseInt(r.query("offset"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (Store.User u : r.store.users.values()) {
            String name = u.string("name") == null ? "" : u.string("name");
            if (u.id() == user.id() || !name.toLowerCase().contains(search)) continue;
            if (r.query("userType") != null && !r.query("userType").equals(String.valueOf(u.type()))) continue;
            if (index++ < offset || list.size() >= limit) continue;
            JsonObject item = new JsonObject();
            item.addProperty("userId", u.id());
            item.addProperty("name", name);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("users", list);
        return LoginRoutes.wrap(data, null);
    }

    /** The caller's conversation of the given type with just the given user; no conversationDetail when there is none. */
    private static Object check(Request r) throws ApiException {
        Store.User user = r.user();
        int other = Integer.parseInt(r.query("participantUserId"));
        JsonObject answer = LoginRoutes.wrap(null, null);
        Set<Integer> pair = new HashSet<>(List.of(user.id(), other));
        for (JsonElement e : data(r.store).getAsJsonArray("conversations")) {
            JsonObject c = e.getAsJsonObject();
            Set<Integer> ids = new HashSet<>();
            for (JsonElement p : c.getAsJsonArray("participants")) ids.add(p.getAsJsonObject().get("userId").getAsInt());
            if (!c.get("type").getAsString().equals(r.query("conversationType")) || !ids.equals(pair)) continue;
            JsonObject detail = new JsonObject();
            detail.addProperty("conversationId", c.get("conversationId").getAsString());
            answer.add("conversationDetail", detail);
        }
        return answer;
    }
}
