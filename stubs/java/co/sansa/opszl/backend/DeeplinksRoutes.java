/*
 * Part of the backend stand-in (see BackendServer): the home screens' cards and the deeplinks that
 * act on the server. POST /cams/graph-api answers the GraphQL-style card calls from the store
 * (table "deeplinks"): the card list of a screen, a card's data by its cacheKey, the SafetyNet key
 * with a fresh nonce, and any other query with its variables; the token is in the variables.
 * deeplink/actions/{name} is what EXECUTE_QUERY links call: POST and PUT record the action, GET
 * reads it, DELETE removes it.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeeplinksRoutes {
    private static final Pattern SCREEN = Pattern.compile("screen\\s*:\\s*\"([^\"]+)\"");

    private DeeplinksRoutes() {
    }

    static void register(Router router) {
        router.add("POST", "cams/graph-api", DeeplinksRoutes::graph);
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            router.add(method, "deeplink/actions/{name}", DeeplinksRoutes::action);
        }
    }

    private static JsonObject table(Request r) {
        return r.store.table("deeplinks").getAsJsonObject();
    }

    private static Object graph(Request r) throws ApiException {
        String query = r.bodyString("query");
        if (query == null || query.isBlank()) throw new ApiException(400, "A query is required");
        JsonObject variables = r.body.has("variables") && r.body.get("variables").isJsonObject()
                ? r.body.getAsJsonObject("variables") : new JsonObject();
        JsonElement token = variables.get("token");
        if (token == null || token.isJsonNull() || r.store.userForToken(token.getAsString()) == null) {
            throw new ApiException(401, "Unauthorized", "UNAUTHORIZED");
        }
        JsonObject answer = new JsonObject();
        synchronized (r.store) {
            JsonObject deeplinks = table(r);
            if (query.contains("safetyNet")) {
                JsonObject key = new JsonObject();
                key.addProperty("apiKey", deeplinks.getAsJsonObject("safetyNet").get("apiKey").getAsString());
                String nonce = UUID.randomUUID().toString();
                deeplinks.getAsJsonArray("nonces").add(nonce);
                key.addProperty("nonce", nonce);
                answer.add("data", key);
            } else if (query.contains("cards")) {
                Matcher m = SCREEN.matcher(query);
                JsonArray cards = new JsonArray();
                JsonElement screen = deeplinks.getAsJsonObject("screens").get(m.find() ? m.group(1) : "HOME");
                if (screen != null) {
                    for (JsonElement e : screen.getAsJsonArray()) {
                        JsonObject card = e.getAsJsonObject().deepCopy();
                        card.remove("data");
                        cards.add(card);
                    }
                }
                JsonObject withAuth = new JsonObject();
                withAuth.add("cards", cards);
                JsonObject data = new JsonObject();
                data.add("withAuth", withAuth);
                answer.add("data", data);
            } else if (r.query("cacheKey") != null) {
                answer.add("data", cardData(r, deeplinks, r.query("cacheKey")));
            } else {
                // any other query (an EXECUTE_QUERY link): recorded with its variables
                JsonObject run = new JsonObject();
                run.addProperty("query", query);
                run.add("variables", variables.deepCopy());
                deeplinks.getAsJsonArray("queries").add(run);
                answer.add("data", run);
            }
        }
        return answer;
    }

    /** The data of the card with [cacheKey] on any screen, its video addresses made absolute on this server; null when there is none. */
    private static JsonElement cardData(Request r, JsonObject deeplinks, String cacheKey) {
        for (var screen : deeplinks.getAsJsonObject("screens").entrySet()) {
            for (JsonElement e : screen.getValue().getAsJsonArray()) {
                JsonObject card = e.getAsJsonObject();
                if (cacheKey.equals(card.get("cacheKey").getAsString())) {
                    if (!card.has("data")) return null;
                    JsonObject data = card.getAsJsonObject("data").deepCopy();
                    if (data.has("videos")) {
                        for (JsonElement v : data.getAsJsonArray("videos")) {
                            JsonObject video = v.getAsJsonObject();
                            if (video.has("url") && !video.get("url").getAsString().contains("://")) {
                                video.addProperty("url", "http://" + r.headers.getFirst("Host") + "/" + video.get("url").getAsString());
                            }
                        }
                    }
                    return data;
                }
            }
        }
        return null;
    }

    private static Object action(Request r) throws ApiException {
        String name = r.path("name");
        JsonObject answer = new JsonObject();
        synchronized (r.store) {
            JsonObject actions = table(r).getAsJsonObject("actions");
            JsonObject action = actions.has(name) ? actions.getAsJsonObject(name) : null;
            switch (r.method) {
                case "POST":
                case "PUT":
                    if (action == null) {
                        action = new JsonObject();
                        action.addProperty("count", 0);
                        actions.add(name, action);
                    }
                    action.addProperty("count", action.get("count").getAsInt() + 1);
                    action.addProperty("lastMethod", r.method);
                    if (r.query("userId") != null) action.addProperty("userId", r.query("userId"));
                    answer.addProperty("message", name + " recorded (" + action.get("count").getAsInt() + ")");
                    break;
                case "GET":
                    if (action == null) throw new ApiException(404, "No action " + name);
                    answer.addProperty("message", name + ": " + action.get("count").getAsInt());
                    break;
                default:
                    if (action == null) throw new ApiException(404, "No action " + name);
                    actions.remove(name);
                    answer.addProperty("message", name + " removed");
            }
        }
        return answer;
    }
}
