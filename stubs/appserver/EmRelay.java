// Stand-in for the chat SDK's (com.hyphenate) own server, as the transport of the SDK stand-in (part of
// appserver.AppServer): em/login.php checks an account's user id and password, em/send.php queues one message
// (an opaque JSON object) for its addressee, em/poll.php hands a user's queued messages over and clears them;
// em/file.php keeps the bytes of a media file (the request body) and answers the url that serves them back
// (GET em/files/<id>; a "share-secret" header, when sent, must be the secret file.php answered).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EmRelay {
    private final AppServer server;
    /** Queued messages per addressee (chat user name = user id as text). */
    final Map<String, List<JsonObject>> queues = new HashMap<String, List<JsonObject>>();
    /** Uploaded media files by id, and the secret of each. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> secrets = new HashMap<String, String>();
    private int nextFileId = 1;

    EmRelay(AppServer s) {
        server = s;
        s.route(AppServer.API, "em/login.php", this::login);
        s.route(AppServer.API, "em/send.php", this::send);
        s.route(AppServer.API, "em/poll.php", this::poll);
        s.routeRaw(AppServer.API, "em/file.php", this::upload);
        s.routeRaw(AppServer.API, "em/files/", this::file);
    }

    /** POST em/login.php username (user id), password (the account's password). */
    Object login(Request r) throws ApiError {
        String username = r.required("username").trim();
        Account a = null;
        try {
            a = server.accounts.byId(Long.parseLong(username));
        } catch (NumberFormatException ignored) {
            a = null;
        }
        if (a == null) throw new ApiError(AppServer.CODE_NO_ACCOUNT, "用户不存在");
        if (a.password == null || !a.password.equals(r.param("password"))) throw new ApiError(AppServer.CODE_FAIL, "密码错误");
        if (a.blocked) throw new ApiError(AppServer.CODE_BLOCKED, "账号已被封禁");
        JsonObject data = new JsonObject();
        data.addProperty("username", username);
        return data;
    }

    /**
     * POST em/send.php: the message as JSON in form field "msg", or the raw JSON body. The addressee is the
     * parameter "to" if sent, otherwise the message's own "to" field.
     */
    Object send(Request r) throws ApiError {
        String text = r.param("msg");
        if (text == null) text = r.bodyText().trim();
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) throw new ApiError(AppServer.CODE_FAIL, "消息格式错误");
        JsonObject msg = parsed.getAsJsonObject();
        String to = r.param("to");
        if (to == null || to.trim().isEmpty()) {
            JsonElement t = msg.get("to");
            to = t != null && t.isJsonPrimitive() ? t.getAsString() : null;
        }
        if (to == null || to.trim().isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "缺少收信人");
        to = to.trim();
        List<JsonObject> q = queues.get(to);
        if (q == null) {
            q = new ArrayList<JsonObject>();
            queues.put(to, q);
        }
        q.add(msg);
        JsonObject data = new JsonObject();
        data.add("to", new JsonPrimitive(to));
        data.addProperty("queued", q.size());
        return data;
    }

    /** GET em/poll.php user=<id>: that user's queued messages, oldest first; the queue is emptied. */
    Object poll(Request r) throws ApiError {
        String user = r.required("user").trim();
        List<JsonObject> q = queues.remove(user);
        JsonArray out = new JsonArray();
        if (q != null) {
            for (JsonObject m : q) out.add(m);
        }
        return out;
    }

    /** POST em/file.php: the body is one media file; answers {"code":1,"data":"<url>","secret":"<secret>"}. */
    private void upload(HttpExchange ex, Request r) throws IOException {
        if (!r.method.equals("POST") || r.body.length == 0) {
            AppServer.send(ex, 200, "application/json; charset=utf-8", "{\"code\":" + AppServer.CODE_FAIL + ",\"msg\":\"文件为空\",\"data\":null}");
            return;
        }
        String url = putFile(r.body);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", AppServer.CODE_OK);
        answer.addProperty("msg", "");
        answer.addProperty("data", url);
        answer.addProperty("secret", secretOf(url));
        AppServer.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    /** GET em/files/<id>: the file's bytes; 404 for an unknown id, 403 for a wrong share-secret. */
    private void file(HttpExchange ex, Request r) throws IOException {
        String id = r.path.substring("em/files/".length());
        byte[] bytes;
        String secret;
        synchronized (this) {
            bytes = files.get(id);
            secret = secrets.get(id);
        }
        String given = ex.getRequestHeaders().getFirst("share-secret");
        if (bytes == null || !r.method.equals("GET")) {
            AppServer.send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + r.path);
        } else if (given != null && !given.equals(secret)) {
            AppServer.send(ex, 403, "text/plain; charset=utf-8", "403 Forbidden: " + r.path);
        } else {
            AppServer.send(ex, 200, "application/octet-stream", bytes);
        }
    }

    private static String fileUrl(String id) {
        return "http://" + AppServer.API + "/em/files/" + id;
    }

    /** Keeps a media file as file.php does (tests use it for the other side's files); returns its url. */
    public synchronized String putFile(byte[] bytes) {
        String id = String.valueOf(nextFileId++);
        files.put(id, bytes.clone());
        secrets.put(id, UUID.randomUUID().toString().replace("-", ""));
        return fileUrl(id);
    }

    /** The share secret of an url file.php answered, or null. */
    public synchronized String secretOf(String url) {
        String prefix = fileUrl("");
        return url != null && url.startsWith(prefix) ? secrets.get(url.substring(prefix.length())) : null;
    }

    /** The bytes served at an url file.php answered (for tests), or null. */
    public synchronized byte[] file(String url) {
        String prefix = fileUrl("");
        return url != null && url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
    }

    /** Test-only: queues a message as if the account from had sent it to to (the wire form of the chat SDK stand-in). */
    public String sendAs(long from, long to, String type, JsonObject body, JsonObject attributes) {
        JsonObject msg = new JsonObject();
        String msgId = UUID.randomUUID().toString().replace("-", "");
        msg.addProperty("msgId", msgId);
        msg.addProperty("from", String.valueOf(from));
        msg.addProperty("to", String.valueOf(to));
        msg.addProperty("time", System.currentTimeMillis());
        msg.addProperty("type", type);
        msg.add("body", body == null ? new JsonObject() : body);
        msg.add("attributes", attributes == null ? new JsonObject() : attributes);
        synchronized (server) {
            List<JsonObject> q = queues.get(String.valueOf(to));
            if (q == null) {
                q = new ArrayList<JsonObject>();
                queues.put(String.valueOf(to), q);
            }
            q.add(msg);
        }
        return msgId;
    }

    /** Test-only: takes the messages queued for a user (as its poll would), oldest first. */
    public List<JsonObject> take(long user) {
        synchronized (server) {
            List<JsonObject> q = queues.remove(String.valueOf(user));
            return q == null ? new ArrayList<JsonObject>() : q;
        }
    }

    /** How many messages wait for a user (for tests). */
    public int queued(String user) {
        List<JsonObject> q = queues.get(user);
        return q == null ? 0 : q.size();
    }
}
