// Stand-in for the app's own server (part of appserver.AppServer): the short "private" videos (toshow) and
// forwarding videos to many users. Keeps the shows (publish with a price, hot / guardian / newest / one user's
// lists, info, delete, recommend), purchases paid from the buyer's diamonds (Mine.FLOWERS_PER_DIAMOND flowers to
// the diamond, code 302 when short; the owner earns the flowers), the free-view quota per account (3, code 0 once
// used up), comments (text 1, image 2, voice 3, replies, delete) and the forwards, which reach each chosen user
// as chat messages through the chat relay (em/send.php). Endpoints: 171015/showPublish_new, 171015/toshow_rec_list,
// toshow/getPrivateShowList, toshow/getUserPrivateShowList, toshow/getShowInfo_new, toshow/showBuy, toshow/upFree,
// toshow/showDelete, 171015/showRec, toshow/getCommentList, toshow/showCommentMixed, toshow/deleteComment,
// game/getMassInfo, game/sendMassVideo_un, game/sendMassVideo_un_free, user/getMassAngelList, 3163/user_list_new_male,
// and the share page m/toshow.php; also 3163/user_config.php, the account's SelfConfig (free views, may send videos,
// may forward red-packet videos, the ranking page). A red-packet video (the one recorded for a Chats red packet) is
// forwarded by its recorder only, with is_rebbag_mass; it reaches each chosen user as a red-packet video of that
// packet (sub_type "mass"), which the receiver pays for as the packet's requester does.
// Form fields are read under the names ApiToShowService / ApiUserService / ApiService declare; times are Unix seconds.
// Admin accounts (Account.admin == 1) may delete any show or comment and recommend.
package appserver;

