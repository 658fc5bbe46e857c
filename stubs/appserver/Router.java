// Stand-in for the app's company server (not available here): request routing, request parsing
// (query, JSON, form and multipart bodies), token checks and the response envelopes the app reads.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Matches method + path patterns ("/a/{id}/b") and runs the handler under the state lock. */
final class Router implements HttpHandler {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Who may call a route. */
    enum Access {
        /** No token needed; a sent token is ignored. */
        PUBLIC,
        /** A valid token is used when sent; a missing or stale one means anonymous. */
        OPTIONAL,
        /** A valid, unexpired access token is required, otherwise HTTP 401. */
        USER
    }

    interface Handler {
        /** Returns the data of a JDResponse, a {@link Raw} reply, or {@link #STREAMED}. */
        Object handle(Req req) throws Exception;
    }

    /** Marker: the handler wrote the response itself (SSE). */
    static final Object STREAMED = new Object();

    /** A reply written as is: status, content type and body. */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Raw json(int status, Object body) {
            return new Raw(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answered as a JDResponse failure: {code, message, success:false, data}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final int httpStatus;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, 200, null);
        }

        ApiError(int code, String message, int httpStatus, Object data) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
            this.data = data;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Access access;
        final boolean streaming;
        final Handler handler;

        Route(String method, String pattern, Access access, boolean streaming, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.access = access;
            this.streaming = streaming;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), path[i]);
                } else if (!p.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final State state;

    Router(State state) {
        this.state = state;
    }

    void get(String pattern, Access access, Handler h) { add("GET", pattern, access, false, h); }
    void post(String pattern, Access access, Handler h) { add("POST", pattern, access, false, h); }
    void put(String pattern, Access access, Handler h) { add("PUT", pattern, access, false, h); }
    void patch(String pattern, Access access, Handler h) { add("PATCH", pattern, access, false, h); }
    void delete(String pattern, Access access, Handler h) { add("DELETE", pattern, access, false, h); }

    /** The handler runs without the state lock and writes its own response (SSE). */
    void stream(String method, String pattern, Access access, Handler h) { add(method, pattern, access, true, h); }

    void add(String method, String pattern, Access access, boolean streaming, Handler h) {
        routes.add(new Route(method, pattern, access, streaming, h));
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            dispatch(ex);
        } catch (Throwable t) {
            state.log("500 " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + t);
            try {
                write(ex, Raw.json(500, envelope(500, "服务器内部错误: " + t.getMessage(), null)));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String rawPath = rawPath(ex);
        String[] path = split(rawPath);
        for (int i = 0; i < path.length; i++) path[i] = decode(path[i]);

        Route found = null;
        Map<String, String> params = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> m = r.match(path);
            if (m == null) continue;
            pathKnown = true;
            // HEAD is answered as GET, without the body
            if (r.method.equals(method) || (method.equals("HEAD") && r.method.equals("GET"))) {
                found = r;
                params = m;
                break;
            }
        }
        if (found == null) {
            int status = pathKnown ? 405 : 404;
            String msg = pathKnown ? "不支持的请求方法 " + method : "接口不存在 " + rawPath;
            state.log(status + " " + method + " " + rawPath);
            write(ex, Raw.json(status, envelope(status, msg, null)));
            return;
        }

        Req req = new Req(ex, state, params);
        if (found.access != Access.PUBLIC) {
            synchronized (state) {
                State.Session s = state.sessionFor(req.bearer());
                if (s != null) {
                    req.session = s;
                    req.user = state.accounts.get(s.accountId);
                }
            }
            if (found.access == Access.USER && req.user == null) {
                String why = req.bearer() == null ? "请先登录" : "登录已失效，请重新登录";
                state.log("401 " + method + " " + rawPath);
                write(ex, Raw.json(401, envelope(401, why, null)));
                return;
            }
        }

        if (found.streaming) {
            try {
                Object out = found.handler.handle(req);
                if (out != STREAMED) write(ex, toRaw(out));
            } catch (ApiError e) {
                // Streaming clients read a failed call from the error body, so the status is non-2xx.
                int status = e.httpStatus != 200 ? e.httpStatus : (e.code == 40401 ? 404 : 400);
                write(ex, Raw.json(status, envelope(e.code, e.getMessage(), e.data)));
            }
            state.log(method + " " + rawPath + " (stream)");
            return;
        }

        Raw reply;
        synchronized (state) {
            try {
                reply = toRaw(found.handler.handle(req));
            } catch (ApiError e) {
                reply = Raw.json(e.httpStatus, envelope(e.code, e.getMessage(), e.data));
            }
        }
        state.log(reply.status + " " + method + " " + rawPath);
        write(ex, reply);
    }

    /** The path as sent; "//lg/et" (a base URL with a trailing slash + "/lg/et") is kept whole. */
    static String rawPath(HttpExchange ex) {
        java.net.URI u = ex.getRequestURI();
        String p = u.getRawPath() == null ? "" : u.getRawPath();
        if (u.getScheme() == null && u.getRawAuthority() != null) p = "//" + u.getRawAuthority() + p;
        return p;
    }

    private static Raw toRaw(Object out) {
        if (out instanceof Raw) return (Raw) out;
        return Raw.json(200, envelope(200, "success", out));
    }

    /** The JDResponse envelope: code 200 and success true mean success. */
    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("success", code == 200);
        m.put("message", message);
        m.put("msg", message);
        m.put("data", data);
        return m;
    }

    static void write(HttpExchange ex, Raw raw) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", raw.contentType);
        for (Map.Entry<String, String> e : raw.headers.entrySet()) h.set(e.getKey(), e.getValue());
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        // a HEAD answer names the length its GET would send
        if (head && raw.body.length > 0) h.set("Content-Length", String.valueOf(raw.body.length));
        ex.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        if (!head && raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** One uploaded part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A parsed request: path params, query, body (JSON, form or multipart) and the caller. */
    static final class Req {
        final HttpExchange ex;
        final State state;
        final String method;
        final String path;
        final Map<String, String> pathParams;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final byte[] body;
        JsonElement json;
        State.Account user;
        State.Session session;

        Req(HttpExchange ex, State state, Map<String, String> pathParams) throws IOException {
            this.ex = ex;
            this.state = state;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = rawPath(ex);
            this.pathParams = pathParams;
            parsePairs(ex.getRequestURI().getRawQuery(), query);
            this.body = readBody(ex);
            String ct = header("Content-Type");
            String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
            if (body.length > 0) {
                if (lct.startsWith("multipart/")) {
                    parseMultipart(ct);
                } else if (lct.startsWith("application/x-www-form-urlencoded")) {
                    parsePairs(new String(body, StandardCharsets.UTF_8), form);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{") || text.startsWith("[")) {
                        try {
                            json = JsonParser.parseString(text);
                        } catch (RuntimeException e) {
                            throw new ApiError(40001, "请求体不是合法的 JSON");
                        }
                    } else if (text.contains("=")) {
                        parsePairs(text, form);
                    }
                }
            }
        }

        private static byte[] readBody(HttpExchange ex) throws IOException {
            InputStream in = ex.getRequestBody();
            String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
            if (enc != null && enc.toLowerCase(Locale.ROOT).contains("gzip")) in = new GZIPInputStream(in);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    k = URLDecoder.decode(k, StandardCharsets.UTF_8);
                    v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                    // keep the raw text
                }
                into.putIfAbsent(k, v);
            }
        }

        private void parseMultipart(String ct) {
            String boundary = null;
            for (String p : ct.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) throw new ApiError(40001, "multipart 缺少 boundary");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, delim, headerEnd + 4);
                if (next < 0) break;
                int dataEnd = next - 2; // CRLF before the next delimiter
                Part part = new Part();
                part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                for (String line : headers.split("\r\n")) {
                    String l = line.toLowerCase(Locale.ROOT);
                    if (l.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                if (part.name != null) {
                    parts.put(part.name, part);
                    if (part.filename == null) form.putIfAbsent(part.name, part.text());
                }
                pos = next;
            }
        }

        private static String attr(String line, String name) {
            String key = name + "=\"";
            int i = -1;
            int from = 0;
            while ((i = line.indexOf(key, from)) >= 0) {
                // "name=" must not be the tail of "filename="
                if (i == 0 || line.charAt(i - 1) == ' ' || line.charAt(i - 1) == ';') break;
                from = i + 1;
            }
            if (i < 0) return null;
            int s = i + key.length();
            int e = line.indexOf('"', s);
            return e < 0 ? null : line.substring(s, e);
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The access token: "Authorization: Bearer x", "Authorization: x", a token header or query. */
        String bearer() {
            String a = header("Authorization");
            if (a != null && !a.isBlank()) {
                a = a.trim();
                if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
                if (!a.isEmpty()) return a;
            }
            for (String h : new String[]{"token", "access_token", "X-Access-Token"}) {
                String v = header(h);
                if (v != null && !v.isBlank()) return v.trim();
            }
            String q = query.get("access_token");
            return q == null || q.isBlank() ? null : q;
        }

        /** http://host:port of this server as the client reached it. */
        String baseUrl() {
            String host = header("Host");
            if (host == null || host.isBlank()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            return "http://" + host;
        }

        JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A value by name from the path, the JSON body, the form body or the query, in that order. */
        JsonElement el(String name) {
            if (pathParams.containsKey(name)) return new JsonPrimitive(pathParams.get(name));
            JsonObject o = obj();
            if (o.has(name)) return o.get(name);
            if (form.containsKey(name)) return new JsonPrimitive(form.get(name));
            if (query.containsKey(name)) return new JsonPrimitive(query.get(name));
            return JsonNull.INSTANCE;
        }

        String str(String name) {
            JsonElement e = el(name);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) {
                JsonPrimitive p = e.getAsJsonPrimitive();
                if (p.isNumber()) {
                    double d = p.getAsDouble();
                    if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
                }
                return p.getAsString();
            }
            return e.toString();
        }

        String str(String name, String def) {
            String s = str(name);
            return s == null ? def : s;
        }

        /** A required, non-blank value; otherwise error 40001. */
        String need(String name) {
            String s = str(name);
            if (s == null || s.isBlank()) throw new ApiError(40001, "缺少参数 " + name);
            return s.trim();
        }

        int num(String name, int def) {
            String s = str(name);
            if (s == null || s.isBlank()) return def;
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(40001, "参数 " + name + " 不是数字");
            }
        }

        boolean bool(String name, boolean def) {
            String s = str(name);
            if (s == null || s.isBlank()) return def;
            return s.equalsIgnoreCase("true") || s.equals("1");
        }

        JsonArray arr(String name) {
            JsonElement e = el(name);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            JsonArray a = new JsonArray();
            if (e != null && e.isJsonPrimitive()) {
                for (String s : e.getAsString().split(",")) if (!s.isBlank()) a.add(s.trim());
            }
            return a;
        }

        JsonObject objOf(String name) {
            JsonElement e = el(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        State.Account me() {
            if (user == null) throw new ApiError(401, "请先登录", 401, null);
            return user;
        }
    }
}
