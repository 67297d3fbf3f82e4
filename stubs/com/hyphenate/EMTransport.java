// Stand-in transport for the Hyphenate (Easemob) chat SDK (the SDK is not served by the registry): the one
// class that carries chat login and messages over HTTP to the app's server stand-in, with
// java.net.HttpURLConnection and the platform's org.json.
//
// Contract with the server (four endpoints under http://api.service.example/em/):
//
// 1. POST /em/login.php     Content-Type: application/x-www-form-urlencoded; charset=UTF-8
//      username=<user id>&password=<password>
//    Reply: {"code":1,"msg":""} = login accepted; any other code = refused ("msg" says why).
//
// 2. POST /em/send.php      Content-Type: application/json; charset=UTF-8
//      body: one message, in the form below, from the logged-in user.
//    Reply: {"code":1,"msg":""} = taken for the addressee; any other code = refused ("msg" says why).
//
// 3. GET  /em/poll.php?user=<user id>   (the id URL-encoded)
//    Reply: {"code":1,"msg":"","data":[message, ...]}: the messages addressed to <user id> that the server
//    has not handed out before, oldest first (each message is handed out once). The client asks every
//    second while <user id> is logged in; a reply with another code brings no messages.
//
// A message, as sent and as received:
//   {"msgId":"<unique id>", "from":"<sender id>", "to":"<addressee id>", "time":<ms since 1970>,
//    "type":"txt" | "image" | "video" | "voice" | "cmd",
//    "body":{...fields of its type...},
//    "attributes":{"<key>": <string | number | boolean | object>, ...}}
//   body fields by type (strings are "" when unset, numbers 0):
//    txt:   "message"
//    image: "localUrl", "remoteUrl", "thumbnailUrl", "secret"
//    video: "localUrl", "remoteUrl", "thumbnailUrl", "localThumb", "secret", "duration" (s)
//    voice: "localUrl", "remoteUrl", "secret", "length" (s)
//    cmd:   "action"
//   Media files are not carried in the message: the sender uploads each one first (file.php) and the message
//   carries the url and secret it got; local paths travel as the sender gave them.
//
// 4. POST /em/file.php      Content-Type: application/octet-stream
//      body: the bytes of one media file, sent before the message that carries it.
//    Reply: {"code":1,"msg":"","data":"<url>","secret":"<share secret>"}: a plain GET on <url> (with the
//    secret in a "share-secret" header or none at all) answers the same bytes; any other code = refused.
//
// Any HTTP status other than 200, or a reply that is not a JSON object, counts as a failure.
package com.hyphenate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class EMTransport {
    public static final String BASE_URL = "http://api.service.example/em/";
    public static final long POLL_INTERVAL_MS = 1000;

    /** Gets what each poll brings; called on the poll thread. */
    public interface Sink {
        void onMessages(String user, JSONArray messages);

        void onPollFailed(String user, Exception e);
    }

    private static int pollGeneration = 0;

    private EMTransport() {
    }

    public static JSONObject login(String user, String password) throws IOException, JSONException {
        String form = "username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        return request("POST", BASE_URL + "login.php", "application/x-www-form-urlencoded; charset=UTF-8", form.getBytes("UTF-8"));
    }

    public static JSONObject send(JSONObject message) throws IOException, JSONException {
        return request("POST", BASE_URL + "send.php", "application/json; charset=UTF-8", message.toString().getBytes("UTF-8"));
    }

    /** Uploads one media file's bytes (file.php); the reply's "data" is the url it is served at. */
    public static JSONObject upload(byte[] bytes) throws IOException, JSONException {
        return request("POST", BASE_URL + "file.php", "application/octet-stream", bytes);
    }

    public static JSONObject poll(String user) throws IOException, JSONException {
        return request("GET", BASE_URL + "poll.php?user=" + URLEncoder.encode(user, "UTF-8"), null, null);
    }

    /** Starts polling for user every second (ends any earlier poll loop). */
    public static synchronized void startPolling(final String user, final Sink sink) {
        final int generation = ++pollGeneration;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCurrent(generation)) {
                    try {
                        JSONObject reply = poll(user);
                        JSONArray data = reply.optInt("code", 0) == 1 ? reply.optJSONArray("data") : null;
                        if (isCurrent(generation)) {
                            sink.onMessages(user, data == null ? new JSONArray() : data);
                        }
                    } catch (Exception e) {
                        if (isCurrent(generation)) {
                            sink.onPollFailed(user, e);
                        }
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "em-poll-" + user);
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stopPolling() {
        pollGeneration++;
    }

    private static synchronized boolean isCurrent(int generation) {
        return generation == pollGeneration;
    }

    private static JSONObject request(String method, String url, String contentType, byte[] bytes) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "application/json");
            if (bytes != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
