// Part of the API server stand-in: the in-memory data, one JSON array per collection.
package uk.co.valroro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    private final JsonObject data;
    private final Map<String, Long> tokens = new HashMap<>();
    private long nextId = 1000;

    public Store(JsonObject data) {
        this.data = data;
    }

    public JsonArray all(String collection) {
        if (!data.has(collection)) data.add(collection, new JsonArray());
        return data.getAsJsonArray(collection);
    }

    public JsonObject settings(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    public List<JsonObject> where(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : all(collection))
            if (filter.test(e.getAsJsonObject())) result.add(e.getAsJsonObject());
        return result;
    }

    public JsonObject find(String collection, long id) {
        for (JsonObject o : where(collection, o -> o.has("id") && o.get("id").getAsLong() == id)) return o;
        return null;
    }

    /** Like find, but a missing object ends the request with 404. */
    public JsonObject get(String collection, long id) {
        JsonObject o = find(collection, id);
        if (o == null) throw new ApiServer.HttpError(404, "id", "not_found");
        return o;
    }

    /** Stores the object under a new id and returns it. */
    public JsonObject insert(String collection, JsonObject object) {
        object.addProperty("id", nextId++);
        all(collection).add(object);
        return object;
    }

    public boolean remove(String collection, Predicate<JsonObject> filter) {
        JsonArray array = all(collection);
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--)
            if (filter.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        return removed;
    }

    public String issueToken(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    JsonObject userForToken(String token) {
        Long id = tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /** One page (1-based) of the list. */
    public static <T> List<T> page(List<T> list, int page, int perPage) {
        int from = Math.min(list.size(), (page - 1) * perPage);
        return list.subList(from, Math.min(list.size(), from + perPage));
    }
}
