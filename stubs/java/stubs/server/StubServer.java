/*
 * Stand-in for the app's API server (the real backend can't be had here). It runs in-process on
 * 127.0.0.1, answers the paths that the app's requests name, from seed data in stubs/data, and
 * keeps what the app posts so that later reads show it. Each part of the app registers its paths
 * in a Routes class of this package.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    /** System property that holds the server's base URL ("http://127.0.0.1:PORT") once it runs. */
    public static final String URL_PROPERTY = "kashen.server";
    /** System property with the port to listen on; 0 or unset takes a free one. */
    public static final String PORT_PROPERTY = "stub.server.port";

    /** One endpoint: gets the request, returns the body (a JsonElement, a String, or a PNG or JPEG image's bytes). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** What the app sent: method, path, query and form parameters, raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name, String defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name, String.valueOf(defaultValue)));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The parts of a multipart body, in order; none for any other body. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            if (!text.startsWith("--")) {
                return parts;
            }
            for (String part : text.split(java.util.regex.Pattern.quote(text.substring(0, text.indexOf("\r\n"))))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find()) {
                    continue;
                }
                parts.add(new Part(name.group(1), part.substring(0, head).contains("filename="),
                        part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }
    }

    /** One part of a multipart body: its name, whether it is a file, and its value. */
    public static final class Part {
        public final String name;
        public final boolean file;
        public final byte[] value;

        Part(String name, boolean file, byte[] value) {
            this.name = name;
            this.file = file;
            this.value = value;
        }

        /** The value as text (UTF-8). */
        public String text() {
            return new String(value, StandardCharsets.UTF_8);
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private StubServer() {
    }

    /** Starts the server once and returns its base URL, also kept in System property kashen.server. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger(PORT_PROPERTY, 0)), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, baseUrl);
        Routes.registerAll();
        return baseUrl;
    }

    /** Registers the answer for a path (the query left out). */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Reads a seed file from stubs/data (on the class path as stubs-data/NAME). */
    public static JsonObject seed(String name) {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubs-data/" + name);
        if (in == null) {
            throw new IllegalStateException("no seed data " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Route route = ROUTES.get(path);
        if (route == null && path.lastIndexOf('/') > 0) {
            // a route registered with a trailing "/" also answers that path plus one value (e.g. a channel)
            route = ROUTES.get(path.substring(0, path.lastIndexOf('/') + 1));
        }
        if (route == null && path.startsWith("/static/")) {
            route = ROUTES.get("/static/"); // the images the seed names, in folders of their kind
        }
        int status = 200;
        String answer;
        Object result = null;
        if (route == null) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no such path " + path + "\"}";
        } else {
            try {
                result = route.handle(new Request(exchange.getRequestMethod(), path, params, body));
                answer = result instanceof JsonElement ? new Gson().toJson((JsonElement) result) : String.valueOf(result);
            } catch (Exception e) {
                status = 500;
                answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
            }
        }
        byte[] bytes = result instanceof byte[] ? (byte[]) result : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? (bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg")
                : (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException ignored) {
                // not a form body
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
