/*
 * Part of the backend stand-in (see BackendServer): what the app's start (splash and home shell)
 * asks for: the signed-in user, the organisation, the force-update check, blocked packages,
 * bottom tabs, the survey for a screen, and the player activity and events that it sends.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v2/users/details", r -> LoginRoutes.wrap(LoginRoutes.loginDetails(r.store, r.user(), false), null));
        router.add("GET", "v2/org/details", StartRoutes::orgDetails);
        router.add("GET", "orgs/{orgCode}/forceUpdate", StartRoutes::forceUpdate);
        router.add("GET", "v2/blockedPackages", StartRoutes::blockedPackages);
        router.add("GET", "v2/org/home/tabs", StartRoutes::bottomTabs);
        router.add("GET", "v2/org/monkey", StartRoutes::survey);
        router.add("POST", "v2/course/content/updateSubscriberActivity", StartRoutes::subscriberActivity);
        router.add("POST", "track/event", StartRoutes::trackEvent);
    }

    private static Object orgDetails(Request r) throws ApiException {
        r.user();
        JsonObject details = r.store.organisation.getAsJsonObject("details").deepCopy();
        int students = 0;
        for (Store.User user : r.store.users.values()) {
            if (user.type() == LoginRoutes.STUDENT) students++;
        }
        details.addProperty("totalStudents", students);
        details.addProperty("totalSignedUp", students);
        details.addProperty("totalStudyMaterial", r.store.courses.size());
        JsonObject data = new JsonObject();
        data.add("organizationDetails", details);
        JsonObject answer = LoginRoutes.wrap(null, null);
        answer.add("orgDetailsData", data);
        return answer;
    }

    /** Compares the app's version with the organisation's minimum and latest versions. */
    private static Object forceUpdate(Request r) throws ApiException {
        JsonObject org = r.store.organisation;
        if (!org.get("code").getAsString().equals(r.path("orgCode"))) throw new ApiException(404, "Unknown organisation");
        String version = r.query("versionName");
        if (version == null) throw new ApiException(400, "versionName is required");
        String min = org.get("minVersionName").getAsString(), latest = org.get("latestVersionName").getAsString();
        JsonObject update = new JsonObject();
        update.addProperty("isForceUpdate", compareVersions(version, min) < 0 ? 1 : 0);
        update.addProperty("isUpdateAvailable", compareVersions(version, latest) < 0 ? 1 : 0);
        update.addProperty("latestVersionName", latest);
        JsonObject answer = LoginRoutes.wrap(null, null);
        answer.add("forceUpdate", update);
        return answer;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static Object blockedPackages(Request r) throws ApiException {
        r.user();
        JsonObject data = new JsonObject();
        data.add("blockedPackages", r.store.organisation.get("blockedPackages").deepCopy());
        data.add("cmsBlockedPackages", r.store.organisation.get("cmsBlockedPackages").deepCopy());
        return LoginRoutes.wrap(data, null);
    }

    /** The tabs of the signed-in user's role. */
    private static Object bottomTabs(Request r) throws ApiException {
        JsonElement tabs = r.store.organisation.getAsJsonObject("tabs").get(String.valueOf(r.user().type()));
        JsonObject data = new JsonObject();
        data.add("tabs", tabs == null ? new JsonArray() : tabs.deepCopy());
        return LoginRoutes.wrap(data, null);
    }

    /** The organisation's survey (or one-off deeplink) for a screen; no data when there is none. */
    private static Object survey(Request r) throws ApiException {
        r.user();
        String screen = r.query("screen"), param = r.query("screenParam");
        for (JsonElement e : r.store.organisation.getAsJsonArray("surveys")) {
            JsonObject survey = e.getAsJsonObject();
            String surveyParam = survey.has("screenParam") ? survey.get("screenParam").getAsString() : "";
            if (survey.get("screen").getAsString().equals(screen) && (surveyParam.isEmpty() || surveyParam.equals(param))) {
                return LoginRoutes.wrap(survey.deepCopy(), null);
            }
        }
        return LoginRoutes.wrap(null, "No survey");
    }

    private static Object subscriberActivity(Request r) throws ApiException {
        Store.User user = r.user();
        if (!r.body.has("contentId") || !r.body.has("activityType")) {
            throw new ApiException(400, "contentId and activityType are required");
        }
        JsonObject activity = r.body.deepCopy();
        activity.addProperty("userId", user.id());
        r.store.subscriberActivity.add(activity);
        return LoginRoutes.wrap(null, "Activity updated");
    }

    private static Object trackEvent(Request r) throws ApiException {
        if (r.body.size() == 0) throw new ApiException(400, "An event is required");
        r.store.events.add(r.body.deepCopy());
        return LoginRoutes.wrap(null, "Event tracked");
    }
}
