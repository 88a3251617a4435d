// Stand-in for the app's API server, which cannot be had: a small HTTP server on 127.0.0.1 that
// serves DiscipleApi's endpoints from in-memory data loaded from the JSON files of a data folder.
// Start: java -cp <classes> uk.co.valroro.stubserver.ApiServer [port] [data folder]
package uk.co.valroro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static final int DEFAULT_PORT = 8089;

    /** Answers a request; the result is sent as JSON (null sends an empty object). */
    public interface Handler {
        Object handle(Request request);
    }

    /** Ends a request with an HTTP status and an error body {"errors": {field: code}}. */
    public static class HttpError extends RuntimeException {
        final int status;
        final String field;

        public HttpError(int status, String field, String code) {
            super(code);
            this.status = status;
            this.field = field;
        }
    }

    public static class Request {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final JsonObject body;
        final String token;
        final Store store;

        Request(String method, String token, JsonObject body, Store store) {
            this.method = method;
            this.token = token;
            this.body = body;
            this.store = store;
        }

        public String path(String name) {
            return path.get(name);
        }

        public long pathId(String name) {
            return Long.parseLong(path.get(name));
        }

        public String query(String name) {
            return query.get(name);
        }

        public int page() {
            return query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        }

        public int perPage() {
            return query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : 20;
        }

        /** The signed-in user; 401 without a valid token. */
        public JsonObject user() {
            JsonObject user = token == null ? null : store.userForToken(token);
            if (user == null) throw new HttpError(401, "token", "unauthorized");
            return user;
        }

        public long userId() {
            return user().get("id").getAsLong();
        }

        public String bodyString(String name) {
            JsonElement e = body == null ? null : body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    public final Store store;
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public ApiServer(Store store) {
        this.store = store;
        Routes.registerAll(this);
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public static ApiServer start(int port, Store store) throws IOException {
        ApiServer api = new ApiServer(store);
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.server.createContext("/", api::serve);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(exchange);
        } catch (HttpError e) {
            status = e.status;
            JsonObject errors = new JsonObject();
            errors.addProperty(e.field, e.getMessage());
            JsonObject body = new JsonObject();
            body.add("errors", errors);
            result = body;
        } catch (RuntimeException e) {
            status = 400;
            result = null;
        }
        byte[] bytes = result instanceof byte[] ? (byte[]) result
                : gson.toJson(result == null ? new JsonObject() : result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                result instanceof byte[] ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        // Not kept alive: a client's pooled connection would outlive a stopped server (tests start one each).
        exchange.getResponseHeaders().add("Connection", "close");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String method = "HEAD".equals(exchange.getRequestMethod()) ? "GET" : exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject body = null;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            if (raw.length > 0) {
                JsonElement parsed = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Token ") ? auth.substring(6) : null;
        synchronized (store) {
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                Request request = new Request(method, token, body, store);
                for (int i = 0; i < route.names.size(); i++)
                    request.path.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                String q = exchange.getRequestURI().getRawQuery();
                if (q != null) for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) request.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                return route.handler.handle(request);
            }
        }
        throw new HttpError(404, "path", "not_found");
    }

    /** Merges the top-level keys of every .json file in the folder into one data set. */
    public static Store load(String folder) throws IOException {
        JsonObject data = new JsonObject();
        List<java.nio.file.Path> files = new ArrayList<>();
        try (java.util.stream.Stream<java.nio.file.Path> list = Files.list(Paths.get(folder))) {
            list.filter(p -> p.toString().endsWith(".json")).sorted().forEach(files::add);
        }
        for (java.nio.file.Path file : files)
            try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(reader).getAsJsonObject().entrySet())
                    data.add(e.getKey(), e.getValue());
            }
        return new Store(data);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, load(args.length > 1 ? args[1] : "stubs/sample-data"));
        new IngestServer(IngestServer.DEFAULT_PORT);
        System.out.println("API stand-in on http://127.0.0.1:" + port + ", live-stream ingest on port " + IngestServer.DEFAULT_PORT);
    }
}
