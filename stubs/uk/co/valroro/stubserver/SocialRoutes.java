// Part of the API server stand-in: groups and members, events, friends, follows, people, conversations, messages.
package uk.co.valroro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SocialRoutes {

    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    private SocialRoutes() {
    }

    static void register(ApiServer server) {
        Store s = server.store;

        // Groups: "groups" hold the group (plus server-only "secret" and "membersCanPost"); "memberships" tie a
        // user to a group with status MEMBER or REQUESTED and role ADMIN or MEMBER.
        server.route("GET", "/api/v2/groups", r -> {
            long me = r.userId();
            JsonArray groups = new JsonArray();
            for (JsonObject m : s.where("memberships", m -> is(m, "userId", me) && "MEMBER".equals(str(m, "status"))))
                groups.add(group(s, find(s, str(m, "groupKey")), me));
            return obj("groups", groups);
        });
        server.route("GET", "/api/v2/groups/search", r -> {
            long me = r.userId();
            String q = r.query("q") == null ? "" : r.query("q").replace("#", "").trim().toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            if (!q.isEmpty()) {
                Set<String> tags = new TreeSet<>();
                for (JsonElement p : s.all("posts")) {
                    Matcher m = HASHTAG.matcher(String.valueOf(str(p.getAsJsonObject(), "content")));
                    while (m.find()) if (m.group().toLowerCase(Locale.ROOT).contains(q)) tags.add(m.group());
                }
                for (String tag : tags) {
                    JsonObject g = obj("key", new JsonPrimitive(tag));
                    g.addProperty("name", tag);
                    g.addProperty("membershipType", "PUBLIC");
                    g.addProperty("membershipStatus", "MEMBER");
                    list.add(g);
                }
            }
            for (JsonObject g : s.where("groups", g -> visible(s, g, me))) {
                String status = status(s, str(g, "key"), me);
                if (q.isEmpty() ? !"MEMBER".equals(status)
                        : (str(g, "name") + " " + str(g, "key")).toLowerCase(Locale.ROOT).contains(q))
                    list.add(group(s, g, me));
            }
            return obj("list", list);
        });
        server.route("GET", "/api/v2/groups/{key}", r -> group(s, visible(s, r), r.userId()));
        server.route("POST", "/api/v2/groups/{key}/members", r -> {
            JsonObject g = visible(s, r);
            long me = r.userId();
            String key = str(g, "key");
            if ("MEMBER".equals(status(s, key, me))) return group(s, g, me);
            if (!"PUBLIC".equals(str(g, "membershipType"))) throw new ApiServer.HttpError(422, "membershipType", "private_group");
            admit(s, g, me);
            return group(s, g, me);
        });
        server.route("DELETE", "/api/v2/groups/{key}/members", r -> {
            JsonObject g = visible(s, r);
            long me = r.userId();
            String key = str(g, "key");
            JsonObject m = membership(s, key, me);
            if (m == null || !"MEMBER".equals(str(m, "status"))) throw new ApiServer.HttpError(422, "membership", "not_member");
            if ("ADMIN".equals(str(m, "role")) && s.where("memberships", o -> key.equals(str(o, "groupKey"))
                    && "ADMIN".equals(str(o, "role"))).size() == 1) throw new ApiServer.HttpError(422, "role", "last_admin");
            s.remove("memberships", o -> o == m);
            canPost(s, g, me, false);
            return group(s, g, me);
        });
        server.route("GET", "/api/v2/groups/{key}/members", r -> {
            String key = str(visible(s, r), "key");
            JsonArray users = new JsonArray();
            for (JsonObject m : Store.page(s.where("memberships", m -> key.equals(str(m, "groupKey"))
                    && "MEMBER".equals(str(m, "status"))), r.page(), r.perPage()))
                users.add(participant(s, m.get("userId").getAsLong()));
            return obj("users", users);
        });
        server.route("POST", "/api/v2/groups/{key}/requests", r -> {
            JsonObject g = visible(s, r);
            long me = r.userId();
            String status = status(s, str(g, "key"), me);
            if ("PUBLIC".equals(str(g, "membershipType"))) throw new ApiServer.HttpError(422, "membershipType", "public_group");
            if ("MEMBER".equals(status)) throw new ApiServer.HttpError(422, "membership", "already_member");
            if (status == null) {
                JsonObject m = obj("groupKey", g.get("key"));
                m.addProperty("userId", me);
                m.addProperty("status", "REQUESTED");
                s.insert("memberships", m);
            }
            return group(s, g, me);
        });
        server.route("DELETE", "/api/v2/groups/{key}/requests", r -> {
            JsonObject g = visible(s, r);
            long me = r.userId();
            JsonObject request = membership(s, str(g, "key"), me);
            if (request == null || !"REQUESTED".equals(str(request, "status")) || !s.remove("memberships", m -> m == request))
                throw new ApiServer.HttpError(404, "request", "not_found");
            return group(s, g, me);
        });
        server.route("GET", "/api/v2/groups/{key}/requests", r -> {
            String key = str(admin(s, r), "key");
            List<JsonObject> requests = s.where("memberships", m -> key.equals(str(m, "groupKey")) && "REQUESTED".equals(str(m, "status")));
            JsonArray participants = new JsonArray();
            for (JsonObject m : Store.page(requests, r.page(), r.perPage())) participants.add(participant(s, m.get("userId").getAsLong()));
            JsonObject out = obj("participants", participants);
            out.add("meta", obj("totalCount", new JsonPrimitive(requests.size())));
            return out;
        });
        server.route("PUT", "/api/v2/groups/{key}/requests/{userId}", r -> {
            JsonObject g = admin(s, r);
            long user = r.pathId("userId");
            JsonObject m = membership(s, str(g, "key"), user);
            if (m == null || !"REQUESTED".equals(str(m, "status"))) throw new ApiServer.HttpError(404, "request", "not_found");
            s.remove("memberships", o -> o == m);
            if (r.body != null && r.body.has("approve") && r.body.get("approve").getAsBoolean()) admit(s, g, user);
            return r.body;
        });

        // Events: "startsAt" (an ISO instant) puts each in the future or the past.
        server.route("GET", "/api/v2/events", r -> {
            r.user();
            boolean future = !"PAST".equals(r.query("direction"));
            Instant now = Instant.now();
            List<JsonObject> events = s.where("events", e -> Instant.parse(str(e, "startsAt")).isAfter(now) == future);
            Comparator<JsonObject> byDate = Comparator.comparing(e -> Instant.parse(str(e, "startsAt")));
            events.sort(future ? byDate : byDate.reversed());
            JsonArray list = new JsonArray();
            for (JsonObject e : events) list.add(event(e));
            return obj("list", list);
        });
        server.route("GET", "/api/v2/events/{id}", r -> {
            r.user();
            return obj("event", event(s.get("events", r.pathId("id"))));
        });

        // Friends: "friendships" {userId, friendId} (one per pair), "friendRequests" {fromUserId, toUserId},
        // "follows" {userId, followedId}.
        server.route("GET", "/api/v2/friends", r -> {
            long me = r.userId();
            JsonArray friends = new JsonArray();
            for (JsonObject f : s.where("friendships", f -> is(f, "userId", me) || is(f, "friendId", me)))
                friends.add(participant(s, f.get(is(f, "userId", me) ? "friendId" : "userId").getAsLong()));
            return friends;
        });
        server.route("DELETE", "/api/v2/friends/{userId}", r -> {
            if (!s.remove("friendships", friendship(r.userId(), r.pathId("userId")))) throw new ApiServer.HttpError(404, "friend", "not_found");
            return null;
        });
        server.route("GET", "/api/v2/friend_requests", r -> {
            long me = r.userId();
            JsonArray requests = new JsonArray();
            for (JsonObject f : s.where("friendRequests", f -> is(f, "toUserId", me))) requests.add(participant(s, f.get("fromUserId").getAsLong()));
            return requests;
        });
        server.route("POST", "/api/v2/friend_requests", r -> {
            long me = r.userId();
            long other = s.get("users", r.body == null || !r.body.has("userId") ? 0 : r.body.get("userId").getAsLong()).get("id").getAsLong();
            if (other == me) throw new ApiServer.HttpError(422, "userId", "self");
            if (!s.where("friendships", friendship(me, other)).isEmpty()) throw new ApiServer.HttpError(422, "userId", "already_friends");
            if (s.remove("friendRequests", request(other, me))) befriend(s, me, other);
            else if (s.where("friendRequests", request(me, other)).isEmpty()) {
                JsonObject f = obj("fromUserId", new JsonPrimitive(me));
                f.addProperty("toUserId", other);
                s.insert("friendRequests", f);
            }
            return null;
        });
        server.route("POST", "/api/v2/friend_requests/{userId}/accept", r -> {
            long me = r.userId(), other = r.pathId("userId");
            if (!s.remove("friendRequests", request(other, me))) throw new ApiServer.HttpError(404, "request", "not_found");
            befriend(s, me, other);
            return null;
        });
        server.route("DELETE", "/api/v2/friend_requests/{userId}", r -> {
            if (!s.remove("friendRequests", request(r.pathId("userId"), r.userId()))) throw new ApiServer.HttpError(404, "request", "not_found");
            return null;
        });
        server.route("POST", "/api/v2/users/{id}/follow", r -> {
            long me = r.userId(), other = s.get("users", r.pathId("id")).get("id").getAsLong();
            if (other == me) throw new ApiServer.HttpError(422, "id", "self");
            if (s.where("follows", f -> is(f, "userId", me) && is(f, "followedId", other)).isEmpty()) {
                JsonObject f = obj("userId", new JsonPrimitive(me));
                f.addProperty("followedId", other);
                s.insert("follows", f);
            }
            return null;
        });
        server.route("DELETE", "/api/v2/users/{id}/follow", r -> {
            long me = r.userId(), other = r.pathId("id");
            if (!s.remove("follows", f -> is(f, "userId", me) && is(f, "followedId", other))) throw new ApiServer.HttpError(404, "follow", "not_found");
            return null;
        });
        server.route("GET", "/api/v2/users/{id}", r -> {
            r.user();
            JsonObject u = s.get("users", r.pathId("id")), out = new JsonObject();
            for (String k : new String[]{"id", "displayName", "thumbnailUrl", "image", "verified", "customUserValues"})
                if (u.has(k)) out.add(k, u.get(k));
            long id = u.get("id").getAsLong();
            out.addProperty("friendsCount", s.where("friendships", f -> is(f, "userId", id) || is(f, "friendId", id)).size());
            out.addProperty("postsCount", s.where("posts", p -> is(p, "authorId", id)).size());
            return out;
        });
        server.route("GET", "/api/v2/people", r -> {
            long me = r.userId();
            String q = r.query("q") == null ? "" : r.query("q").trim().toLowerCase(Locale.ROOT);
            JsonArray people = new JsonArray();
            for (JsonObject u : Store.page(s.where("users", u -> !is(u, "id", me)
                    && String.valueOf(str(u, "displayName")).toLowerCase(Locale.ROOT).contains(q)), r.page(), r.perPage()))
                people.add(participant(s, u.get("id").getAsLong()));
            return people;
        });

        // Conversations {participantIds, createdAt}; messages {conversationId, authorId, text, createdAt, unreadBy}.
        server.route("GET", "/api/v2/conversations", r -> {
            long me = r.userId();
            List<JsonObject> list = s.where("conversations", c -> has(c, "participantIds", me));
            list.sort(Comparator.comparing((JsonObject c) -> {
                JsonObject last = last(s, c);
                return Instant.parse(str(last != null ? last : c, "createdAt"));
            }).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject c : list) out.add(conversation(s, c, me));
            return out;
        });
        server.route("GET", "/api/v2/conversations/{id}", r -> conversation(s, conversation(s, r), r.userId()));
        server.route("POST", "/api/v2/conversations", r -> {
            long me = r.userId();
            JsonArray ids = new JsonArray();
            ids.add(me);
            if (r.body != null && r.body.has("participantIds"))
                for (JsonElement e : r.body.getAsJsonArray("participantIds"))
                    if (!ids.contains(s.get("users", e.getAsLong()).get("id"))) ids.add(e.getAsLong());
            if (ids.size() < 2) throw new ApiServer.HttpError(422, "participantIds", "blank");
            conversations:
            for (JsonObject c : s.where("conversations", c -> c.getAsJsonArray("participantIds").size() == ids.size())) {
                for (JsonElement e : ids) if (!c.getAsJsonArray("participantIds").contains(e)) continue conversations;
                return conversation(s, c, me);
            }
            JsonObject c = obj("participantIds", ids);
            c.addProperty("createdAt", Instant.now().toString());
            return conversation(s, s.insert("conversations", c), me);
        });
        server.route("DELETE", "/api/v2/conversations/{id}/participants/me", r -> {
            JsonObject c = conversation(s, r);
            if (c.getAsJsonArray("participantIds").size() <= 2) throw new ApiServer.HttpError(422, "conversation", "not_leavable");
            c.getAsJsonArray("participantIds").remove(new JsonPrimitive(r.userId()));
            return null;
        });
        server.route("GET", "/api/v2/conversations/{id}/messages", r -> {
            long me = r.userId(), id = conversation(s, r).get("id").getAsLong();
            List<JsonObject> list = s.where("messages", m -> is(m, "conversationId", id));
            list.sort(Comparator.comparing((JsonObject m) -> Instant.parse(str(m, "createdAt"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.page(list, r.page(), r.perPage())) out.add(message(s, m));
            for (JsonObject m : list) if (m.has("unreadBy")) m.getAsJsonArray("unreadBy").remove(new JsonPrimitive(me));
            return out;
        });
        server.route("POST", "/api/v2/conversations/{id}/messages", r -> {
            long me = r.userId();
            JsonObject c = conversation(s, r);
            String text = r.bodyString("text");
            if (text == null || text.trim().isEmpty()) throw new ApiServer.HttpError(422, "text", "blank");
            JsonObject m = obj("conversationId", c.get("id"));
            m.addProperty("authorId", me);
            m.addProperty("text", text);
            m.addProperty("createdAt", Instant.now().toString());
            JsonArray unread = c.getAsJsonArray("participantIds").deepCopy();
            unread.remove(new JsonPrimitive(me));
            m.add("unreadBy", unread);
            return message(s, s.insert("messages", m));
        });
    }

    private static JsonObject find(Store s, String key) {
        for (JsonObject g : s.where("groups", g -> key != null && key.equals(str(g, "key")))) return g;
        throw new ApiServer.HttpError(404, "key", "not_found");
    }

    private static JsonObject membership(Store s, String key, long user) {
        for (JsonObject m : s.where("memberships", m -> key.equals(str(m, "groupKey")) && is(m, "userId", user))) return m;
        return null;
    }

    private static String status(Store s, String key, long user) {
        JsonObject m = membership(s, key, user);
        return m == null ? null : str(m, "status");
    }

    private static boolean visible(Store s, JsonObject g, long user) {
        return !g.has("secret") || !g.get("secret").getAsBoolean() || "MEMBER".equals(status(s, str(g, "key"), user));
    }

    /** The group of the path's key; 404 for a secret group the user is not in. */
    private static JsonObject visible(Store s, ApiServer.Request r) {
        JsonObject g = find(s, r.path("key"));
        if (!visible(s, g, r.userId())) throw new ApiServer.HttpError(404, "key", "not_found");
        return g;
    }

    private static JsonObject admin(Store s, ApiServer.Request r) {
        JsonObject g = find(s, r.path("key")), m = membership(s, str(g, "key"), r.userId());
        if (m == null || !"ADMIN".equals(str(m, "role"))) throw new ApiServer.HttpError(403, "role", "not_admin");
        return g;
    }

    private static JsonObject group(Store s, JsonObject g, long me) {
        JsonObject out = g.deepCopy(), m = membership(s, str(g, "key"), me);
        out.remove("secret");
        out.remove("membersCanPost");
        out.addProperty("membershipStatus", m == null ? "NOT_MEMBER" : str(m, "status"));
        out.addProperty("userRole", m == null ? null : str(m, "role"));
        out.addProperty("membersCount", s.where("memberships", o -> str(g, "key").equals(str(o, "groupKey"))
                && "MEMBER".equals(str(o, "status"))).size());
        return out;
    }

    private static void admit(Store s, JsonObject g, long user) {
        JsonObject m = obj("groupKey", g.get("key"));
        m.addProperty("userId", user);
        m.addProperty("status", "MEMBER");
        m.addProperty("role", "MEMBER");
        s.insert("memberships", m);
        canPost(s, g, user, true);
    }

    /** Keeps the user's groupsUserCanPostTo in step with membership of groups whose members may post. */
    private static void canPost(Store s, JsonObject g, long user, boolean add) {
        JsonObject u = s.find("users", user);
        if (u == null) return;
        if (!u.has("groupsUserCanPostTo")) u.add("groupsUserCanPostTo", new JsonArray());
        JsonArray keys = u.getAsJsonArray("groupsUserCanPostTo");
        keys.remove(g.get("key"));
        if (add && g.has("membersCanPost") && g.get("membersCanPost").getAsBoolean()) keys.add(g.get("key"));
    }

    private static JsonObject event(JsonObject e) {
        JsonObject out = e.deepCopy();
        ZonedDateTime t = Instant.parse(str(e, "startsAt")).atZone(ZoneOffset.UTC);
        String[][] parts = {{"dayOfWeek", "EEE"}, {"dayOfMonth", "d"}, {"month", "MMM"}, {"year", "yyyy"}, {"time", "HH:mm"}};
        for (String[] p : parts) out.addProperty(p[0], DateTimeFormatter.ofPattern(p[1], Locale.US).format(t).toUpperCase(Locale.US));
        return out;
    }

    private static java.util.function.Predicate<JsonObject> friendship(long a, long b) {
        return f -> is(f, "userId", a) && is(f, "friendId", b) || is(f, "userId", b) && is(f, "friendId", a);
    }

    private static java.util.function.Predicate<JsonObject> request(long from, long to) {
        return f -> is(f, "fromUserId", from) && is(f, "toUserId", to);
    }

    private static void befriend(Store s, long a, long b) {
        JsonObject f = obj("userId", new JsonPrimitive(a));
        f.addProperty("friendId", b);
        s.insert("friendships", f);
    }

    /** The conversation of the path's id; 404 unless the user takes part. */
    private static JsonObject conversation(Store s, ApiServer.Request r) {
        JsonObject c = s.get("conversations", r.pathId("id"));
        if (!has(c, "participantIds", r.userId())) throw new ApiServer.HttpError(404, "id", "not_found");
        return c;
    }

    private static JsonObject conversation(Store s, JsonObject c, long me) {
        JsonObject out = obj("id", c.get("id"));
        JsonArray people = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("participantIds")) if (e.getAsLong() != me) people.add(participant(s, e.getAsLong()));
        out.add("participants", people);
        JsonObject last = last(s, c);
        out.add("lastMessage", last == null ? null : message(s, last));
        long id = c.get("id").getAsLong();
        out.addProperty("unreadCount", s.where("messages", m -> is(m, "conversationId", id) && has(m, "unreadBy", me)).size());
        out.addProperty("isLeavable", c.getAsJsonArray("participantIds").size() > 2);
        return out;
    }

    private static JsonObject last(Store s, JsonObject c) {
        long id = c.get("id").getAsLong();
        return s.where("messages", m -> is(m, "conversationId", id)).stream()
                .max(Comparator.comparing(m -> Instant.parse(str(m, "createdAt")))).orElse(null);
    }

    private static JsonObject message(Store s, JsonObject m) {
        JsonObject out = obj("id", m.get("id"));
        for (String k : new String[]{"conversationId", "text", "createdAt"}) out.add(k, m.get(k));
        out.add("author", participant(s, m.get("authorId").getAsLong()));
        return out;
    }

    private static JsonObject participant(Store s, long id) {
        JsonObject u = s.find("users", id), p = obj("id", new JsonPrimitive(id));
        if (u != null) {
            p.add("displayName", u.get("displayName"));
            p.add("avatar", u.get("image"));
        }
        return p;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static boolean is(JsonObject o, String key, long id) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == id;
    }

    private static boolean has(JsonObject o, String key, long id) {
        return o.has(key) && o.get(key).isJsonArray() && o.getAsJsonArray(key).contains(new JsonPrimitive(id));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
