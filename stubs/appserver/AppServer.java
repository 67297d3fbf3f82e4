// Stand-in for the app's own server (HttpManger.BASE_URL http://api.service.example/ and BASE_URL_UPLOAD
// http://upload.service.example/, which cannot be had): a small working replacement on the JDK's
// com.sun.net.httpserver with in-memory state. The app keeps its URLs; pointAppHere() sets the JVM's proxy
// settings, so the requests arrive proxy-style (absolute URI, Host header) and are routed on host + path.
// Answers are the app's envelope {"code":1,"msg":"","data":...} (code 1 = success, another code with a msg
// otherwise); unknown paths and other hosts answer HTTP 404. Each area (Accounts, Config, EmRelay, ...) keeps
// its own state and registers one handler per endpoint through route().
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AppServer {
    /** Host of HttpManger.BASE_URL. */
    public static final String API = "api.service.example";
    /** Host of HttpManger.BASE_URL_UPLOAD. */
    public static final String UPLOAD = "upload.service.example";

    public static final int CODE_OK = 1;
    /** A plain refusal; the msg says why and the app shows it. */
    public static final int CODE_FAIL = 2;
    /** ServerErrorCode.ERROR_CODE_TOKEN: no login, or the token is not the user's. */
    public static final int CODE_TOKEN = 211;
    /** ServerErrorCode.ERROR_CODE_BLOCKED. */
    public static final int CODE_BLOCKED = 205;
    /** ServerErrorCode.ERROR_CODE_NOT_ACCOUNT. */
    public static final int CODE_NO_ACCOUNT = 206;

    /** An endpoint answered in the envelope: the returned object becomes "data" (null allowed). */
    public interface Handler {
        Object handle(Request r) throws ApiError;
    }

    /** An endpoint that writes its own answer (files and the like); the exchange is closed afterwards. */
    public interface RawHandler {
        void handle(HttpExchange ex, Request r) throws IOException;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public final Accounts accounts;
    public final Config config;
    public final EmRelay em;
    public final Auth auth;
    public final Downloads downloads;
    public final Files files;
    public final Chats chats;
    public final Shows shows;
    public final Users users;
    public final VideoChats videoChats;
    public final Mine mine;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, RawHandler> rawRoutes = new LinkedHashMap<String, RawHandler>();
    private boolean pointed;
    private String oldProxyHost;
    private String oldProxyPort;

    /** Starts a server on a free port of 127.0.0.1. */
    public static AppServer start() {
        return start(0);
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("app server could not start: " + e, e);
        }
    }

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "appserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        accounts = new Accounts(this);
        config = new Config(this);
        em = new EmRelay(this);
        auth = new Auth(this);
        downloads = new Downloads(this);
        files = new Files(this);
        chats = new Chats(this);
        shows = new Shows(this);
        users = new Users(this);
        videoChats = new VideoChats(this);
        mine = new Mine(this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sends the JVM's plain-HTTP traffic (OkHttp, HttpURLConnection) through this server. */
    public synchronized void pointAppHere() {
        if (!pointed) {
            oldProxyHost = System.getProperty("http.proxyHost");
            oldProxyPort = System.getProperty("http.proxyPort");
            pointed = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Stops the server and gives the proxy settings back as they were before pointAppHere(). */
    public synchronized void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (pointed) {
            restore("http.proxyHost", oldProxyHost);
            restore("http.proxyPort", oldProxyPort);
            pointed = false;
        }
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /** Registers the handler of one endpoint, e.g. route(API, "user/appconfig.php", this::appConfig). */
    public synchronized void route(String host, String path, Handler handler) {
        String key = host + " " + path;
        if (routes.containsKey(key)) throw new IllegalStateException("endpoint registered twice: " + key);
        routes.put(key, handler);
    }

    /** Registers a handler for every path of host that starts with pathPrefix ("" = the whole host). */
    public synchronized void routeRaw(String host, String pathPrefix, RawHandler handler) {
        rawRoutes.put(host + " " + pathPrefix, handler);
    }

    private void serve(HttpExchange ex) {
        try {
            Request r = new Request(this, ex);
            String host = r.host;
            // A request sent straight to this port (not through the proxy) counts as one to the api host.
            if (host.equals("127.0.0.1") || host.equals("localhost")) host = API;
            Handler h;
            RawHandler raw = null;
            synchronized (this) {
                h = routes.get(host + " " + r.path);
                if (h == null) {
                    for (Map.Entry<String, RawHandler> e : rawRoutes.entrySet()) {
                        if ((host + " " + r.path).startsWith(e.getKey())) {
                            raw = e.getValue();
                            break;
                        }
                    }
                }
            }
            if (h != null) {
                send(ex, 200, "application/json; charset=utf-8", answer(h, r));
            } else if (raw != null) {
                raw.handle(ex, r);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + r.host + "/" + r.path);
            }
        } catch (Throwable t) {
            System.err.println("appserver: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed");
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", "500 " + t);
            } catch (Throwable ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
        }
    }

    /** Runs a handler under the server's lock and wraps its result in the envelope. */
    private String answer(Handler h, Request r) {
        JsonObject env = new JsonObject();
        synchronized (this) {
            try {
                Object data = h.handle(r);
                env.addProperty("code", CODE_OK);
                env.addProperty("msg", "");
                env.add("data", gson.toJsonTree(data));
            } catch (ApiError e) {
                env.addProperty("code", e.code);
                env.addProperty("msg", e.getMessage() == null ? "" : e.getMessage());
                env.add("data", com.google.gson.JsonNull.INSTANCE);
            }
        }
        return gson.toJson(env);
    }

    /** Writes a whole answer. */
    public static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        send(ex, status, contentType, text.getBytes(UTF8));
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.flush();
        }
    }

    // ---- seeding and reading for tests and the start command ----

    /** A new account with a complete profile (gender "male"/"female"); returns its user id. */
    public synchronized long addUser(String mobile, String password, String nickname, String gender, String imageUrl) {
        return accounts.add(mobile, password, nickname, gender, imageUrl).id;
    }

    /** The account itself (public fields), or null. */
    public synchronized Account account(long userId) {
        return accounts.byId(userId);
    }

    /** The token the account's current session has (null before any login). */
    public synchronized String tokenOf(long userId) {
        Account a = accounts.byId(userId);
        return a == null ? null : a.token;
    }

    /** Adds diamonds to an account's balance; a new account has none. */
    public synchronized void giveBalance(long userId, int diamonds) {
        Account a = accounts.byId(userId);
        if (a == null) throw new IllegalArgumentException("no account " + userId);
        a.diamond += diamonds;
    }

    /** The code the server last "sent" to this mobile and not yet used, or null. */
    public synchronized String smsCodeFor(String mobile) {
        return accounts.smsCodeFor(mobile);
    }

    /** Gags an account for the given seconds (0 lifts it). */
    public synchronized void gagUser(long userId, long seconds) {
        Account a = accounts.byId(userId);
        if (a == null) throw new IllegalArgumentException("no account " + userId);
        a.gagUntil = seconds <= 0 ? 0 : Accounts.now() + seconds;
    }

    /** The version user/updata.php answers (the app's own is 511, so nothing newer by default). */
    public synchronized void setLatestAppVersion(int appVersion, boolean forceUpdate, String title, String content, String url) {
        config.setLatest(appVersion, forceUpdate, title, content, url);
    }
}
