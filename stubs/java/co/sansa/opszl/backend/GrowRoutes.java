/*
 * Part of the backend stand-in (see BackendServer): the grow area (marketing), from
 * stubs/data/grow.json: the organisation's posters, with its name and number to print on them; the
 * video template types, their templates and forms, and the videos users make from them (a video is
 * not rendered: its file is the JSON of what it was made from).
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GrowRoutes {
    private GrowRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v3/marketingCollateral", GrowRoutes::posters);
        router.add("GET", "v3/marketingVideoCollateral/templateTypes", GrowRoutes::templateTypes);
        router.add("GET", "v3/marketingVideoCollateral/templates", GrowRoutes::templates);
        router.add("GET", "v3/marketingVideoCollateral/template/{templateId}", GrowRoutes::templateForm);
        router.add("POST", "v3/marketingVideoCollateral/video/create", GrowRoutes::createVideo);
        router.add("GET", "v3/marketingVideoCollateral/video/list", GrowRoutes::videos);
        router.add("DELETE", "v3/marketingVideoCollateral/video/delete/{videoId}", GrowRoutes::deleteVideo);
        router.add("GET", "v3/marketingVideoCollateral/video/file/{videoId}", GrowRoutes::videoFile);
    }

    static JsonObject table(Request r) {
        return r.store.table("grow").getAsJsonObject();
    }

    private static Object posters(Request r) throws ApiException {
        Store.User user = r.user();
        JsonObject data = new JsonObject();
        data.add("posters", table(r).getAsJsonArray("posters"));
        data.addProperty("orgName", r.store.organisation.get("name").getAsString());
        data.addProperty("phone", user.string("mobile"));
        return LoginRoutes.wrap(data, null);
    }

    private static Object templateTypes(Request r) throws ApiException {
        r.user();
        JsonObject answer = new JsonObject();
        JsonArray types = new JsonArray();
        for (JsonElement t : table(r).getAsJsonArray("templateTypes")) {
            JsonObject type = new JsonObject();
            type.add("id", t.getAsJsonObject().get("id"));
            type.add("name", t.getAsJsonObject().get("name"));
            types.add(type);
        }
        answer.add("templateTypeList", types);
        return answer;
    }

    private static JsonObject type(Request r, int id) throws ApiException {
        for (JsonElement t : table(r).getAsJsonArray("templateTypes")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) return t.getAsJsonObject();
        }
        throw new ApiException(404, "No such template type");
    }

    private static Object templates(Request r) throws ApiException {
        r.user();
        JsonObject answer = new JsonObject();
        String type = r.query("type");
        answer.add("templates", type(r, type == null ? 0 : Integer.parseInt(type)).getAsJsonArray("templates"));
        return answer;
    }

    /** The template and its type, or an ApiException when no type holds it. */
    private static JsonObject[] template(Request r, String templateId) throws ApiException {
        for (JsonElement t : table(r).getAsJsonArray("templateTypes")) {
            for (JsonElement template : t.getAsJsonObject().getAsJsonArray("templates")) {
                if (template.getAsJsonObject().get("id").getAsString().equals(templateId)) {
                    return new JsonObject[]{template.getAsJsonObject(), t.getAsJsonObject()};
                }
            }
        }
        throw new ApiException(404, "No such template");
    }

    /** A video template's form; the notification templates share this path (NotificationRoutes). */
    private static Object templateForm(Request r) throws ApiException {
        r.user();
        JsonObject template;
        try {
            template = template(r, r.path("templateId"))[0];
        } catch (ApiException notAVideoTemplate) {
            return NotificationRoutes.template(r);
        }
        JsonObject form = template.getAsJsonObject("form").deepCopy();
        form.addProperty("templateId", template.get("id").getAsString());
        form.addProperty("themeId", template.get("themeId").getAsString());
        form.addProperty("teamId", r.store.organisation.get("id").getAsString());
        form.addProperty("title", template.get("name").getAsString());
        return LoginRoutes.wrap(form, null);
    }

    private static JsonArray videos(Request r, Store.User user) {
        JsonObject all = table(r).has("videos") ? table(r).getAsJsonObject("videos") : new JsonObject();
        table(r).add("videos", all);
        String key = String.valueOf(user.id());
        if (!all.has(key)) all.add(key, new JsonArray());
        return all.getAsJsonArray(key);
    }

    /** Makes a video from a template with the texts given for its variables; each text keeps to the form's limits. */
    private static Object createVideo(Request r) throws ApiException {
        Store.User user = r.user();
        String templateId = r.bodyString("templateId");
        if (templateId == null) throw new ApiException(400, "templateId is required");
        JsonObject[] found = template(r, templateId);
        JsonObject given = r.body.has("templateVariables") ? r.body.getAsJsonObject("templateVariables") : new JsonObject();
        for (JsonElement v : found[0].getAsJsonObject("form").getAsJsonArray("variables")) {
            JsonObject variable = v.getAsJsonObject();
            JsonElement text = given.get(variable.get("variableName").getAsString());
            int length = text == null || text.isJsonNull() ? 0 : text.getAsString().length();
            if (length < variable.get("minCharacters").getAsInt() || length > variable.get("maxCharacters").getAsInt()) {
                throw new ApiException(400, variable.get("fieldTitle").getAsString() + " must have "
                        + variable.get("minCharacters") + " to " + variable.get("maxCharacters") + " characters");
            }
        }
        JsonArray videos = videos(r, user);
        int next = 1;
        for (JsonElement v : videos) next = Math.max(next, Integer.parseInt(v.getAsJsonObject().get("videoId").getAsString()) + 1);
        JsonObject video = new JsonObject();
        String id = String.valueOf(next);
        String title = r.bodyString("title");
        video.addProperty("videoId", id);
        video.addProperty("title", title == null ? found[0].get("name").getAsString() : title);
        video.addProperty("categoryType", found[1].get("name").getAsString());
        video.addProperty("videoUrl", "http://" + r.headers.getFirst("Host") + "/v3/marketingVideoCollateral/video/file/" + id);
        video.addProperty("shareMessage", title);
        video.add("templateVariables", given);
        videos.add(video);
        return LoginRoutes.wrap(video, "Video created");
    }

    private static Object videos(Request r) throws ApiException {
        JsonObject list = new JsonObject();
        list.add("myVideosList", videos(r, r.user()));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject video(Request r, JsonArray videos) throws ApiException {
        for (JsonElement v : videos) {
            if (v.getAsJsonObject().get("videoId").getAsString().equals(r.path("videoId"))) return v.getAsJsonObject();
        }
        throw new ApiException(404, "No such video");
    }

    private static Object deleteVideo(Request r) throws ApiException {
        JsonArray videos = videos(r, r.user());
        videos.remove(video(r, videos));
        return LoginRoutes.wrap(null, "Video deleted");
    }

    /** The video's file: what it was made from (the rendering itself is not done here). */
    private static Object videoFile(Request r) throws ApiException {
        for (JsonElement all : table(r).getAsJsonObject("videos").entrySet().stream().map(e -> e.getValue()).toList()) {
            for (JsonElement v : all.getAsJsonArray()) {
                if (v.getAsJsonObject().get("videoId").getAsString().equals(r.path("videoId"))) return v;
            }
        }
        throw new ApiException(404, "No such video");
    }
}
