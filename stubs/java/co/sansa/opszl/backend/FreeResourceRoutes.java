/*
 * Part of the backend stand-in (see BackendServer): free resources, from
 * stubs/data/freeresources.json: the tags, and the study-material folders of batches with their
 * tags, files and hidden flag. Folders are made, listed (by tags), hidden and deleted here.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Set;

final class FreeResourceRoutes {
    private FreeResourceRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/tags", FreeResourceRoutes::tags);
        router.add("POST", "v2/folders/{batchId}", FreeResourceRoutes::createFolder);
        router.add("POST", "v2/folders/", FreeResourceRoutes::createFolder); // no batch: the organisation's own
        router.add("POST", "v2/videos/folder/{parentFolderId}", FreeResourceRoutes::list);
        router.add("POST", "v2/resourcesV2/{batchCode}/{parentFolderId}", FreeResourceRoutes::list);
        router.add("PATCH", "batches/{batchCode}/resources/{videoId}", FreeResourceRoutes::hide);
        router.add("GET", "v2/attachments/{folderId}", FreeResourceRoutes::folder);
        router.add("DELETE", "v2/folders", FreeResourceRoutes::deleteFolders);
        router.add("DELETE", "v2/resources/{batchCode}", FreeResourceRoutes::deleteFolders);
    }

    private static JsonObject data(Request r) {
        return r.store.table("freeresources").getAsJsonObject();
    }

    private static JsonArray folders(Request r) {
        return data(r).getAsJsonArray("folders");
    }

    private static Object tags(Request r) throws ApiException {
        r.user();
        JsonObject list = new JsonObject();
        list.add("list", data(r).getAsJsonArray("tags"));
        JsonObject answer = new JsonObject();
        answer.add("tagsList", list);
        return answer;
    }

    private static int batchId(Request r, String batchCode) throws ApiException {
        for (JsonElement b : r.store.batches) {
            if (b.getAsJsonObject().get("code").getAsString().equals(batchCode)) return b.getAsJsonObject().get("id").getAsInt();
        }
        throw new ApiException(404, "No such batch");
    }

    /** A folder with a name (required) and the tags of tagsIdColl, in the batch of the path. */
    private static Object createFolder(Request r) throws ApiException {
        r.user();
        String name = r.bodyString("name");
        if (name == null || name.isBlank()) throw new ApiException(400, "The folder needs a name");
        JsonArray tags = new JsonArray();
        Set<Integer> tagIds = ids(r.body.getAsJsonArray("tagsIdColl"));
        for (JsonElement t : data(r).getAsJsonArray("tags")) {
            if (tagIds.contains(t.getAsJsonObject().get("id").getAsInt())) tags.add(t);
        }
        int next = 1;
        for (JsonElement f : folders(r)) next = Math.max(next, f.getAsJsonObject().get("id").getAsInt() + 1);
        JsonObject folder = new JsonObject();
        folder.addProperty("id", next);
        folder.addProperty("name", name);
        folder.addProperty("batchId", r.path("batchId") == null ? 0 : Integer.parseInt(r.path("batchId")));
        folder.add("tags", tags);
        folder.addProperty("isHidden", 0);
        folder.add("attachments", new JsonArray());
        folders(r).add(folder);
        return LoginRoutes.wrap(null, "Folder created");
    }

    /** The batch's (or, with no batch, the organisation's) folders that have one of the tags asked for (all when none), a page of them. */
    private static Object list(Request r) throws ApiException {
        r.user();
        int batch = r.path("batchCode") == null ? 0 : batchId(r, r.path("batchCode"));
        String tagsAsked = r.bodyString("tags");
        Set<Integer> wanted = new HashSet<>();
        if (tagsAsked != null && !tagsAsked.isBlank()) for (String t : tagsAsked.split(",")) wanted.add(Integer.parseInt(t.trim()));
        int offset = r.body.has("offset") ? r.body.get("offset").getAsInt() : 0;
        int limit = r.body.has("limit") ? r.body.get("limit").getAsInt() : 20;
        JsonArray page = new JsonArray();
        int skipped = 0;
        for (JsonElement f : folders(r)) {
            JsonObject folder = f.getAsJsonObject();
            if (folder.get("batchId").getAsInt() != batch) continue;
            Set<Integer> has = new HashSet<>();
            for (JsonElement t : folder.getAsJsonArray("tags")) has.add(t.getAsJsonObject().get("id").getAsInt());
            has.retainAll(wanted);
            if (!wanted.isEmpty() && has.isEmpty()) continue;
            if (skipped++ < offset) continue;
            if (page.size() < limit) page.add(folder);
        }
        JsonObject data = new JsonObject();
        data.add("folders", page);
        data.add("videos", new JsonArray());
        return LoginRoutes.wrap(data, null);
    }

    private static JsonObject folder(Request r, int id) throws ApiException {
        for (JsonElement f : folders(r)) if (f.getAsJsonObject().get("id").getAsInt() == id) return f.getAsJsonObject();
        throw new ApiException(404, "No such folder");
    }

    /** Sets a resource's hidden flag to the isHidden of the body (1 hidden, 0 shown). */
    private static Object hide(Request r) throws ApiException {
        r.user();
        folder(r, Integer.parseInt(r.path("videoId"))).addProperty("isHidden", r.body.get("isHidden").getAsInt());
        return LoginRoutes.wrap(null, "Updated");
    }

    private static Object folder(Request r) throws ApiException {
        r.user();
        JsonObject answer = new JsonObject();
        answer.add("folderDetail", folder(r, Integer.parseInt(r.path("folderId"))));
        return answer;
    }

    private static Object deleteFolders(Request r) throws ApiException {
        r.user();
        for (int id : ids(r.body.getAsJsonArray("folderIdColl"))) folders(r).remove(folder(r, id));
        return LoginRoutes.wrap(null, "Deleted");
    }

    private static Set<Integer> ids(JsonArray array) {
        Set<Integer> ids = new HashSet<>();
        if (array != null) for (JsonElement e : array) ids.add(e.getAsInt());
        return ids;
    }
}
