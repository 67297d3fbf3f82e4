// Stand-in for the app's own server (part of appserver.AppServer): one request as the handlers see it, with the
// host and path it was sent to (proxy-style absolute URI or Host header) and its parameters, the URL query and a
// form body (application/x-www-form-urlencoded) merged and decoded. The public parameters that CommentInterceptor
// adds (ver, src, device_token, uchannel, device_info, uptime, token, user_id, sign) arrive here like any other.
package appserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public final String method;
    /** Lower-case host name without port, e.g. "api.service.example". */
    public final String host;
    /** Path without the leading '/', e.g. "user/appconfig.php". */
    public final String path;
    /** Query and form parameters, decoded; the first value of a name wins. */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final byte[] body;
    public final String contentType;
    final AppServer server;

    Request(AppServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod().toUpperCase();
        URI uri = ex.getRequestURI();
        String h = uri.getHost();
        if (h == null) {
            h = ex.getRequestHeaders().getFirst("Host");
            if (h == null) h = "";
            int colon = h.lastIndexOf(':');
            if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
        }
        this.host = h.toLowerCase();
        String p = uri.getPath() == null ? "" : uri.getPath();
        while (p.startsWith("/")) p = p.substring(1);
        this.path = p;
        this.body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct.toLowerCase();
        parseInto(params, uri.getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseInto(params, new String(body, UTF8));
        }
    }

    /** The value of a parameter, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** A parameter that must be present and not empty. */
    public String required(String name) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "缺少参数 " + name);
        return v;
    }

    public int intParam(String name, int def) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(AppServer.CODE_FAIL, "参数错误 " + name);
        }
    }

    public long longParam(String name, long def) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(AppServer.CODE_FAIL, "参数错误 " + name);
        }
    }

    /** The body as UTF-8 text. */
    public String bodyText() {
        return new String(body, UTF8);
    }

    /**
     * The logged-in caller: the account whose token is the request's token and whose id is its user_id.
     * Otherwise the app's token error (211).
     */
    public Account login() throws ApiError {
        return server.accounts.caller(this);
    }

    private static void parseInto(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!into.containsKey(k)) into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
