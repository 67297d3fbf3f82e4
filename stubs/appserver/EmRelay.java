// Stand-in for the chat SDK's (com.hyphenate) own server, as the transport of the SDK stand-in (part of
// appserver.AppServer): em/login.php checks an account's user id and password, em/send.php queues one message
// (an opaque JSON object) for its addressee, em/poll.php hands a user's queued messages over and clears them.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmRelay {
    private final AppServer server;
    /** Queued messages per addressee (chat user name = user id as text). */
    final Map<String, List<JsonObject>> queues = new HashMap<String, List<JsonObject>>();

    EmRelay(AppServer s) {
        server = s;
        s.route(AppServer.API, "em/login.php", this::login);
        s.route(AppServer.API, "em/send.php", this::send);
        s.route(AppServer.API, "em/poll.php", this::poll);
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

    /** How many messages wait for a user (for tests). */
    public int queued(String user) {
        List<JsonObject> q = queues.get(user);
        return q == null ? 0 : q.size();
    }
}
