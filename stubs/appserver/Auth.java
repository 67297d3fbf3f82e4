// Stand-in for the app's own server (part of appserver.AppServer): certification. Keeps, per account, the state of
// its three certifications (video = level 2, quality = level 4, star = level 5; 0 not applied, 1 under review,
// 2 passed, 3 refused), the applications sent, and a pending replacement of the certification video. Endpoints:
// 171015/auth_status.php (AuthStatusInfo), user/uploadAuth2_new.php (sendAuthInfo), 171015/cover_video.php
// (action=status | update), 171015/profession.php, and the demo video that AppConfig.auth_video_demo names (from the
// start a placeholder clip, as the real server's config names one; a test may set another).
// The rules are the ones RenzhengActivity applies before it opens a form: a video application only when none was
// made; quality and star need the video certification (level 2 or more), never both under review at once, a star
// user (level 5) cannot apply for quality, and a passed quality or star can be applied for again. A review is
// decided by a test-only call (decide); passing sets the account's level in Mine's profile, and a passed
// certification video becomes the first video of the account's album; a replacement video stays under review.
// Form fields are read under the names ApiService declares.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.aliyun.demo.recorder.StandInCamera;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Auth {
    /** Certification kinds, as sendAuthInfo's level sends them. */
    public static final int VIDEO = 2;
    public static final int QUALITY = 4;
    public static final int STAR = 5;

    /** Review states, as auth_status answers them. */
    public static final int NONE = 0;
    public static final int REVIEW = 1;
    public static final int PASSED = 2;
    public static final int REFUSED = 3;

    /** Where the demo videos are served (AppConfig.auth_video_demo points here). */
    public static final String DEMO_PATH = "auth/demo/";
    /** The demo video served from the start. */
    public static final String DEFAULT_DEMO = "demo.avi";
    private static byte[] placeholderClip;

    /** One application as it was sent. */
    public static class Submission {
        public final String fileUrl;
        public final String videoThumb;
        public final int duration;

        Submission(String fileUrl, String videoThumb, int duration) {
            this.fileUrl = fileUrl;
            this.videoThumb = videoThumb;
            this.duration = duration;
        }
    }

    /** The certifications of one account. */
    static class State {
        final Map<Integer, Integer> status = new HashMap<Integer, Integer>();
        final Map<Integer, Submission> applied = new HashMap<Integer, Submission>();
        /** A replacement of the certification video waiting for review, or null. */
        Submission videoUpdate;

        int status(int level) {
            Integer s = status.get(level);
            return s == null ? NONE : s;
        }
    }

    private final AppServer server;
    private final Map<Long, State> states = new HashMap<Long, State>();
    private final Map<String, byte[]> demoVideos = new HashMap<String, byte[]>();

    Auth(AppServer s) {
        server = s;
        s.route(AppServer.API, "171015/auth_status.php", this::authStatus);
        s.route(AppServer.API, "user/uploadAuth2_new.php", this::sendAuthInfo);
        s.route(AppServer.API, "171015/cover_video.php", this::coverVideo);
        s.route(AppServer.API, "171015/profession.php", this::professions);
        s.routeRaw(AppServer.API, DEMO_PATH, this::demoVideo);
        setDemoVideo(DEFAULT_DEMO, placeholderClip());
    }

    // ---- for tests (each takes the server's lock) ----

    /** The review state of one certification (VIDEO, QUALITY or STAR) of an account. */
    public int status(long userId, int level) {
        synchronized (server) {
            return state(userId).status(level);
        }
    }

    /** The last application of that kind, or null. */
    public Submission submission(long userId, int level) {
        synchronized (server) {
            return state(userId).applied.get(level);
        }
    }

    /**
     * Seeds an account as already certified: the video certification passed, and for QUALITY or STAR that one too;
     * the account's level becomes the given one.
     */
    public void grant(long userId, int level) {
        synchronized (server) {
            checkLevel(level);
            State st = state(userId);
            st.status.put(VIDEO, PASSED);
            if (level != VIDEO) st.status.put(level, PASSED);
            server.mine.profile(userId).level = level;
        }
    }

    /** Decides the application under review: approve passes it and raises the level, otherwise it is refused. */
    public void decide(long userId, int level, boolean approve) {
        synchronized (server) {
            checkLevel(level);
            State st = state(userId);
            if (st.status(level) != REVIEW) throw new IllegalStateException("no application under review: " + level);
            if (!approve) {
                st.status.put(level, REFUSED);
                return;
            }
            st.status.put(level, PASSED);
            Mine.Profile p = server.mine.profile(userId);
            if (level == VIDEO) {
                p.level = Math.max(p.level, VIDEO);
                Submission sub = st.applied.get(VIDEO);
                server.mine.addAlbumVideo(userId, sub.fileUrl, sub.videoThumb);
            } else {
                p.level = level;
            }
        }
    }

    /** Serves a demo video under DEMO_PATH + name and names it in AppConfig.auth_video_demo; returns its URL. */
    public String setDemoVideo(String name, byte[] video) {
        synchronized (server) {
            demoVideos.put(name, video.clone());
            String url = "http://" + AppServer.API + "/" + DEMO_PATH + name;
            server.config.appConfig.auth_video_demo = url;
            return url;
        }
    }

    // ---- endpoints ----

    /** GET 171015/auth_status.php: AuthStatusInfo {video, vocation, fine, god, level} of the caller. */
    Object authStatus(Request r) throws ApiError {
        Account a = r.login();
        State st = state(a.id);
        JsonObject o = new JsonObject();
        o.addProperty("video", st.status(VIDEO));
        o.addProperty("vocation", 0);
        o.addProperty("fine", st.status(QUALITY));
        o.addProperty("god", st.status(STAR));
        o.addProperty("level", server.mine.profile(a.id).level);
        return o;
    }

    /** POST user/uploadAuth2_new.php level, title, file_url, duration, video_thumb: an application goes to review. */
    Object sendAuthInfo(Request r) throws ApiError {
        Account a = r.login();
        int level = r.intParam("level", 0);
        if (level != VIDEO && level != QUALITY && level != STAR) throw new ApiError(AppServer.CODE_FAIL, "未知认证类型");
        String fileUrl = r.required("file_url").trim();
        String thumb = r.required("video_thumb").trim();
        int duration = r.intParam("duration", 0);
        State st = state(a.id);
        int userLevel = server.mine.profile(a.id).level;
        int status = st.status(level);
        if (level == QUALITY) {
            if (st.status(STAR) == REVIEW) throw new ApiError(AppServer.CODE_FAIL, "您正在申请星颜认证,不能申请优选认证");
            if (userLevel < VIDEO) throw new ApiError(AppServer.CODE_FAIL, "必须通过视频认证,才能申请优选认证");
            if (userLevel == STAR) throw new ApiError(AppServer.CODE_FAIL, "星颜用户不能升级优选");
        } else if (level == STAR) {
            if (userLevel < VIDEO) throw new ApiError(AppServer.CODE_FAIL, "必须通过视频认证,才能申请星颜认证");
            if (st.status(QUALITY) == REVIEW) throw new ApiError(AppServer.CODE_FAIL, "您正在申请优选认证,不能申请星颜认证");
        }
        if (status == REVIEW) throw new ApiError(AppServer.CODE_FAIL, "正在审核中...");
        if (status == PASSED && level == VIDEO) throw new ApiError(AppServer.CODE_FAIL, "你已经通过认证了");
        if (status == REFUSED) throw new ApiError(AppServer.CODE_FAIL, "你不能发起认证");
        st.applied.put(level, new Submission(fileUrl, thumb, duration));
        st.status.put(level, REVIEW);
        return null;
    }

    /**
     * POST 171015/cover_video.php action=status: "1" while a video review (the certification or a replacement) is
     * pending, "0" otherwise. action=update, file_url, duration, local, video_thumb: a replacement of the passed
     * certification video goes to review; data "1".
     */
    Object coverVideo(Request r) throws ApiError {
        Account a = r.login();
        State st = state(a.id);
        String action = r.param("action", "");
        if (action.equals("status")) {
            return st.status(VIDEO) == REVIEW || st.videoUpdate != null ? "1" : "0";
        }
        if (!action.equals("update")) throw new ApiError(AppServer.CODE_FAIL, "未知操作");
        if (st.status(VIDEO) != PASSED) throw new ApiError(AppServer.CODE_FAIL, "你还没有通过视频认证");
        if (st.videoUpdate != null) throw new ApiError(AppServer.CODE_FAIL, "正在审核中...");
        String fileUrl = r.required("file_url").trim();
        String thumb = r.required("video_thumb").trim();
        st.videoUpdate = new Submission(fileUrl, thumb, r.intParam("duration", 0));
        return "1";
    }

    /** GET 171015/profession.php: the professions one may choose (List<String>). */
    Object professions(Request r) throws ApiError {
        r.login();
        JsonArray out = new JsonArray();
        for (String p : server.mine.professions) out.add(p);
        return out;
    }

    /** GET auth/demo/<name>: a demo video set by setDemoVideo. */
    private void demoVideo(HttpExchange ex, Request r) throws IOException {
        byte[] video;
        synchronized (server) {
            video = demoVideos.get(r.path.substring(DEMO_PATH.length()));
        }
        if (video == null || !r.method.equals("GET")) {
            AppServer.send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + r.path);
        } else {
            AppServer.send(ex, 200, "video/mp4", video);
        }
    }

    // ---- helpers ----

    /** One solid 9:16 frame, Motion-JPEG in AVI as the recorder stand-in writes its takes (made once). */
    private static synchronized byte[] placeholderClip() {
        if (placeholderClip == null) {
            BufferedImage frame = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = frame.createGraphics();
            g.setColor(new Color(0xFF6A88));
            g.fillRect(0, 0, 90, 160);
            g.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(frame, "jpg", jpeg);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            placeholderClip = StandInCamera.avi(Collections.singletonList(jpeg.toByteArray()), jpeg.size(), 90, 160);
        }
        return placeholderClip;
    }

    private State state(long userId) {
        State st = states.get(userId);
        if (st == null) {
            st = new State();
            states.put(userId, st);
        }
        return st;
    }

    private static void checkLevel(int level) {
        if (level != VIDEO && level != QUALITY && level != STAR) throw new IllegalArgumentException("level " + level);
    }
}
