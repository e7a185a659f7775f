/*
 * Part of the working replacement for the app's two backends (see StubServer): one parsed request, with the
 * query-string and form-urlencoded fields (repeated keys such as goods_arr[] collected in order) and the headers.
 */
package stub.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String method;
    public final String path;
    public final Map<String, List<String>> params;
    public final Headers headers;
    /** The raw body (kept for multipart uploads). */
    public final byte[] body;

    private Request(String method, String path, Map<String, List<String>> params, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    /** The first value of a field, or null when absent. */
    public String param(String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The first value of a field, or def when absent. */
    public String param(String key, String def) {
        String v = param(key);
        return v == null ? def : v;
    }

    /** All values of a repeated field, e.g. params("goods_arr[]"). */
    public List<String> params(String key) {
        List<String> v = params.get(key);
        return v == null ? Collections.emptyList() : v;
    }

    /** A header (case-insensitive), or null when absent. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    static Request parse(HttpExchange ex) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        addForm(params, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            addForm(params, new String(body, StandardCharsets.UTF_8));
        }
        return new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, ex.getRequestHeaders(), body);
    }

    private static void addForm(Map<String, List<String>> params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }
}
