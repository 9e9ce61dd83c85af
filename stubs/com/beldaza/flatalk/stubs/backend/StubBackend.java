// Stand-in for the app's backend, its config host and the identity service (not reachable here): an in-memory server on 127.0.0.1.
package com.beldaza.flatalk.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server on 127.0.0.1 and a free port. The main API (AppApi, CommonApi) is served at the root, so the
 * host-root match-call paths fall on it too; the config API under {@code /config/}, the identity service under
 * {@code /identity/} and uploaded images under {@code /files/}. {@link #startAndConfigure()} points the app at it
 * through the system properties {@code flatalk.api.url}, {@code flatalk.config.url} and {@code flatalk.identity.url}.
 */
public final class StubBackend {

    static final Gson GSON = new GsonBuilder().create();

    private static StubBackend running;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final String baseUrl;
    final Backend backend;
    final Identity identity;
    final RoomServer rooms;

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        open("GET", "/files/{name}", r -> {
            byte[] file = files.get(r.path("name"));
            if (file == null) throw error(404, "no such file");
            return file;
        });
        identity = new Identity(this);
        rooms = new RoomServer();
        backend = new Backend(this);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a fresh server with empty data (stopping one that runs) and returns the main API base URL. */
    public static synchronized String start() {
        stop();
        try {
            running = new StubBackend();
        } catch (IOException e) {
            throw new IllegalStateException("stub backend could not start", e);
        }
        return running.baseUrl;
    }

    /** Starts the server and sets the three base-URL properties that AppConfig reads. */
    public static synchronized String startAndConfigure() {
        String url = start();
        System.setProperty("flatalk.api.url", url);
        System.setProperty("flatalk.config.url", configUrl());
        System.setProperty("flatalk.identity.url", identityUrl());
        return url;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.rooms.stop();
            running = null;
        }
    }

    public static synchronized String baseUrl() { return current().baseUrl; }

    public static synchronized String configUrl() { return current().baseUrl + "config/"; }

    public static synchronized String identityUrl() { return current().baseUrl + "identity/"; }

    /** The running server's data, for the operator's side: app settings, banned words, SMS codes. */
    public static synchronized Backend backend() { return current().backend; }

    public static synchronized Identity identity() { return current().identity; }

    private static StubBackend current() {
        if (running == null) throw new IllegalStateException("stub backend is not running");
        return running;
    }

    /** Keeps an uploaded image and returns the URL that serves it. */
    String saveFile(String name, byte[] data) {
        files.put(name, data);
        return baseUrl + "files/" + name;
    }

    // ---- routing

    interface Handler { Object handle(Req req); }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start())));
                String name = m.group(1);
                names.add(name);
                // ids and versions are numbers, so /v2/users/{id} leaves /v2/users/blocked to its own route
                regex.append(name.equals("id") || name.equals("version") || name.endsWith("_id") ? "(-?\\d+)" : "([^/]+)");
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A route whose caller must send a valid bearer token (for the main API). */
    void auth(String method, String path, Handler handler) { routes.add(new Route(method, path, true, handler)); }

    void open(String method, String path, Handler handler) { routes.add(new Route(method, path, false, handler)); }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Req req = new Req(ex);
            body = dispatch(req);
            if (body instanceof byte[]) {
                send(ex, 200, "image/jpeg", (byte[]) body);
                return;
            }
            if (body == null) body = Json.of("result", "success");
        } catch (ApiError e) {
            status = e.status;
            body = e.body();
        } catch (RuntimeException e) {
            status = 500;
            body = Json.of("result", "error", "error_code", 0, "message", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Object dispatch(Req req) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(req.method)) continue;
            for (int i = 0; i < route.names.size(); i++) req.params.put(route.names.get(i), m.group(i + 1));
            synchronized (this) {
                if (route.auth) backend.authenticate(req);
                return route.handler.handle(req);
            }
        }
        throw new ApiError(pathKnown ? 405 : 404, 404, "no such endpoint: " + req.method + " " + req.path);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- errors

    /** An error answered in the app's error body shape: {"result","error_code","message","ban_until"}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;
        Long banUntil;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Map<String, Object> body() {
            Map<String, Object> body = Json.of("result", "error", "error_code", code, "message", getMessage());
            if (banUntil != null) body.put("ban_until", banUntil);
            return body;
        }
    }

    static ApiError error(int code, String message) {
        int status;
        switch (code) {
            case -3: case -18: status = 401; break;
            case -12: case -13: case -20: case -21: case -29: case -1000: status = 403; break;
            case -5: case -6: case -7: case -8: status = 404; break;
            default: status = code > 0 ? code : 422;
        }
        return new ApiError(status, code, message);
    }

    // ---- requests

    /** A parsed request: path parameters, query, multipart or JSON body, and the authenticated user. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, List<String>> parts = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String remoteIp;
        JsonObject json;
        Backend.User user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                Multipart.parse(body, type, parts, files);
            } else if (type.contains("json") && body.length > 0) {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) json = element.getAsJsonObject();
            }
        }

        private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        String header(String name) { return headers.get(name.toLowerCase()); }

        long pathLong(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw error(-1, "bad " + name);
            }
        }

        String path(String name) { return decode(params.get(name)); }

        /** A query value or a form part (multipart), whichever the call sent. */
        String str(String name) {
            List<String> v = query.containsKey(name) ? query.get(name) : parts.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String required(String name) {
            String v = str(name);
            if (v == null || v.isEmpty()) throw error(-1, name + " is required");
            return v;
        }

        Long lng(String name) {
            String v = str(name);
            if (v == null || v.isEmpty() || v.equals("null")) return null;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw error(-1, "bad " + name);
            }
        }

        Integer integer(String name) {
            Long v = lng(name);
            return v == null ? null : v.intValue();
        }

        Boolean bool(String name) {
            String v = str(name);
            if (v == null || v.isEmpty() || v.equals("null")) return null;
            return v.equals("1") || v.equalsIgnoreCase("true");
        }

        List<String> all(String name) {
            List<String> v = parts.containsKey(name) ? parts.get(name) : query.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        /** A JSON body field as a string, or null when absent or null. */
        String jsonStr(String name) {
            if (json == null || !json.has(name) || json.get(name).isJsonNull()) return null;
            return json.get(name).getAsString();
        }
    }

    /** Small builder for JSON objects that keeps the key order. */
    static final class Json {
        static Map<String, Object> of(Object... kv) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
            return map;
        }
    }
}