import com.evtatro.tosipai.http.data.chat.MassInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Shows {
    /** getPrivateShowList's "no data" (ShowListPresenter shows the empty state on it). */
    public static final int CODE_NO_DATA = 5;
    /** upFree's "no free views left" (ShowDetailPresenter sets the local count to 0 on it). */
    public static final int CODE_NO_FREE_VIEWS = 0;
    /** The prices SendToShowActivity offers, in flowers. */
    public static final int[] PRICES = {0, 199, 399, 599};
    /** Free views a new account has (SelfConfig.reg_show_num's default). */
    public static final int FREE_VIEWS = 3;
    /** Free looks at a red-packet video a new account has (SelfConfig.redbag_video_mass's default). */
    public static final int FREE_REDBAG_VIEWS = 1;
    public static final int STATUS_PASSED = 1;
    /** ShowDetailFragment2 closes the page on it ("该视频已经被删除"). */
    public static final int STATUS_DELETED = 4;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One published video. */
    public static class Show {
        public final long id;
        public final long userId;
        public final String videoUrl;
        public final String thumbUrl;
        public final String content;
        public final String addr;
        public final int price;
        public final int contentType;
        public final int ratioMode;
        public final int duration;
        public final long createdate;
        public int status = STATUS_PASSED;
        public int rec;
        public int views;
        /** Flowers the owner earned from it. */
        public int earn;
        /** Who may play it besides the owner: bought, or seen with a free view. */
        public final Set<Long> buyers = new LinkedHashSet<Long>();

        Show(long id, long userId, String videoUrl, String thumbUrl, String content, String addr, int price,
             int contentType, int ratioMode, int duration) {
            this.id = id;
            this.userId = userId;
            this.videoUrl = videoUrl;
            this.thumbUrl = thumbUrl;
            this.content = content;
            this.addr = addr;
            this.price = price;
            this.contentType = contentType;
            this.ratioMode = ratioMode;
            this.duration = duration;
            this.createdate = Accounts.now();
        }

        public boolean deleted() {
            return status == STATUS_DELETED;
        }
    }

    /** One comment on a show. */
    public static class Comment {
        public final long id;
        public final long showId;
        public final long userId;
        /** The user it replies to (0 = none). */
        public final long targetUserId;
        public final String content;
        /** 1 text, 2 image (with text), 3 voice. */
        public final int contentType;
        public final String file;
        public final int duration;
        public final long createdate;
        public boolean deleted;

        Comment(long id, long showId, long userId, long targetUserId, String content, int contentType, String file, int duration) {
            this.id = id;
            this.showId = showId;
            this.userId = userId;
            this.targetUserId = targetUserId;
            this.content = content;
            this.contentType = contentType;
            this.file = file;
            this.duration = duration;
            this.createdate = Accounts.now();
        }
    }

    /** One forward as sendMassVideo_un(_free).php received it. */
    public static class Forward {
        public final List<Long> targetIds;
        public final String videoUrl;
        public final String thumbUrl;
        /** "" when no voice came with it. */
        public final String audioUrl;
        public final int ratioMode;
        public final int duration;
        public final int audioDuration;

        Forward(List<Long> targetIds, String videoUrl, String thumbUrl, String audioUrl, int ratioMode, int duration,
                int audioDuration) {
            this.targetIds = Collections.unmodifiableList(new ArrayList<Long>(targetIds));
            this.videoUrl = videoUrl;
            this.thumbUrl = thumbUrl;
            this.audioUrl = audioUrl;
            this.ratioMode = ratioMode;
            this.duration = duration;
            this.audioDuration = audioDuration;
        }
    }

    private final AppServer server;
    private final Map<Long, Show> shows = new LinkedHashMap<Long, Show>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Map<Long, Integer> freeViews = new HashMap<Long, Integer>();
    private final Map<Long, Integer> freeRedbagViews = new HashMap<Long, Integer>();
    private final List<Forward> forwards = new ArrayList<Forward>();
    private long nextShowId = 1001;
    private long nextCommentId = 1;

    Shows(AppServer s) {
        server = s;
        s.route(AppServer.API, "171015/showPublish_new.php", this::publish);
        s.route(AppServer.API, "171015/toshow_rec_list.php", this::hotList);
        s.route(AppServer.API, "toshow/getPrivateShowList.php", this::showList);
        s.route(AppServer.API, "toshow/getUserPrivateShowList.php", this::userShowList);
        s.route(AppServer.API, "toshow/getShowInfo_new.php", this::showInfo);
        s.route(AppServer.API, "toshow/showBuy.php", this::buy);
        s.route(AppServer.API, "toshow/upFree.php", this::buyFree);
        s.route(AppServer.API, "toshow/showDelete.php", this::delete);
        s.route(AppServer.API, "171015/showRec.php", this::recommend);
        s.route(AppServer.API, "toshow/getCommentList.php", this::commentList);
        s.route(AppServer.API, "toshow/showCommentMixed.php", this::comment);
        s.route(AppServer.API, "toshow/deleteComment.php", this::deleteComment);
        s.route(AppServer.API, "game/getMassInfo.php", this::massInfo);
        s.route(AppServer.API, "game/sendMassVideo_un.php", this::forward);
        s.route(AppServer.API, "game/sendMassVideo_un_free.php", this::forwardFree);
        s.route(AppServer.API, "user/getMassAngelList.php", this::massAngelList);
        s.route(AppServer.API, "3163/user_list_new_male.php", this::newMaleUsers);
        s.routeRaw(AppServer.API, "m/toshow.php", this::sharePage);
        s.route(AppServer.API, "3163/user_config.php", this::selfConfig);
    }

    // ---- for other areas and tests (each takes the server's lock) ----

    /** A show by id (deleted ones too), or null. */
    public Show show(long showId) {
        synchronized (server) {
            return shows.get(showId);
        }
    }

    /** An account's shows that are not deleted, newest first. */
    public List<Show> showsOf(long userId) {
        synchronized (server) {
            List<Show> out = new ArrayList<Show>();
            for (Show s : live()) {
                if (s.userId == userId) out.add(s);
            }
            sortNewest(out);
            return out;
        }
    }

    /** The comments on a show that are not deleted, newest first. */
    public List<Comment> commentsOf(long showId) {
        synchronized (server) {
            List<Comment> out = new ArrayList<Comment>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.showId == showId && !c.deleted) out.add(c);
            }
            return out;
        }
    }

    /** The forwards received so far, oldest first. */
    public List<Forward> forwards() {
        synchronized (server) {
            return new ArrayList<Forward>(forwards);
        }
    }

    /** Free views the account has left. */
    public int freeViewsLeft(long userId) {
        synchronized (server) {
            Integer n = freeViews.get(userId);
            return n == null ? FREE_VIEWS : n;
        }
    }

    public void setFreeViews(long userId, int count) {
        synchronized (server) {
            freeViews.put(userId, Math.max(0, count));
        }
    }

    /** Seeds a show as publish does, without the app (no level checks); returns its id. */
    public long addShow(long userId, String videoUrl, String thumbUrl, int price, String content) {
        synchronized (server) {
            if (server.accounts.byId(userId) == null) throw new IllegalArgumentException("no account " + userId);
            Show s = new Show(nextShowId++, userId, videoUrl, thumbUrl, content == null ? "" : content, "", price,
                    4, 2, 0);
            shows.put(s.id, s);
            server.mine.setShowCount(userId, showsOf(userId).size());
            return s.id;
        }
    }

    // ---- shows ----

    /**
     * POST 171015/showPublish_new.php video_file_url, video_thumb, content, latitude, longitude, addr, price_points,
     * content_type, video_ratio_mode, duration. A paid price needs a certified account (level above 1); 399 needs
     * grade 16, 599 grade 26 (SendToShowActivity's rules).
     */
    Object publish(Request r) throws ApiError {
        Account a = r.login();
        String video = r.param("video_file_url", "").trim();
        String thumb = r.param("video_thumb", "").trim();
        if (video.isEmpty() || thumb.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "请选择发送视频");
        int price = r.intParam("price_points", 0);
        boolean known = false;
        for (int p : PRICES) known |= p == price;
        if (!known) throw new ApiError(AppServer.CODE_FAIL, "价格不正确");
        Mine.Profile p = server.mine.profile(a.id);
        if (price > 0 && p.level <= 1) throw new ApiError(AppServer.CODE_FAIL, "只有通过认证的用户才能发布付费私房视频!");
        if ((price == 399 && p.gradeValue < 16) || (price == 599 && p.gradeValue < 26)) {
            throw new ApiError(AppServer.CODE_FAIL, "你的等级不足,无法设置");
        }
        Show s = new Show(nextShowId++, a.id, video, thumb, r.param("content", "").trim(), r.param("addr", "").trim(),
                price, r.intParam("content_type", 4), r.intParam("video_ratio_mode", 2), r.intParam("duration", 0));
        shows.put(s.id, s);
        server.mine.setShowCount(a.id, countOf(a.id));
        server.mine.countTask(a.id, "toshow");
        return info(s, a);
    }

    /** GET 171015/toshow_rec_list.php currentpage, perpage: recommended first, then the most watched, newest first. */
    Object hotList(Request r) throws ApiError {
        Account a = r.login();
        List<Show> list = live();
        sortHot(list);
        return infos(page(list, r), a);
    }

    /**
     * GET toshow/getPrivateShowList.php sort_type, currentpage, perpage. "angel": the caller's own shows and those
     * of the users the caller guards (Users.guards: with flowers or by angel_add.php), newest first (code 5 when the first page is empty); "hot": as the hot list;
     * anything else ("new"): every show, newest first.
     */
    Object showList(Request r) throws ApiError {
        Account a = r.login();
        String sort = r.param("sort_type", "new");
        List<Show> list = new ArrayList<Show>();
        if (sort.equals("angel")) {
            for (Show s : live()) {
                if (s.userId == a.id || server.users.guards(a.id, s.userId)) list.add(s);
            }
            sortNewest(list);
        } else {
            list = live();
            if (sort.equals("hot")) sortHot(list);
            else sortNewest(list);
        }
        List<Show> page = page(list, r);
        if (sort.equals("angel") && page.isEmpty() && r.intParam("currentpage", 1) <= 1) {
            throw new ApiError(CODE_NO_DATA, "暂无数据");
        }
        return infos(page, a);
    }

    /** GET toshow/getUserPrivateShowList.php target_id, sort_type ("new" / "hot"), currentpage, perpage. */
    Object userShowList(Request r) throws ApiError {
        Account a = r.login();
        Account t = target(r, "target_id");
        List<Show> list = new ArrayList<Show>();
        for (Show s : live()) {
            if (s.userId == t.id) list.add(s);
        }
        if ("hot".equals(r.param("sort_type"))) sortHot(list);
        else sortNewest(list);
        return infos(page(list, r), a);
    }

    /** GET toshow/getShowInfo_new.php show_id: the show as the caller sees it; a view by someone else is counted. */
    Object showInfo(Request r) throws ApiError {
        Account a = r.login();
        Show s = showParam(r);
        if (!s.deleted() && s.userId != a.id) s.views++;
        return info(s, a);
    }

    /**
     * GET toshow/showBuy.php show_id, not_buy: unlocks the show for the caller, paid from the caller's diamonds
     * (the price in flowers over FLOWERS_PER_DIAMOND, rounded up; code 302 when short). The owner earns the price.
     * Owner and earlier buyers get it again at no cost.
     */
    Object buy(Request r) throws ApiError {
        Account a = r.login();
        Show s = showParam(r);
        if (s.deleted()) throw new ApiError(AppServer.CODE_FAIL, "该视频已经被删除");
        if (s.userId == a.id || s.buyers.contains(a.id)) return info(s, a);
        int cost = (s.price + Mine.FLOWERS_PER_DIAMOND - 1) / Mine.FLOWERS_PER_DIAMOND;
        if (a.diamond < cost) throw new ApiError(Mine.CODE_NO_MONEY, "钻石不足,请先充值");
        a.diamond -= cost;
        s.buyers.add(a.id);
        s.earn += s.price;
        server.mine.profile(s.userId).moneyEarnPoints += s.price;
        return info(s, a);
    }

    /** GET toshow/upFree.php show_id: unlocks the show with one of the caller's free views (code 0 when none left). */
    Object buyFree(Request r) throws ApiError {
        Account a = r.login();
        Show s = showParam(r);
        if (s.deleted()) throw new ApiError(AppServer.CODE_FAIL, "该视频已经被删除");
        if (s.userId == a.id || s.buyers.contains(a.id)) return info(s, a);
        Integer left = freeViews.get(a.id);
        int n = left == null ? FREE_VIEWS : left;
        if (n <= 0) throw new ApiError(CODE_NO_FREE_VIEWS, "免费查看次数已用完");
        freeViews.put(a.id, n - 1);
        s.buyers.add(a.id);
        return info(s, a);
    }

    /** GET toshow/showDelete.php show_id: the owner (or an admin) deletes it; data = the deleted show. */
    Object delete(Request r) throws ApiError {
        Account a = r.login();
        Show s = showParam(r);
        if (s.userId != a.id && a.admin != 1) throw new ApiError(AppServer.CODE_FAIL, "只能删除自己的视频");
        if (s.deleted()) throw new ApiError(AppServer.CODE_FAIL, "该视频已经被删除");
        s.status = STATUS_DELETED;
        server.mine.setShowCount(s.userId, countOf(s.userId));
        return info(s, a);
    }

    /** GET 171015/showRec.php show_id, rec ("on" / "off"): admins only; data = the new is_rec. */
    Object recommend(Request r) throws ApiError {
        Account a = r.login();
        if (a.admin != 1) throw new ApiError(AppServer.CODE_FAIL, "没有权限");
        Show s = showParam(r);
        String rec = r.param("rec", "");
        if (rec.equals("on")) s.rec = 1;
        else if (rec.equals("off")) s.rec = 0;
        else throw new ApiError(AppServer.CODE_FAIL, "未知操作");
        return s.rec;
    }

    // ---- the account's own config ----

    /**
     * GET 3163/user_config.php type: the caller's SelfConfig. is_can_send_video and is_rebbag_mass are the account's
     * own (Account); rank_url is the ranking page, to which the app adds its parameters; reg_show_num is the free
     * views left; type "redbag_video_mass" spends one free look at a red-packet video (the app asks
     * it when the user takes one; code 2 when none is left) and answers the looks left.
     */
    Object selfConfig(Request r) throws ApiError {
        Account a = r.login();
        Integer left = freeRedbagViews.get(a.id);
        int redbag = left == null ? FREE_REDBAG_VIEWS : left;
        if ("redbag_video_mass".equals(r.param("type", ""))) {
            if (redbag <= 0) throw new ApiError(AppServer.CODE_FAIL, "免费查看次数已用完");
            redbag--;
            freeRedbagViews.put(a.id, redbag);
        }
        JsonObject o = new JsonObject();
        o.addProperty("rank_url", "http://" + AppServer.API + "/h5/rank.php?");
        o.addProperty("is_video_hello", 0);
        o.addProperty("redbag_video_mass", redbag);
        o.addProperty("is_rebbag_mass", a.isRebbagMass);
        o.addProperty("reg_show_num", freeViewsLeft(a.id));
        o.addProperty("bind_wechat_show_num", 3);
        o.addProperty("bind_mobile_show_num", 5);
        o.addProperty("is_can_send_video", a.isCanSendVideo);
        return o;
    }

    // ---- comments ----

    /** GET toshow/getCommentList.php show_id, currentpage, perpage: ShowComment rows, newest first. */
    Object commentList(Request r) throws ApiError {
        r.login();
        Show s = showParam(r);
        List<Comment> list = commentsOf(s.id);
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = Math.max(1, r.intParam("perpage", 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * per; i < list.size() && i < page * per; i++) out.add(commentJson(list.get(i), s));
        return out;
    }

    /**
     * POST toshow/showCommentMixed.php content_file, show_id, target_id (the user replied to, 0 = none), duration,
     * content_type (1 text, 2 image with text, 3 voice), content.
     */
    Object comment(Request r) throws ApiError {
        Account a = r.login();
        Show s = showParam(r);
        if (s.deleted()) throw new ApiError(AppServer.CODE_FAIL, "该视频已经被删除");
        int type = r.intParam("content_type", 1);
        String content = r.param("content", "");
        String file = r.param("content_file", "").trim();
        int duration = r.intParam("duration", 0);
        if (type == 1 || type == 2) {
            if (content.trim().isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "评论不可以为空");
            if (type == 2 && file.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "获取图片错误");
        } else if (type == 3) {
            if (file.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "录音失败...");
        } else {
            throw new ApiError(AppServer.CODE_FAIL, "评论类型错误");
        }
        long target = r.longParam("target_id", 0);
        if (target > 0) {
            if (target == a.id) throw new ApiError(AppServer.CODE_FAIL, "不能回复自己");
            if (server.accounts.byId(target) == null) throw new ApiError(AppServer.CODE_FAIL, "用户不存在");
        }
        Comment c = new Comment(nextCommentId++, s.id, a.id, target, type == 3 ? "" : content, type,
                type == 1 ? "" : file, type == 3 ? duration : 0);
        comments.add(c);
        JsonObject json = commentJson(c, s);
        server.mine.commentPosted(json, target > 0 ? target : s.userId);
        return json;
    }

    /** GET toshow/deleteComment.php comment_id: its author (or an admin) deletes it. */
    Object deleteComment(Request r) throws ApiError {
        Account a = r.login();
        long id = r.longParam("comment_id", 0);
        Comment c = null;
        for (Comment x : comments) {
            if (x.id == id && !x.deleted) c = x;
        }
        if (c == null) throw new ApiError(AppServer.CODE_FAIL, "评论不存在");
        if (c.userId != a.id && a.admin != 1) throw new ApiError(AppServer.CODE_FAIL, "只能删除自己的评论");
        c.deleted = true;
        server.mine.commentDeleted(c.id);
        return String.valueOf(c.id);
    }

    // ---- forwarding ----

    /**
     * GET game/getMassInfo.php itemid, msg_id: the offer RepeatVideoDialog shows for forwarding the video recorded
     * for that red packet: the flowers each receiver pays to view it, which go to the recorder.
     */
    Object massInfo(Request r) throws ApiError {
        Chats.RedPacket p = forwardable(r.login(), r.param("itemid", ""));
        MassInfo m = new MassInfo();
        m.title = "转发定制视频";
        m.des = "把这段定制视频转发给守护你的人";
        m.flowers = p.flowers();
        m.notice = "对方每查看一次，你将获得" + p.flowers() + "朵鲜花";
        m.bt_msg = "去转发";
        return m;
    }

    /** The red packet whose video the caller may forward: its recorder, with is_rebbag_mass, the packet not refused. */
    private Chats.RedPacket forwardable(Account a, String itemId) throws ApiError {
        Chats.RedPacket p = server.chats.redPacket(itemId.trim());
        if (p == null || p.toId != a.id || p.status == Chats.PACKET_REFUSED) throw new ApiError(AppServer.CODE_FAIL, "该视频无法转发");
        if (a.isRebbagMass != 1) throw new ApiError(AppServer.CODE_FAIL, "该功能暂时不可用");
        return p;
    }

    /**
     * POST game/sendMassVideo_un.php videoFile, thumbFile, [audioFile], itemid, msg_id, target_ids ("a,b"), msg,
     * video_ratio_mode, duration, [audio_duration]: the video recorded for red packet itemid, forwarded to the chosen
     * users as a red-packet video of that packet.
     */
    Object forward(Request r) throws ApiError {
        Account a = r.login();
        Chats.RedPacket p = forwardable(a, r.param("itemid", ""));
        return sendForward(a, r, r.param("audioFile", "").trim(), p, r.intParam("audio_duration", 0));
    }

    /** POST game/sendMassVideo_un_free.php videoFile, thumbFile, target_ids, msg, video_ratio_mode, duration. */
    Object forwardFree(Request r) throws ApiError {
        Account a = r.login();
        return sendForward(a, r, "", null, 0);
    }

    /** packet: the red packet a forwarded red-packet video belongs to, or null for a plain video. */
    private Object sendForward(Account a, Request r, String audio, Chats.RedPacket packet, int audioDuration) throws ApiError {
        String video = r.param("videoFile", "").trim();
        String thumb = r.param("thumbFile", "").trim();
        if (video.isEmpty() || thumb.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "转发出错");
        List<Long> targets = new ArrayList<Long>();
        for (String part : r.param("target_ids", "").split(",")) {
            String id = part.trim();
            if (id.isEmpty()) continue;
            Account t = null;
            try {
                t = server.accounts.byId(Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                t = null;
            }
            if (t == null) throw new ApiError(AppServer.CODE_FAIL, "转发对象不存在");
            if (t.id == a.id) throw new ApiError(AppServer.CODE_FAIL, "不能转发给自己");
            if (!targets.contains(t.id)) targets.add(t.id);
        }
        if (targets.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "请选择转发对象");
        String msg = r.param("msg", "");
        int ratio = r.intParam("video_ratio_mode", 1);
        int duration = r.intParam("duration", 0);
        Forward f = new Forward(targets, video, thumb, audio, ratio, duration, audioDuration);
        forwards.add(f);
        List<JsonObject> messages = new ArrayList<JsonObject>();
        for (long to : targets) {
            messages.add(videoMessage(a, to, f, packet));
            if (!audio.isEmpty()) messages.add(voiceMessage(a, to, f));
            if (!msg.trim().isEmpty()) messages.add(textMessage(a, to, msg));
        }
        relay(messages);
        JsonObject data = new JsonObject();
        data.addProperty("count", targets.size());
        return data;
    }

    /**
     * GET user/getMassAngelList.php target_id (search text from the picker, "" = all), currentpage, perpage: the
     * users who guard the caller, as AngelUserInfo rows (fromid = the guardian).
     */
    Object massAngelList(Request r) throws ApiError {
        Account a = r.login();
        String search = r.param("target_id", "").trim();
        List<Account> list = new ArrayList<Account>();
        for (Account x : server.accounts.all()) {
            if (x.id != a.id && server.users.guards(x.id, a.id) && matches(x, search)) list.add(x);
        }
        sortByLastOnline(list);
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = Math.max(1, r.intParam("perpage", 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * per; i < list.size() && i < page * per; i++) out.add(angelRow(list.get(i), a));
        return out;
    }

    /** GET 3163/user_list_new_male.php: male users who joined in the last 7 days, newest first. */
    Object newMaleUsers(Request r) throws ApiError {
        Account a = r.login();
        long since = Accounts.now() - 7L * 24 * 3600;
        List<Account> list = new ArrayList<Account>();
        for (Account x : server.accounts.all()) {
            if (x.id != a.id && "male".equals(x.gender) && x.createdate >= since && !x.blocked) list.add(x);
        }
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                return x.createdate != y.createdate ? Long.compare(y.createdate, x.createdate) : Long.compare(y.id, x.id);
            }
        });
        JsonArray out = new JsonArray();
        for (Account x : list) out.add(angelRow(x, a));
        return out;
    }

    /** GET m/toshow.php?show_id=: the page a shared show links to. */
    void sharePage(HttpExchange ex, Request r) throws IOException {
        Show s;
        Account owner;
        synchronized (server) {
            long id;
            try {
                id = Long.parseLong(r.param("show_id", "").trim());
            } catch (NumberFormatException e) {
                id = -1;
            }
            s = shows.get(id);
            owner = s == null ? null : server.accounts.byId(s.userId);
        }
        if (s == null || s.deleted()) {
            AppServer.send(ex, 404, "text/html; charset=utf-8", "<html><body>该视频已经被删除</body></html>");
            return;
        }
        String name = owner == null ? "" : escape(owner.nickname);
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "的私房视频</title></head><body>"
                + "<p>" + name + "</p><p>" + escape(s.content) + "</p><img src=\"" + escape(s.thumbUrl) + "\"/></body></html>";
        AppServer.send(ex, 200, "text/html; charset=utf-8", html);
    }

    // ---- helpers ----

    private List<Show> live() {
        List<Show> out = new ArrayList<Show>();
        for (Show s : shows.values()) {
            Account owner = server.accounts.byId(s.userId);
            if (!s.deleted() && owner != null && !owner.blocked) out.add(s);
        }
        return out;
    }

    private int countOf(long userId) {
        int n = 0;
        for (Show s : shows.values()) {
            if (s.userId == userId && !s.deleted()) n++;
        }
        return n;
    }

    private int commentCount(long showId) {
        int n = 0;
        for (Comment c : comments) {
            if (c.showId == showId && !c.deleted) n++;
        }
        return n;
    }

    private static void sortNewest(List<Show> list) {
        Collections.sort(list, new Comparator<Show>() {
            @Override
            public int compare(Show x, Show y) {
                return x.createdate != y.createdate ? Long.compare(y.createdate, x.createdate) : Long.compare(y.id, x.id);
            }
        });
    }

    private void sortHot(List<Show> list) {
        final Map<Long, Integer> heat = new HashMap<Long, Integer>();
        for (Show s : list) heat.put(s.id, s.views + 5 * s.buyers.size() + 2 * commentCount(s.id));
        Collections.sort(list, new Comparator<Show>() {
            @Override
            public int compare(Show x, Show y) {
                if (x.rec != y.rec) return y.rec - x.rec;
                int hx = heat.get(x.id);
                int hy = heat.get(y.id);
                if (hx != hy) return hy - hx;
                return x.createdate != y.createdate ? Long.compare(y.createdate, x.createdate) : Long.compare(y.id, x.id);
            }
        });
    }

    private static void sortByLastOnline(List<Account> list) {
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                return Long.compare(y.lastOnline, x.lastOnline);
            }
        });
    }

    private static <T> List<T> page(List<T> list, Request r) throws ApiError {
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = Math.max(1, r.intParam("perpage", 20));
        List<T> out = new ArrayList<T>();
        for (int i = (page - 1) * per; i < list.size() && i < page * per; i++) out.add(list.get(i));
        return out;
    }

    private Show showParam(Request r) throws ApiError {
        long id = r.longParam("show_id", 0);
        Show s = shows.get(id);
        if (s == null) throw new ApiError(AppServer.CODE_FAIL, "视频不存在");
        return s;
    }

    private Account target(Request r, String name) throws ApiError {
        Account t = null;
        try {
            t = server.accounts.byId(Long.parseLong(r.param(name, "").trim()));
        } catch (NumberFormatException ignored) {
            t = null;
        }
        if (t == null) throw new ApiError(AppServer.CODE_FAIL, "用户不存在");
        return t;
    }

    private static boolean matches(Account x, String search) {
        return search.isEmpty() || String.valueOf(x.id).equals(search) || x.nickname.contains(search);
    }

    private JsonArray infos(List<Show> list, Account viewer) {
        JsonArray out = new JsonArray();
        for (Show s : list) out.add(info(s, viewer));
        return out;
    }

    /** ToShowInfo as this viewer sees it: file_url only for the owner and those who unlocked it. */
    private JsonObject info(Show s, Account viewer) {
        Account owner = server.accounts.byId(s.userId);
        Mine.Profile p = server.mine.profile(s.userId);
        boolean mayPlay = !s.deleted() && (s.userId == viewer.id || s.buyers.contains(viewer.id));
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("user_id", s.userId);
        o.addProperty("nickname", owner == null ? "" : owner.nickname);
        o.addProperty("headimg", owner == null ? "" : owner.imageUrl);
        o.addProperty("gender", owner == null ? "" : owner.gender);
        o.addProperty("thumb_url", s.thumbUrl);
        o.addProperty("thumb_size", "");
        o.addProperty("earn_points", s.earn);
        o.addProperty("price_points", s.price);
        o.addProperty("addr", s.addr);
        o.addProperty("content", s.content);
        o.addProperty("createdate", s.createdate);
        o.addProperty("status", s.status);
        o.addProperty("share_url", "http://" + AppServer.API + "/m/toshow.php?show_id=" + s.id);
        o.addProperty("num_views", s.views);
        o.addProperty("num_comments", commentCount(s.id));
        o.addProperty("age", owner == null ? 0 : Math.max(0, Mine.age(owner.birthday)));
        o.addProperty("grade_value", p.gradeValue);
        o.addProperty("file_url", mayPlay ? s.videoUrl : "");
        o.addProperty("is_rec", s.rec);
        o.addProperty("isUserBuyToshow", mayPlay ? 1 : 0);
        o.addProperty("vip_mark", p.vipMark == 1 && p.vipDate > Accounts.now() ? 1 : 0);
        o.addProperty("video_ratio_mode", s.ratioMode);
        o.addProperty("not_buy", 0);
        o.addProperty("duration", String.valueOf(s.duration));
        // The two newest comments, as the list cards show them.
        JsonArray latest = new JsonArray();
        for (Comment c : commentsOf(s.id)) {
            if (latest.size() >= 2) break;
            Account author = server.accounts.byId(c.userId);
            Account target = c.targetUserId > 0 ? server.accounts.byId(c.targetUserId) : null;
            JsonObject vc = new JsonObject();
            vc.addProperty("content_type", c.contentType);
            vc.addProperty("target_username", target == null ? "" : target.nickname);
            vc.addProperty("content", c.content);
            vc.addProperty("username", author == null ? "" : author.nickname);
            latest.add(vc);
        }
        o.add("commentlist", latest);
        return o;
    }

    private JsonObject commentJson(Comment c, Show s) {
        Account author = server.accounts.byId(c.userId);
        Account target = c.targetUserId > 0 ? server.accounts.byId(c.targetUserId) : null;
        Mine.Profile ap = server.mine.profile(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("target_id", c.targetUserId);
        o.addProperty("target_username", target == null ? "" : target.nickname);
        o.addProperty("target_headimg", target == null ? "" : target.imageUrl);
        o.addProperty("target_gender", target == null ? "" : target.gender);
        o.addProperty("target_level", target == null ? 0 : server.mine.profile(target.id).level);
        o.addProperty("content", c.content);
        o.addProperty("content_type", c.contentType);
        o.addProperty("content_file", c.file);
        o.addProperty("duration", c.duration);
        o.addProperty("show_id", s.id);
        o.addProperty("show_user_id", s.userId);
        o.addProperty("show_thumb_url", s.thumbUrl);
        o.addProperty("show_content", s.content);
        o.addProperty("show_content_type", s.contentType);
        o.addProperty("status", c.deleted ? -1 : 1);
        o.addProperty("vip_mark", ap.vipMark == 1 && ap.vipDate > Accounts.now() ? 1 : 0);
        o.addProperty("username", author == null ? "" : author.nickname);
        o.addProperty("headimg", author == null ? "" : author.imageUrl);
        o.addProperty("gender", author == null ? "" : author.gender);
        o.addProperty("level", ap.level);
        o.addProperty("createdate", c.createdate);
        o.addProperty("user_id", c.userId);
        return o;
    }

    private static JsonObject angelRow(Account x, Account caller) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", x.nickname);
        o.addProperty("date_lastonline", x.lastOnline);
        o.addProperty("image_url", x.imageUrl);
        o.addProperty("gender", x.gender);
        o.addProperty("toid", caller.id);
        o.addProperty("fromid", x.id);
        return o;
    }

    // ---- chat messages (the wire form of com.hyphenate.EMTransport) ----

    private static JsonObject message(Account from, long to, String type, JsonObject body) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", "mass" + UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("from", String.valueOf(from.id));
        m.addProperty("to", String.valueOf(to));
        m.addProperty("time", System.currentTimeMillis());
        m.addProperty("type", type);
        m.add("body", body);
        JsonObject attrs = new JsonObject();
        attrs.addProperty("user_image", from.imageUrl);
        attrs.addProperty("app_ver", Config.APP_VERSION);
        m.add("attributes", attrs);
        return m;
    }

    /** A red-packet video (packet not null) carries what BaseSendMessageActivity.handleRedPacketClick reads. */
    private static JsonObject videoMessage(Account from, long to, Forward f, Chats.RedPacket packet) {
        JsonObject body = new JsonObject();
        body.addProperty("localUrl", "");
        body.addProperty("remoteUrl", f.videoUrl);
        body.addProperty("thumbnailUrl", f.thumbUrl);
        body.addProperty("localThumb", "");
        body.addProperty("secret", "");
        body.addProperty("duration", f.duration);
        JsonObject m = message(from, to, "video", body);
        JsonObject attrs = m.getAsJsonObject("attributes");
        attrs.addProperty("video_ratio", f.ratioMode);
        if (packet != null) {
            attrs.addProperty("type", "redbag_video");
            attrs.addProperty("redpackage_itemid", packet.id);
            attrs.addProperty("redpackage_username", String.valueOf(packet.fromId));
            attrs.addProperty("redpackage_toname", String.valueOf(packet.toId));
            attrs.addProperty("sub_type", "mass");
        }
        return m;
    }

    private static JsonObject voiceMessage(Account from, long to, Forward f) {
        JsonObject body = new JsonObject();
        body.addProperty("localUrl", "");
        body.addProperty("remoteUrl", f.audioUrl);
        body.addProperty("secret", "");
        body.addProperty("length", f.audioDuration);
        return message(from, to, "voice", body);
    }

    private static JsonObject textMessage(Account from, long to, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return message(from, to, "txt", body);
    }

    /**
     * Hands the messages to the chat relay through its own endpoint (em/send.php), in order, once this request's
     * answer has left (the relay takes the server's lock too).
     */
    private void relay(final List<JsonObject> messages) {
        final int port = server.port();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (JsonObject m : messages) {
                    try {
                        URL url = new URL("http://127.0.0.1:" + port + "/em/send.php");
                        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                        c.setDoOutput(true);
                        c.setRequestMethod("POST");
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        byte[] form = ("msg=" + URLEncoder.encode(m.toString(), "UTF-8")).getBytes(UTF8);
                        OutputStream os = c.getOutputStream();
                        os.write(form);
                        os.close();
                        int code = c.getResponseCode();
                        if (code != 200) System.err.println("appserver: relay of a forward answered HTTP " + code);
                        c.getInputStream().close();
                        c.disconnect();
                    } catch (IOException e) {
                        System.err.println("appserver: relay of a forward failed: " + e);
                    }
                }
            }
        }, "appserver-shows-relay");
        t.setDaemon(true);
        t.start();
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
