// Stand-in for the app's own server (part of appserver.AppServer): the Baidu BOS object store at bj.bcebos.com that
// BosUploader puts media into. PUT /v1/<bucket>/<key> keeps the object; GET on the same path serves it back
// (with an image-processing suffix after "@", the original).
package appserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Files {
    /** BosUploader's endpoint host. */
    public static final String BOS = "bj.bcebos.com";

    private final Map<String, byte[]> objects = new HashMap<String, byte[]>();

    Files(AppServer s) {
        s.routeRaw(BOS, "", this::object);
    }

    /** The stored object at that path (e.g. "v1/files/image/1.jpg"), or null. */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    private void object(HttpExchange ex, Request r) throws IOException {
        byte[] stored;
        synchronized (this) {
            if (r.method.equals("PUT")) objects.put(r.path, r.body);
            stored = objects.get(r.path);
            // An image-processing suffix ("...jpg@s_0,h_180,q_50") is served the original object.
            if (stored == null && r.path.contains("@")) stored = objects.get(r.path.substring(0, r.path.indexOf('@')));
        }
        if (stored == null) {
            AppServer.send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + r.path);
        } else {
            ex.getResponseHeaders().set("ETag", md5(stored));
            AppServer.send(ex, 200, "application/octet-stream", r.method.equals("PUT") ? new byte[0] : stored);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
