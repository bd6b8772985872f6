/*
 * Part of the backend stand-in (see BackendServer): the grow area (marketing), from
 * stubs/data/grow.json: the organisation's posters, with its name and number to print on them.
 */
package co.sansa.opszl.backend;

import co.sansa.opszl.backend.Router.ApiException;
import co.sansa.opszl.backend.Router.Request;
import com.google.gson.JsonObject;

final class GrowRoutes {
    private GrowRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v3/marketingCollateral", GrowRoutes::posters);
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
}
