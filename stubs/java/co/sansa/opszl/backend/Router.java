/*
 * Part of the backend stand-in (see BackendServer): routes a request by method and path pattern
 * ("v2/batches/{batchCode}") to its handler and writes the handler's answer as JSON (Gson).
 */
package co.sansa.opszl.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public final class Router {

    public interface Handler {
        /** The answer, serialised with Gson: a JsonElement, a model object or a map. */
        Object handle(Request request) throws ApiException;
    }

    /** An error answer: its status, with {"message": ..., "errorCode": ...} as the body. */
    public static final class ApiException extends Exception {
        final int status;
        final String errorCode;

        public ApiException(int status, String message, String errorCode) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }

        public ApiException(int status, String message) {
            this(status, message, null);
        }
    }

    public static final class Request {
        public final String method;
        public final Store store;
        public final Headers headers;
        public final JsonObject body;
        private final Map<String, String> pathParams = new HashMap<>();
        private final Map<String, String> query = new HashMap<>();

        Request(String method, Store store, Headers headers, JsonObject body, String rawQuery) {
            this.method = method;
            this.store = store;
            this.headers = headers;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** The user that the x-access-token header belongs to; 401 without a valid token. */
        public Store.User user() throws ApiException {
            Store.User user = store.userForToken(headers.getFirst("x-access-token"));
            if (user == null) throw new ApiException(401, "Unauthorized", "UNAUTHORIZED");
            return user;
        }

        /** A body member as a string, or null when it is missing or JSON null. */
        public String bodyString(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;
        final Predicate<Request> accepts;

        Route(String method, String path, Predicate<Request> accepts, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.accepts = accepts;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(strip(path));
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(strip(path).substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(strip(path).substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** Registers a handler; a leading slash in the pattern is ignored, as in the request path. */
    public void add(String method, String pattern, Handler handler) {
        add(method, pattern, r -> true, handler);
    }

    /**
     * Registers a handler for only the requests it accepts, so that several can share one path
     * (e.g. the GraphQL endpoint, by the fields that a query names); the first that accepts answers.
     */
    public void add(String method, String pattern, Predicate<Request> accepts, Handler handler) {
        routes.add(new Route(method, pattern, accepts, handler));
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (ApiException e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            error.addProperty("errorCode", e.errorCode);
            answer = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            answer = error;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException, ApiException {
        String method = exchange.getRequestMethod();
        String path = strip(exchange.getRequestURI().getRawPath());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(400, "Malformed JSON body");
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Request request = new Request(method, store, exchange.getRequestHeaders(), body,
                    exchange.getRequestURI().getRawQuery());
            for (int i = 0; i < route.names.size(); i++) {
                request.pathParams.put(route.names.get(i), decode(m.group(i + 1)));
            }
            if (!route.accepts.test(request)) continue;
            synchronized (store) {
                return route.handler.handle(request);
            }
        }
        throw pathKnown ? new ApiException(405, "Method not allowed") : new ApiException(404, "Not found: " + path);
    }

    private static String strip(String path) {
        return path.replaceAll("^/+", "");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
