// Part of the API server stand-in: session, startup, configuration, account, magazine, web pages.
package uk.co.valroro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {

    /** Stored with a user but never sent back. */
    private static final String[] PRIVATE = {"email", "password", "facebookToken", "notificationBlocks",
            "acceptedTermsVersion", "acceptedPrivacyVersion", "lastSeenPostId", "magicCode", "passwordResetToken"};

    private AccountRoutes() {
    }

    static void register(ApiServer server) {
        Store s = server.store;
        server.route("GET", "/api/v2/configuration", r -> s.settings("configuration"));
        server.route("GET", "/api/v2/pages/{name}", r -> {
            JsonElement page = s.settings("pages").get(r.path("name"));
            if (page == null) throw new ApiServer.HttpError(404, "page", "not_found");
            return page.getAsString().getBytes(StandardCharsets.UTF_8);
        });
        server.route("POST", "/api/v2/login", r -> {
            String email = r.bodyString("email"), password = r.bodyString("password");
            JsonObject u = first(s.where("users", o -> email != null && email.equalsIgnoreCase(str(o, "email"))));
            if (u == null || password == null || !password.equals(str(u, "password")))
                throw new ApiServer.HttpError(403, "email", "invalid_credentials");
            return session(s, u);
        });
        server.route("POST", "/api/v2/login/facebook", r -> {
            String token = r.bodyString("facebookToken");
            JsonObject u = first(s.where("users", o -> token != null && token.equals(str(o, "facebookToken"))));
            if (u == null) throw new ApiServer.HttpError(404, "facebook_token", "not_registered");
            return session(s, u);
        });
        server.route("POST", "/api/v2/users", r -> {
            String email = r.bodyString("email"), password = r.bodyString("password");
            if (email == null || !email.contains("@")) throw new ApiServer.HttpError(422, "email", "invalid");
            if (password == null || password.isEmpty()) throw new ApiServer.HttpError(422, "password", "blank");
            if (!s.where("users", o -> email.equalsIgnoreCase(str(o, "email"))).isEmpty())
                throw new ApiServer.HttpError(422, "email", "taken");
            JsonObject u = newUser(email.substring(0, email.indexOf('@')), r.body);
            u.addProperty("email", email);
            u.addProperty("password", password);
            return session(s, s.insert("users", u));
        });
        server.route("POST", "/api/v2/users/anonymous", r -> {
            String password = r.bodyString("password");
            if (password == null || password.isEmpty()) throw new ApiServer.HttpError(422, "password", "blank");
            JsonObject u = s.insert("users", newUser(null, r.body));
            u.addProperty("displayName", "Guest " + u.get("id").getAsLong());
            u.addProperty("password", password);
            return session(s, u);
        });
        server.route("POST", "/api/v2/users/facebook", r -> {
            String token = r.bodyString("facebookToken");
            if (token == null || token.isEmpty()) throw new ApiServer.HttpError(400, "facebook_token", "invalid");
            if (!s.where("users", o -> token.equals(str(o, "facebookToken"))).isEmpty())
                throw new ApiServer.HttpError(422, "facebook_token", "taken");
            JsonObject u = newUser(r.bodyString("name"), r.body);
            u.addProperty("facebookToken", token);
            u.addProperty("facebookUid", "fb" + Integer.toUnsignedString(token.hashCode()));
            return session(s, s.insert("users", u));
        });
        server.route("POST", "/api/v2/login/google", r -> {
            String email = r.bodyString("email");
            JsonObject u = first(s.where("users", o -> email != null && email.equalsIgnoreCase(str(o, "email"))));
            boolean login = "true".equals(r.bodyString("login"));
            if (u != null && !login) throw new ApiServer.HttpError(422, "email", "taken");
            if (u == null && login) throw new ApiServer.HttpError(404, "email", "not_registered");
            if (u == null) {
                u = newUser(r.bodyString("name"), r.body);
                u.addProperty("email", email);
                u = s.insert("users", u);
            }
            return session(s, u);
        });
        // The code would be emailed; here it stays on the user (magicCode) for a test to read.
        server.route("POST", "/api/v2/login/magic_link", r -> {
            JsonObject u = byEmail(s, r.bodyString("email"));
            u.addProperty("magicCode", String.format("%06d", new SecureRandom().nextInt(1000000)));
            return new JsonObject();
        });
        server.route("POST", "/api/v2/login/magic_link/code", r -> {
            JsonObject u = byEmail(s, r.bodyString("email"));
            String code = r.bodyString("code");
            if (code == null || !code.trim().equals(str(u, "magicCode"))) throw new ApiServer.HttpError(403, "code", "invalid");
            u.remove("magicCode");
            return session(s, u);
        });
        // The reset link would be emailed; its token stays on the user (passwordResetToken).
        server.route("POST", "/api/v2/password_resets", r -> {
            byEmail(s, r.bodyString("email")).addProperty("passwordResetToken", UUID.randomUUID().toString());
            return new JsonObject();
        });
        server.route("GET", "/api/v2/startup", r -> {
            JsonObject out = new JsonObject();
            out.add("user", account(s, r.user()));
            out.add("notificationCountData", counts(s, r.user()));
            return out;
        });
        server.route("GET", "/api/v2/me", r -> account(s, r.user()));
        server.route("PUT", "/api/v2/me", r -> {
            JsonObject u = r.user();
            String token = r.bodyString("facebookToken"), name = r.bodyString("displayName");
            if (token != null) u.addProperty("facebookToken", token);
            if (name != null && !name.trim().isEmpty()) {
                u.addProperty("displayName", name.trim());
                u.addProperty("onboardingCompleted", true);
            }
            return account(s, u);
        });
        server.route("PUT", "/api/v2/me/legal_documents", r -> {
            JsonObject u = r.user();
            if (r.bodyString("termsConditionsVersion") != null)
                u.add("acceptedTermsVersion", r.body.get("termsConditionsVersion"));
            if (r.bodyString("privacyPolicyVersion") != null)
                u.add("acceptedPrivacyVersion", r.body.get("privacyPolicyVersion"));
            return account(s, u);
        });
        server.route("GET", "/api/v2/me/notification_blocks", r -> blocks(r.user()));
        server.route("PUT", "/api/v2/me/notification_blocks", r -> {
            JsonObject u = r.user();
            if (r.body == null || !r.body.has("notificationBlocks") || !r.body.get("notificationBlocks").isJsonObject())
                throw new ApiServer.HttpError(422, "notificationBlocks", "missing");
            u.add("notificationBlocks", r.body.get("notificationBlocks"));
            return blocks(u);
        });
        server.route("GET", "/api/v2/custom_fields", r -> {
            JsonObject out = new JsonObject();
            out.add("customUserFields", s.all("customUserFields"));
            return out;
        });
        server.route("PUT", "/api/v2/me/custom_values", r -> {
            JsonObject u = r.user();
            JsonObject values = r.body == null ? null : r.body.getAsJsonObject("values");
            if (values == null) throw new ApiServer.HttpError(422, "values", "missing");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                JsonObject field = s.find("customUserFields", Long.parseLong(e.getKey()));
                if (field == null) throw new ApiServer.HttpError(422, e.getKey(), "unknown_field");
                String value = e.getValue().getAsString();
                if ("number".equals(str(field, "valueType")) && !value.matches("-?\\d+"))
                    throw new ApiServer.HttpError(422, e.getKey(), "not_a_number");
                if ("multiple_choice".equals(str(field, "valueType")) && field.has("choices")
                        && !field.getAsJsonArray("choices").contains(e.getValue()))
                    throw new ApiServer.HttpError(422, e.getKey(), "not_a_choice");
                JsonObject v = new JsonObject();
                v.add("fieldId", field.get("id"));
                v.addProperty("value", value);
                list.add(v);
            }
            u.add("customUserValues", list);
            return account(s, u);
        });
        server.route("POST", "/api/v2/me/avatar", r -> {
            JsonObject u = r.user();
            String image = r.bodyString("image");
            if (image == null || image.isEmpty()) throw new ApiServer.HttpError(422, "image", "blank");
            Base64.getDecoder().decode(image);
            JsonObject stored = new JsonObject();
            stored.add("userId", u.get("id"));
            stored.addProperty("data", image);
            long id = s.insert("avatars", stored).get("id").getAsLong();
            String url = "http://127.0.0.1:" + ApiServer.DEFAULT_PORT + "/api/v2/avatars/" + id;
            JsonObject version = new JsonObject();
            version.addProperty("url", url);
            version.addProperty("width", 400);
            version.addProperty("height", 400);
            JsonObject versions = new JsonObject();
            versions.add("small", version);
            JsonObject postImage = new JsonObject();
            postImage.addProperty("id", id);
            postImage.add("versions", versions);
            u.add("image", postImage);
            u.addProperty("thumbnailUrl", url);
            return account(s, u);
        });
        server.route("GET", "/api/v2/avatars/{id}", r ->
                Base64.getDecoder().decode(s.get("avatars", r.pathId("id")).get("data").getAsString()));
        server.route("GET", "/api/v2/magazine", r -> {
            r.user();
            List<JsonObject> posts = s.where("posts", p -> p.has("groupKey") && !p.get("groupKey").isJsonNull());
            posts.sort(Comparator.comparing((JsonObject p) -> p.get("id").getAsLong()).reversed());
            Map<String, JsonArray> walls = new LinkedHashMap<>();
            for (JsonObject p : posts) {
                JsonArray wall = walls.computeIfAbsent(str(p, "groupKey"), k -> new JsonArray());
                if (wall.size() < 5) wall.add(magazinePost(s, p));
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonArray> e : walls.entrySet()) {
                JsonObject wall = new JsonObject();
                wall.add("posts", e.getValue());
                out.add(e.getKey(), wall);
            }
            JsonObject response = new JsonObject();
            response.add("walls", out);
            return response;
        });
    }

    private static JsonObject newUser(String name, JsonObject body) {
        JsonObject u = new JsonObject();
        u.addProperty("displayName", name);
        u.add("acceptedTermsVersion", body.get("termsVersion"));
        u.add("acceptedPrivacyVersion", body.get("privacyVersion"));
        u.add("customUserValues", new JsonArray());
        u.add("groupsUserCanPostTo", new JsonArray());
        return u;
    }

    /** A new session token with the user: serves LoginResponse and RegisterResponse. */
    private static JsonObject session(Store s, JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("token", s.issueToken(u.get("id").getAsLong()));
        out.add("user", account(s, u));
        return out;
    }

    /** The user as the app sees it, with counts worked out from the other collections. */
    static JsonObject account(Store s, JsonObject u) {
        JsonObject out = u.deepCopy();
        for (String key : PRIVATE) out.remove(key);
        long id = u.get("id").getAsLong();
        out.addProperty("postsCount", s.where("posts", p -> p.has("authorId") && p.get("authorId").getAsLong() == id).size());
        out.addProperty("friendsCount", s.where("friendships", f -> f.get("userId").getAsLong() == id
                || f.get("friendId").getAsLong() == id).size());
        return out;
    }

    private static JsonObject counts(Store s, JsonObject u) {
        long id = u.get("id").getAsLong();
        JsonObject out = new JsonObject();
        out.addProperty("unreadMessages", s.where("messages", m -> contains(m, "unreadBy", id)).size());
        out.addProperty("pendingFriendRequests", s.where("friendRequests",
                f -> f.has("toUserId") && f.get("toUserId").getAsLong() == id).size());
        // Posts by others since the previous startup count as unread, per wall.
        long seen = u.has("lastSeenPostId") ? u.get("lastSeenPostId").getAsLong() : 0, newest = seen;
        JsonObject unread = new JsonObject();
        for (JsonObject p : s.where("posts", p -> p.has("groupKey") && !p.get("groupKey").isJsonNull())) {
            long postId = p.get("id").getAsLong();
            newest = Math.max(newest, postId);
            String key = str(p, "groupKey");
            if (postId > seen && !(p.has("authorId") && p.get("authorId").getAsLong() == id))
                unread.addProperty(key, unread.has(key) ? unread.get(key).getAsInt() + 1 : 1);
        }
        u.addProperty("lastSeenPostId", newest);
        out.add("unreadPostsData", unread);
        return out;
    }

    private static JsonObject blocks(JsonObject u) {
        JsonObject out = new JsonObject();
        out.add("notificationBlocks", u.has("notificationBlocks") ? u.get("notificationBlocks") : new JsonObject());
        return out;
    }

    private static JsonObject magazinePost(Store s, JsonObject p) {
        JsonObject out = p.deepCopy();
        JsonObject author = p.has("authorId") ? s.find("users", p.get("authorId").getAsLong()) : null;
        if (author != null) {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"id", "displayName", "image", "verified"}) if (author.has(k)) a.add(k, author.get(k));
            out.add("author", a);
        }
        return out;
    }

    private static boolean contains(JsonObject o, String key, long id) {
        if (!o.has(key) || !o.get(key).isJsonArray()) return false;
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsLong() == id) return true;
        return false;
    }

    private static JsonObject byEmail(Store s, String email) {
        JsonObject u = first(s.where("users", o -> email != null && email.trim().equalsIgnoreCase(str(o, "email"))));
        if (u == null) throw new ApiServer.HttpError(404, "email", "not_found");
        return u;
    }

    private static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
