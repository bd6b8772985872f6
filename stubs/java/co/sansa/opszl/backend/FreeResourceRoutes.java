/*
 * Part of the backend stand-in (see BackendServer): free resources, from
 * stubs/data/freeresources.json: the tags, the study-material and videos folders of batches with
 * their tags, files and hidden flag, and the videos. Folders are made, edited, listed (by tags and
 * name, a page at a time), hidden and deleted here, and get and lose files; videos are deleted.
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
        router.add("POST", "v2/videos/folders", FreeResourceRoutes::createVideosFolder); // a folder of videos, the organisation's own
        router.add("PATCH", "v2/folders/{folderId}", FreeResourceRoutes::editFolder);
        router.add("PATCH", "v2/videos/folders/{folderId}", FreeResourceRoutes::editFolder);
        router.add("POST", "v2/students/resources/{batchCode}/{parentFolderId}", FreeResourceRoutes::list); // batch code "0": the organisation's own
        router.add("POST", "v2/attachments", FreeResourceRoutes::addAttachments);
        router.add("DELETE", "v2/attachments", FreeResourceRoutes::deleteAttachments);
        router.add("DELETE", "v2/videos", FreeResourceRoutes::deleteVideos);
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

    /** The tags whose ids are in the body's array [key]. */
    private static JsonArray tags(Request r, String key) {
        JsonArray tags = new JsonArray();
        Set<Integer> tagIds = ids(r.body.getAsJsonArray(key));
        for (JsonElement t : data(r).getAsJsonArray("tags")) {
            if (tagIds.contains(t.getAsJsonObject().get("id").getAsInt())) tags.add(t);
        }
        return tags;
    }

    /** A folder with a name (required) and the tags of tagsIdColl, in the batch of the path; (createVideosFolder) one of videos. */
    private static Object createFolder(Request r) throws ApiException {
        r.user();
        String name = r.bodyString("name");
        if (name == null || name.isBlank()) throw new ApiException(400, "The folder needs a name");
        JsonArray tags = tags(r, "tagsIdColl");
        int next = 1;
        for (JsonElement f : folders(r)) next = Math.max(next, f.getAsJsonObject().get("id").getAsInt() + 1);
        JsonObject folder = new JsonObject();
        folder.addProperty("id", next);
        folder.addProperty("name", name);
        folder.addProperty("batchId", r.path("batchId") == null ? 0 : Integer.parseInt(r.path("batchId")));
        folder.add("tags", tags);
        folder.addProperty("isHidden", 0);
        folder.addProperty("isVideoFolder", 0);
        folder.add("attachments", new JsonArray());
        folders(r).add(folder);
        return LoginRoutes.wrap(null, "Folder created");
    }

    private static Object createVideosFolder(Request r) throws ApiException {
        Object answer = createFolder(r);
        folders(r).get(folders(r).size() - 1).getAsJsonObject().addProperty("isVideoFolder", 1);
        return answer;
    }

    /** A folder's new name (required) and tags (the ids of the body's tags). */
    private static Object editFolder(Request r) throws ApiException {
        r.user();
        JsonObject folder = folder(r, Integer.parseInt(r.path("folderId")));
        String name = r.bodyString("name");
        if (name == null || name.isBlank()) throw new ApiException(400, "The folder needs a name");
        folder.addProperty("name", name);
        folder.add("tags", tags(r, "tags"));
        return LoginRoutes.wrap(null, "Folder updated");
    }

    /**
     * The batch's (or, with no batch, the organisation's) folders, then videos, that have one of
     * the tags asked for (all when none) and whose name holds the search, a page of them.
     */
    private static Object list(Request r) throws ApiException {
        r.user();
        String code = r.path("batchCode");
        int batch = code == null || code.equals("0") ? 0 : batchId(r, code);
        String search = r.bodyString("search");
        String tagsAsked = r.bodyString("tags");
        Set<Integer> wanted = new HashSet<>();
        if (tagsAsked != null && !tagsAsked.isBlank()) for (String t : tagsAsked.split(",")) wanted.add(Integer.parseInt(t.trim()));
        int offset = r.body.has("offset") ? r.body.get("offset").getAsInt() : 0;
        int limit = r.body.has("limit") ? r.body.get("limit").getAsInt() : 20;
        JsonObject data = new JsonObject();
        data.add("folders", new JsonArray());
        data.add("videos", new JsonArray());
        int skipped = 0, taken = 0;
        for (String kind : new String[] {"folders", "videos"}) {
            for (JsonElement f : data(r).getAsJsonArray(kind)) {
                JsonObject folder = f.getAsJsonObject();
                if (folder.get("batchId").getAsInt() != batch) continue;
                if (search != null && !folder.get("name").getAsString().toLowerCase().contains(search.toLowerCase())) continue;
                Set<Integer> has = new HashSet<>();
                for (JsonElement t : folder.getAsJsonArray("tags")) has.add(t.getAsJsonObject().get("id").getAsInt());
                has.retainAll(wanted);
                if (!wanted.isEmpty() && has.isEmpty()) continue;
                if (skipped++ < offset) continue;
                if (taken++ < limit) data.getAsJsonArray(kind).add(folder);
            }
        }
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

    /** The body's attachments (fileName, format, public_id, url) added to its folder, each with a new id. */
    private static Object addAttachments(Request r) throws ApiException {
        r.user();
        JsonArray files = folder(r, r.body.get("folderId").getAsInt()).getAsJsonArray("attachments");
        int next = 1;
        for (JsonElement f : folders(r)) {
            for (JsonElement a : f.getAsJsonObject().getAsJsonArray("attachments")) next = Math.max(next, a.getAsJsonObject().get("id").getAsInt() + 1);
        }
        for (JsonElement a : r.body.getAsJsonArray("attachments")) {
            JsonObject file = a.getAsJsonObject().deepCopy();
            file.addProperty("id", next++);
            files.add(file);
        }
        return LoginRoutes.wrap(null, "Added");
    }

    /** The folder's attachments of attachmentsIdColl removed. */
    private static Object deleteAttachments(Request r) throws ApiException {
        r.user();
        Set<Integer> gone = ids(r.body.getAsJsonArray("attachmentsIdColl"));
        JsonArray files = folder(r, r.body.get("folderId").getAsInt()).getAsJsonArray("attachments");
        for (int i = files.size() - 1; i >= 0; i--) if (gone.contains(files.get(i).getAsJsonObject().get("id").getAsInt())) files.remove(i);
        return LoginRoutes.wrap(null, "Deleted");
    }

    /** The videos of videosIdColl removed. */
    private static Object deleteVideos(Request r) throws ApiException {
        r.user();
        Set<Integer> gone = ids(r.body.getAsJsonArray("videosIdColl"));
        JsonArray videos = data(r).getAsJsonArray("videos");
        for (int i = videos.size() - 1; i >= 0; i--) if (gone.contains(videos.get(i).getAsJsonObject().get("id").getAsInt())) videos.remove(i);
        return LoginRoutes.wrap(null, "Deleted");
    }

    private static Set<Integer> ids(JsonArray array) {
        Set<Integer> ids = new HashSet<>();
        if (array != null) for (JsonElement e : array) ids.add(e.getAsInt());
        return ids;
    }
}
