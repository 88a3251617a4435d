// Part of the API server stand-in: posts, likes, comments, polls, shares, hashtags, videos, uploads, articles.
package uk.co.valroro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PostRoutes {

    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    private PostRoutes() {
    }

    static void register(ApiServer server) {
        Store s = server.store;
        server.route("GET", "/api/v2/posts", r -> {
            long me = r.userId();
            // "type" names the form the text is wanted in; the stand-in has only plain text, so it is not a filter.
            String group = r.query("group"), hashtag = r.query("hashtag"), author = r.query("author");
            Pattern tag = hashtag == null ? null
                    : Pattern.compile("#" + Pattern.quote(hashtag.replace("#", "")) + "\\b", Pattern.CASE_INSENSITIVE);
            List<JsonObject> list = s.where("posts", p -> (group == null || group.equals(str(p, "groupKey")))
                    && (author == null || author.equals(str(p, "authorId")))
                    && (tag == null || tag.matcher(String.valueOf(str(p, "content"))).find()));
            Comparator<JsonObject> recent = Comparator.comparing((JsonObject p) -> p.get("id").getAsLong()).reversed();
            list.sort("HOTTEST".equals(r.query("sort"))
                    ? Comparator.comparing((JsonObject p) -> -likes(s, p.get("id").getAsLong()).size()).thenComparing(recent) : recent);
            JsonArray posts = new JsonArray();
            for (JsonObject p : Store.page(list, r.page(), r.perPage())) posts.add(post(s, p, me));
            return obj("posts", posts);
        });
        server.route("POST", "/api/v2/posts", r -> {
            String group = r.bodyString("groupKey");
            JsonElement allowed = r.user().get("groupsUserCanPostTo");
            if (group == null || allowed == null || !allowed.getAsJsonArray().contains(new JsonPrimitive(group)))
                throw new ApiServer.HttpError(403, "groupKey", "cannot_post");
            JsonObject p = new JsonObject();
            p.addProperty("authorId", r.userId());
            p.addProperty("groupKey", group);
            p.addProperty("content", r.bodyString("content"));
            p.addProperty("publishedAt", Instant.now().toString());
            p.addProperty("shareable", true);
            String videoUrl = r.bodyString("videoUrl");
            if (videoUrl != null) {
                JsonObject video = new JsonObject();
                video.addProperty("url", videoUrl);
                p.add("video", obj("id", s.insert("videos", video).get("id")));
            }
            p.addProperty("type", videoUrl != null ? "VIDEO" : "TEXT");
            media(p, r);
            return post(s, s.insert("posts", p), r.userId());
        });
        server.route("GET", "/api/v2/posts/{id}", r -> post(s, s.get("posts", r.pathId("id")), r.userId()));
        server.route("DELETE", "/api/v2/posts/{id}", r -> {
            long id = r.pathId("id");
            JsonObject p = s.get("posts", id);
            if (p.get("authorId").getAsLong() != r.userId()) throw new ApiServer.HttpError(403, "post", "forbidden");
            if (p.has("repostOf")) throw new ApiServer.HttpError(422, "post", "cannot_delete_reposted_post");
            s.remove("posts", o -> o == p);
            s.remove("likes", l -> l.get("likeableId").getAsLong() == id);
            s.remove("comments", c -> c.get("commentableId").getAsLong() == id && "posts".equals(str(c, "commentableType")));
            return obj("id", p.get("id"));
        });
        server.route("POST", "/api/v2/posts/{id}/reports", r -> report(s, r, "posts", s.get("posts", r.pathId("id"))));
        server.route("GET", "/api/v2/likes", r -> {
            long me = r.userId();
            String type = r.query("type");
            JsonArray likes = new JsonArray();
            for (String id : r.query("ids").split(","))
                for (JsonObject l : likes(s, Long.parseLong(id.trim())))
                    if (l.get("userId").getAsLong() == me && (type == null || type.equals(str(l, "likeableType")))) likes.add(l);
            return obj("likes", likes);
        });
        server.route("GET", "/api/v2/posts/{id}/likes", r -> {
            r.user();
            JsonArray users = new JsonArray();
            for (JsonObject l : Store.page(likes(s, s.get("posts", r.pathId("id")).get("id").getAsLong()), r.page(), r.perPage())) {
                JsonObject u = s.find("users", l.get("userId").getAsLong());
                if (u == null) continue;
                JsonObject participant = obj("id", u.get("id"));
                participant.add("displayName", u.get("displayName"));
                participant.add("avatar", u.get("image"));
                users.add(participant);
            }
            return obj("users", users);
        });
        server.route("POST", "/api/v2/posts/{id}/likes", r -> {
            long me = r.userId(), id = s.get("posts", r.pathId("id")).get("id").getAsLong();
            for (JsonObject l : likes(s, id)) if (l.get("userId").getAsLong() == me) return obj("like", l);
            JsonObject like = new JsonObject();
            like.addProperty("likeableId", id);
            like.addProperty("likeableType", "Post");
            like.addProperty("userId", me);
            return obj("like", s.insert("likes", like));
        });
        server.route("DELETE", "/api/v2/posts/{id}/likes", r -> {
            long me = r.userId(), id = r.pathId("id");
            if (!s.remove("likes", l -> l.get("likeableId").getAsLong() == id && l.get("userId").getAsLong() == me))
                throw new ApiServer.HttpError(404, "like", "not_found");
            return null;
        });
        // A user's muted posts ("mutedPosts": userId, postId): whether the user muted the post, mute, unmute.
        server.route("GET", "/api/v2/posts/{id}/notification_block", r -> muted(s, r.userId(), s.get("posts", r.pathId("id"))));
        server.route("PUT", "/api/v2/posts/{id}/notification_block", r -> {
            long me = r.userId();
            JsonObject post = s.get("posts", r.pathId("id"));
            if (!muted(s, me, post)) {
                JsonObject mute = new JsonObject();
                mute.addProperty("userId", me);
                mute.add("postId", post.get("id"));
                s.insert("mutedPosts", mute);
            }
            return true;
        });
        server.route("DELETE", "/api/v2/posts/{id}/notification_block", r -> {
            long me = r.userId(), id = r.pathId("id");
            s.remove("mutedPosts", m -> m.get("userId").getAsLong() == me && m.get("postId").getAsLong() == id);
            return false;
        });
        for (String type : new String[]{"posts", "files"}) {
            server.route("GET", "/api/v2/" + type + "/{id}/comments", r -> {
                r.user();
                long id = r.pathId("id");
                List<JsonObject> list = comments(s, type, id);
                JsonArray comments = new JsonArray();
                for (JsonObject c : Store.page(list, r.page(), r.perPage())) comments.add(content(s, c));
                return obj("list", comments);
            });
            server.route("POST", "/api/v2/" + type + "/{id}/comments", r -> {
                JsonObject c = new JsonObject();
                c.addProperty("commentableId", "posts".equals(type) ? s.get("posts", r.pathId("id")).get("id").getAsLong() : r.pathId("id"));
                c.addProperty("commentableType", type);
                c.addProperty("authorId", r.userId());
                c.addProperty("content", r.bodyString("content"));
                c.addProperty("type", "TEXT");
                c.addProperty("publishedAt", Instant.now().toString());
                media(c, r);
                return obj("comment", content(s, s.insert("comments", c)));
            });
        }
        server.route("DELETE", "/api/v2/comments/{id}", r -> {
            JsonObject c = s.get("comments", r.pathId("id"));
            JsonObject p = "posts".equals(str(c, "commentableType")) ? s.find("posts", c.get("commentableId").getAsLong()) : null;
            long me = r.userId();
            if (c.get("authorId").getAsLong() != me && (p == null || p.get("authorId").getAsLong() != me))
                throw new ApiServer.HttpError(403, "comment", "forbidden");
            s.remove("comments", o -> o == c);
            return null;
        });
        server.route("POST", "/api/v2/comments/{id}/reports", r -> report(s, r, "comments", s.get("comments", r.pathId("id"))));
        server.route("POST", "/api/v2/posts/{id}/share_links", r -> {
            JsonObject p = s.get("posts", r.pathId("id"));
            if (p.has("shareable") && !p.get("shareable").getAsBoolean())
                throw new ApiServer.HttpError(422, "post", "not_shareable");
            p.addProperty("shareLinksCount", num(p, "shareLinksCount") + 1);
            JsonObject link = new JsonObject();
            link.addProperty("postId", p.get("id").getAsLong());
            link.addProperty("userId", r.userId());
            link.addProperty("url", s.settings("postSettings").get("shareBaseUrl").getAsString() + UUID.randomUUID().toString().substring(0, 8));
            return obj("postShareLink", s.insert("shareLinks", link));
        });
        server.route("GET", "/api/v2/posts/{id}/poll", r -> poll(s, r.pathId("id"), r.userId()));
        server.route("POST", "/api/v2/poll_options/{id}/votes", r -> {
            long me = r.userId(), option = r.pathId("id");
            JsonObject poll = first(s.where("polls", o -> {
                for (JsonElement e : o.getAsJsonArray("options")) if (e.getAsJsonObject().get("id").getAsLong() == option) return true;
                return false;
            }));
            if (poll == null) throw new ApiServer.HttpError(404, "option", "not_found");
            long postId = poll.get("postId").getAsLong();
            if (poll(s, postId, me).has("votedOptionId")) throw new ApiServer.HttpError(422, "poll", "already_voted");
            JsonObject vote = new JsonObject();
            vote.addProperty("pollId", poll.get("id").getAsLong());
            vote.addProperty("optionId", option);
            vote.addProperty("userId", me);
            s.insert("pollVotes", vote);
            return poll(s, postId, me);
        });
        server.route("GET", "/api/v2/hashtags/following", r -> hashtags(s, r.userId()));
        server.route("POST", "/api/v2/hashtags/following", r -> {
            long me = r.userId();
            String text = r.bodyString("text");
            if (s.where("hashtagFollows", f -> f.get("userId").getAsLong() == me && text.equals(str(f, "text"))).isEmpty()) {
                JsonObject follow = new JsonObject();
                follow.addProperty("userId", me);
                follow.addProperty("text", text);
                s.insert("hashtagFollows", follow);
            }
            return hashtags(s, me);
        });
        server.route("DELETE", "/api/v2/hashtags/following", r -> {
            long me = r.userId();
            s.remove("hashtagFollows", f -> f.get("userId").getAsLong() == me && r.query("text").equals(str(f, "text")));
            return hashtags(s, me);
        });
        server.route("GET", "/api/v2/videos/{id}/url", r -> {
            r.user();
            return s.get("videos", r.pathId("id")).get("url");
        });
        server.route("GET", "/api/v2/uploads/parameters", r -> {
            r.user();
            JsonObject params = new JsonObject();
            String key = "uploads/" + UUID.randomUUID() + (r.query("type") == null ? "" : r.query("type"));
            params.addProperty("key", key);
            params.addProperty("url", s.settings("postSettings").get("uploadBaseUrl").getAsString() + key);
            return params;
        });
        // The app's base URL ends with "/", so the article page is asked for as "//api/v2/...".
        server.route("GET", "/+api/v2/articles/{id}/amp", r -> {
            JsonObject a = s.get("articles", r.pathId("id"));
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(a, "title")
                    + "</title></head><body><h1>" + str(a, "title") + "</h1>" + str(a, "body") + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });
    }

    /** An uploaded image ("imageUrl") or a picked GIF ("gifUrl", "gifStillUrl") of a new post or comment. */
    private static void media(JsonObject c, ApiServer.Request r) {
        String image = r.bodyString("imageUrl"), gif = r.bodyString("gifUrl");
        if (image != null) {
            java.awt.image.BufferedImage read;
            try {
                read = javax.imageio.ImageIO.read(new java.net.URL(image));
            } catch (java.io.IOException e) {
                read = null;
            }
            if (read == null) throw new ApiServer.HttpError(422, "imageUrl", "not_an_image");
            JsonObject version = obj("url", new JsonPrimitive(image));
            version.addProperty("width", read.getWidth());
            version.addProperty("height", read.getHeight());
            JsonArray images = new JsonArray();
            images.add(obj("versions", obj("large", version)));
            c.add("images", images);
            c.addProperty("type", "IMAGE");
        }
        if (gif != null) {
            JsonObject version = obj("url", new JsonPrimitive(gif));
            version.addProperty("baseUrl", gif);
            version.addProperty("thumbnailUrl", r.bodyString("gifStillUrl"));
            JsonArray gifs = new JsonArray();
            gifs.add(obj("imageVersions", obj("original", version)));
            c.add("gifs", gifs);
            c.addProperty("type", "GIF");
        }
    }

    private static JsonObject post(Store s, JsonObject p, long me) {
        long id = p.get("id").getAsLong();
        JsonObject out = content(s, p);
        out.add("wallType", p.get("groupKey"));
        out.add("group", p.has("groupKey") ? first(s.where("groups", g -> p.get("groupKey").equals(g.get("key")))) : null);
        List<JsonObject> likes = likes(s, id);
        out.addProperty("likesCount", likes.size());
        out.addProperty("liked", likes.stream().anyMatch(l -> l.get("userId").getAsLong() == me));
        List<JsonObject> comments = comments(s, "posts", id);
        out.addProperty("commentsCount", comments.size());
        out.addProperty("shareLinksCount", num(p, "shareLinksCount"));
        if (!comments.isEmpty()) out.add("highlightedComment", content(s, comments.get(0)));
        JsonObject poll = first(s.where("polls", o -> o.get("postId").getAsLong() == id));
        if (poll != null) out.add("pollId", poll.get("id"));
        return out;
    }

    /** A copy of a post or comment with its author and the hashtags of its text. */
    private static JsonObject content(Store s, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonObject u = s.find("users", c.get("authorId").getAsLong());
        if (u != null) {
            JsonObject a = obj("id", u.get("id"));
            for (String k : new String[]{"displayName", "image", "thumbnailUrl", "verified"}) if (u.has(k)) a.add(k, u.get(k));
            out.add("author", a);
        }
        JsonArray tags = new JsonArray();
        Matcher m = HASHTAG.matcher(String.valueOf(str(c, "content")));
        while (m.find()) tags.add(m.group());
        out.add("hashtags", tags);
        return out;
    }

    private static JsonObject poll(Store s, long postId, long me) {
        JsonObject poll = first(s.where("polls", o -> o.get("postId").getAsLong() == postId));
        if (poll == null) throw new ApiServer.HttpError(404, "poll", "not_found");
        JsonObject out = poll.deepCopy();
        long pollId = poll.get("id").getAsLong();
        List<JsonObject> votes = s.where("pollVotes", v -> v.get("pollId").getAsLong() == pollId);
        for (JsonElement e : out.getAsJsonArray("options")) {
            long option = e.getAsJsonObject().get("id").getAsLong();
            e.getAsJsonObject().addProperty("votesCount", votes.stream().filter(v -> v.get("optionId").getAsLong() == option).count());
        }
        out.addProperty("votesCount", votes.size());
        for (JsonObject v : votes) if (v.get("userId").getAsLong() == me) out.add("votedOptionId", v.get("optionId"));
        return out;
    }

    private static JsonObject hashtags(Store s, long me) {
        JsonArray list = new JsonArray();
        for (JsonObject f : s.where("hashtagFollows", f -> f.get("userId").getAsLong() == me)) list.add(obj("text", f.get("text")));
        return obj("hashtags", list);
    }

    private static JsonObject report(Store s, ApiServer.Request r, String type, JsonObject target) {
        JsonObject report = new JsonObject();
        report.addProperty("reportableType", type);
        report.addProperty("reportableId", target.get("id").getAsLong());
        report.addProperty("userId", r.userId());
        return s.insert("reports", report);
    }

    private static List<JsonObject> likes(Store s, long postId) {
        return s.where("likes", l -> l.get("likeableId").getAsLong() == postId);
    }

    /** Newest first. */
    private static List<JsonObject> comments(Store s, String type, long id) {
        List<JsonObject> list = s.where("comments", c -> c.get("commentableId").getAsLong() == id && type.equals(str(c, "commentableType")));
        list.sort(Comparator.comparing((JsonObject c) -> c.get("id").getAsLong()).reversed());
        return list;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private static boolean muted(Store s, long userId, JsonObject post) {
        long id = post.get("id").getAsLong();
        return !s.where("mutedPosts", m -> m.get("userId").getAsLong() == userId && m.get("postId").getAsLong() == id).isEmpty();
    }
}
