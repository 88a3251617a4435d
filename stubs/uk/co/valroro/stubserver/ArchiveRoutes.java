// Part of the API server stand-in: archive, music and products, the purchase-verification service (PurserApi), and who
// occupies a live stream ("streamSessions": userId, type, live while broadcasting).
// Files (documents) are served from "files" by name under /media. Archive items keep their parent folder id in "folderId"; tracks keep "albumId" and "seconds". Purchases and the
// subscriptions that sell a product exist only when a test puts them in the store ("purchases", "productSubscriptions").
package uk.co.valroro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

final class ArchiveRoutes {

    private ArchiveRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        server.route("GET", "/api/v2/archive/folders/{id}/items", r -> {
            r.user();
            long id = r.pathId("id");
            return items(r, store.where("archiveItems", o -> is(o, "folderId", id) && ofType(o, r.query("asset_type"))), 0);
        });
        server.route("GET", "/api/v2/archive/folders/{id}/folders", r -> {
            r.user();
            long id = r.pathId("id");
            return items(null, store.where("archiveItems", o -> is(o, "folderId", id) && isFolder(o)), 0);
        });
        server.route("GET", "/api/v2/archive/folders/{id}", r -> {
            r.user();
            return store.get("archiveItems", r.pathId("id"));
        });
        server.route("GET", "/api/v2/archive/tagged", r -> {
            r.user();
            String tag = r.query("tag");
            for (JsonObject o : store.where("archiveItems", o -> tag != null && tag.equals(string(o, "tag")))) return o;
            throw new ApiServer.HttpError(404, "tag", "not_found");
        });
        server.route("GET", "/api/v2/archive/content", r -> {
            r.user();
            return items(r, store.where("archiveItems", o -> !isFolder(o) && ofType(o, r.query("asset_type"))), 0);
        });
        server.route("GET", "/api/v2/archive/search", r -> {
            r.user();
            String q = r.query("q") == null ? "" : r.query("q").trim().toLowerCase();
            return items(null, store.where("archiveItems", o -> !q.isEmpty() && !isFolder(o)
                    && String.valueOf(string(o, "name")).toLowerCase().contains(q)), 0);
        });

        server.route("GET", "/media/{name}", r -> {
            JsonElement file = store.settings("files").get(r.path("name"));
            if (file == null) throw new ApiServer.HttpError(404, "name", "not_found");
            return file.getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        server.route("GET", "/api/v2/products/owned", r -> owned(store, r.userId()));
        server.route("POST", "/api/v2/products/purchases", r -> {
            long userId = r.userId();
            String product = r.bodyString("productName");
            String data = r.bodyString("purchaseData");
            JsonElement token = data == null ? null : new JsonParser().parse(data).getAsJsonObject().get("purchaseToken");
            if (token == null || store.where("purchases", o -> is(o, "userId", userId)
                    && product != null && product.equals(string(o, "productName"))
                    && token.getAsString().equals(string(o, "purchaseToken"))).isEmpty())
                throw new ApiServer.HttpError(402, "purchase", "not_verified");
            return owned(store, userId);
        });

        server.route("GET", "/api/v2/music/albums/{id}/tracks", r -> {
            r.user();
            long id = r.pathId("id");
            List<JsonObject> tracks = store.where("musicTracks", o -> is(o, "albumId", id));
            long seconds = 0;
            for (JsonObject t : tracks) seconds += t.has("seconds") ? t.get("seconds").getAsLong() : 0;
            return items(r, tracks, (int) ((seconds + 30) / 60));
        });
        server.route("GET", "/api/v2/music/albums/{id}", r -> {
            r.user();
            JsonObject response = new JsonObject();
            response.add("album", store.get("musicAlbums", r.pathId("id")));
            return response;
        });
        server.route("GET", "/api/v2/music/albums", r -> {
            r.user();
            String type = r.query("type");
            return items(null, store.where("musicAlbums", o -> type == null || type.equals(string(o, "albumType"))), 0);
        });

        server.route("PUT", "/api/v2/streams/{type}/session", r -> {
            long userId = r.userId();
            List<JsonObject> mine = streamSessions(store, r, o -> is(o, "userId", userId));
            JsonObject session = mine.isEmpty() ? new JsonObject() : mine.get(0);
            if (mine.isEmpty()) {
                session.addProperty("userId", userId);
                session.addProperty("type", r.path("type"));
                store.insert("streamSessions", session);
            }
            session.addProperty("live", r.body != null && "true".equals(string(r.body, "live")));
            return new JsonObject();
        });
        server.route("DELETE", "/api/v2/streams/{type}/session", r -> {
            long userId = r.userId();
            store.remove("streamSessions", o -> is(o, "userId", userId) && r.path("type").equals(string(o, "type")));
            return new JsonObject();
        });
        server.route("GET", "/api/v2/streams/{type}/occupancy", r -> {
            long userId = r.userId();
            return streamSessions(store, r, o -> !is(o, "userId", userId)).size();
        });
        server.route("GET", "/api/v2/streams/{type}/live", r -> {
            long userId = r.userId();
            return streamSessions(store, r, o -> !is(o, "userId", userId) && "true".equals(string(o, "live"))).size();
        });

        server.route("GET", "/purser/v1/subscriptions", r -> {
            JsonArray skus = new JsonArray();
            for (JsonObject o : store.where("productSubscriptions", o -> String.valueOf(r.query("product")).equals(string(o, "productName"))))
                skus.add(o.get("sku"));
            return skus;
        });
    }

    /** ArchiveItems JSON: the list (one page of it when a request is given) and a duration in minutes. */
    private static JsonObject items(ApiServer.Request pageOf, List<JsonObject> list, int duration) {
        JsonArray array = new JsonArray();
        for (JsonObject o : pageOf == null ? list : Store.page(list, pageOf.page(), pageOf.perPage())) array.add(o);
        JsonObject result = new JsonObject();
        result.add("list", array);
        result.addProperty("duration", duration);
        return result;
    }

    private static JsonObject owned(Store store, long userId) {
        JsonArray names = new JsonArray();
        for (JsonObject o : store.where("purchases", o -> is(o, "userId", userId))) names.add(o.get("productName"));
        JsonObject result = new JsonObject();
        result.add("productNames", names);
        return result;
    }

    private static List<JsonObject> streamSessions(Store store, ApiServer.Request r, java.util.function.Predicate<JsonObject> filter) {
        return store.where("streamSessions", o -> r.path("type").equals(string(o, "type")) && filter.test(o));
    }

    private static boolean ofType(JsonObject o, String assetType) {
        return assetType == null || assetType.equalsIgnoreCase(string(o, "archiveItemType"));
    }

    private static boolean isFolder(JsonObject o) {
        return "FOLDER".equals(string(o, "archiveItemType"));
    }

    private static boolean is(JsonObject o, String key, long id) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == id;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
