// Stand-in for the app's own server (part of appserver.AppServer): the "Me" tab and the profile pages. Keeps, per
// account, the profile beyond Account (details, signature, interests, levels, reminder switch), the album, the
// labels others leave, the guardian relations bought with flowers (paid from the diamond balance), reports, the
// comments that concern an account and its daily task. Endpoints: my_info, setRemindSms, user_attr, up_user,
// up_interest, upload (avatar and album), user_album (in the encoding AppUtil.decodeField reads), setNickname,
// deleteAlbum, user_labels, del_label, del_label_app, userLabel, user_info, sendFlowers, getAngelList,
// getBeAngelList, deleteAngel, getUserCommentList, day_task, userreport. Form fields are read under the names the
// app's interfaces declare; times are Unix seconds.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.data.user.UserInfoAll;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mine {
    /** A refusal for want of diamonds (ServerErrorCode.ERROR_CODE_NO_MONEY). */
    public static final int CODE_NO_MONEY = 302;
    /** getUserInfo's "no such user" (UserinfoPresenterImpl closes the page on it). */
    public static final int CODE_NO_USER = 10;
    /** Diamonds per flower: the app counts 100 flowers to the yuan and 10 diamonds to the yuan. */
    public static final int FLOWERS_PER_DIAMOND = 10;
    /** EditeHobbyActivity's limit. */
    public static final int MAX_INTERESTS = 8;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern BIRTHDAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    /** The profile fields up_user.php takes (the details screen and the signature screen). */
    private static final String[] DETAIL_KEYS = {"affective", "charm_site", "hometown", "birthday", "profession", "signature"};

    /** What user_attr.php offers; a user's own choice outside these lists is listed too. */
    public final List<String> professions = new ArrayList<String>();
    public final List<String> interests = new ArrayList<String>();
    /** Goal of each daily task item (DayTaskInfo keys). */
    public final Map<String, Integer> taskGoals = new LinkedHashMap<String, Integer>();

    /** The profile of one account, beyond what Account holds. Other areas and tests may set these fields. */
    public static class Profile {
        /** Certification level: 1 none, 2-3 video, 4 quality, 5 star. */
        public int level = 1;
        public int gradeValue = 1;
        public int vipMark;
        /** Unix seconds. */
        public long vipDate;
        /** 1 = SMS reminder of video-chat orders on, 2 = off. */
        public int statusRemindSms = 1;
        public int isVideo;
        public int videoUnitMoney;
        public String affective = "";
        public String charmSite = "";
        public String hometown = "";
        public String profession = "";
        public String signature = "";
        public final List<String> interests = new ArrayList<String>();
        /** Flowers received as a guardian's gift, and sent. */
        public long flowersReceived;
        public long flowersSent;
        public long moneyEarnPoints;
        /** Comments that concern the account since it last opened its comment list. */
        public int newMsg;
        public String latitude = "";
        public String longitude = "";
        /** Daily task progress per key, and the day (yyyymmdd) it counts for. */
        final Map<String, Integer> taskDone = new HashMap<String, Integer>();
        int taskDay;
    }

    static class Album {
        final int id;
        String url;
        final String type;
        String img;

        Album(int id, String url, String type, String img) {
            this.id = id;
            this.url = url;
            this.type = type;
            this.img = img;
        }
    }

    static class Label {
        final int id;
        final String label;

        Label(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /** One guardian relation: from guards to, with the flowers given so far. */
    static class Guard {
        final long fromId;
        final long toId;
        long totalFlowers;
        long updated;

        Guard(long fromId, long toId) {
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    /** A report as userreport.php received it. */
    public static class Report {
        public final long fromId;
        public final String toId;
        public final String label;
        public final String type;
        public final String typeId;

        Report(long fromId, String toId, String label, String type, String typeId) {
            this.fromId = fromId;
            this.toId = toId;
            this.label = label;
            this.type = type;
            this.typeId = typeId;
        }
    }

    /** A comment that concerns an account (on its show, or a reply to it), in ShowComment's fields. */
    static class Comment {
        final JsonObject data;
        final long concerns;

        Comment(JsonObject data, long concerns) {
            this.data = data;
            this.concerns = concerns;
        }
    }

    private final AppServer server;
    private final Map<Long, Profile> profiles = new HashMap<Long, Profile>();
    private final Map<Long, List<Album>> albums = new HashMap<Long, List<Album>>();
    private final Map<Long, List<Label>> labels = new HashMap<Long, List<Label>>();
    private final List<Guard> guards = new ArrayList<Guard>();
    private final List<Report> reports = new ArrayList<Report>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Map<Long, Integer> showCounts = new HashMap<Long, Integer>();
    private int nextAlbumId = 1;
    private int nextLabelId = 1;

    Mine(AppServer s) {
        server = s;
        Collections.addAll(professions, "模特", "网红", "主播", "演员", "白领", "学生", "公务员", "医生", "教师", "自由职业");
        Collections.addAll(interests, "旅游", "美食", "电影", "音乐", "健身", "摄影", "阅读", "游戏", "购物", "宠物", "唱歌", "跳舞");
        taskGoals.put("login", 1);
        taskGoals.put("say_hello", 10);
        taskGoals.put("chat", 5);
        taskGoals.put("chat1", 1);
        taskGoals.put("toshow", 1);
        s.route(AppServer.API, "3163/my_info.php", this::myInfo);
        s.route(AppServer.API, "user/setRemindSms.php", this::setRemindSms);
        s.route(AppServer.API, "3163/user_attr.php", this::userAttr);
        s.route(AppServer.API, "3163/up_user.php", this::updateUserInfo);
        s.route(AppServer.API, "3163/up_interest.php", this::updateInterest);
        s.route(AppServer.API, "171015/upload.php", this::upload);
        s.route(AppServer.API, "171015/user_album.php", this::userAlbum);
        s.route(AppServer.API, "user/setNickname.php", this::setNickname);
        s.route(AppServer.API, "user/deleteAlbum.php", this::deleteAlbum);
        s.route(AppServer.API, "171015/user_labels.php", this::userLabels);
        s.route(AppServer.API, "171015/del_label.php", this::deleteLabel);
        s.route(AppServer.API, "171015/del_label_app.php", this::deleteLabel);
        s.route(AppServer.API, "user/userLabel.php", this::takeLabel);
        s.route(AppServer.API, "3163/user_info.php", this::userInfo);
        s.route(AppServer.API, "user/sendFlowers.php", this::sendFlowers);
        s.route(AppServer.API, "user/getAngelList.php", this::angelList);
        s.route(AppServer.API, "user/getBeAngelList.php", this::beAngelList);
        s.route(AppServer.API, "user/deleteAngel.php", this::deleteAngel);
        s.route(AppServer.API, "toshow/getUserCommentList.php", this::userComments);
        s.route(AppServer.API, "171015/day_task.php", this::dayTask);
        s.route(AppServer.API, "user/userreport.php", this::report);
    }

    // ---- for other areas and tests (each takes the server's lock) ----

    /** The profile of an account (made on first use); change its public fields under the server's lock. */
    public Profile profile(long userId) {
        synchronized (server) {
            Profile p = profiles.get(userId);
            if (p == null) {
                p = new Profile();
                profiles.put(userId, p);
            }
            return p;
        }
    }

    /** Puts a video first in the account's album (e.g. a certification video); returns its album id. */
    public int addAlbumVideo(long userId, String url, String thumbUrl) {
        synchronized (server) {
            Album a = new Album(nextAlbumId++, url, "video", thumbUrl);
            albumsOf(userId).add(0, a);
            return a.id;
        }
    }

    /** Adds a photo to the account's album as the upload endpoint does; returns its album id. */
    public int addAlbumImage(long userId, String url) {
        synchronized (server) {
            Album a = new Album(nextAlbumId++, url, "images", url);
            albumsOf(userId).add(a);
            return a.id;
        }
    }

    /** The number of private videos an account has (user_info's hasToShow), as the show area reports it. */
    public void setShowCount(long userId, int count) {
        synchronized (server) {
            showCounts.put(userId, count);
        }
    }

    /**
     * A comment was posted: concernsUserId is the owner of the show, or the user it replies to. The object has
     * ShowComment's fields (id, show_id, user_id, username, headimg, content, content_type, ...). The account's
     * new-comment count goes up by one; a comment by the account itself concerns nobody.
     */
    public void commentPosted(JsonObject comment, long concernsUserId) {
        synchronized (server) {
            long author = comment.has("user_id") ? comment.get("user_id").getAsLong() : 0;
            if (author == concernsUserId || server.accounts.byId(concernsUserId) == null) return;
            comments.add(new Comment(comment.deepCopy(), concernsUserId));
            profile(concernsUserId).newMsg++;
        }
    }

    /** A comment was deleted: it leaves every list. */
    public void commentDeleted(long commentId) {
        synchronized (server) {
            Iterator<Comment> it = comments.iterator();
            while (it.hasNext()) {
                JsonElement id = it.next().data.get("id");
                if (id != null && id.getAsLong() == commentId) it.remove();
            }
        }
    }

    /** One more done of a daily task item ("login", "say_hello", "chat", "chat1", "toshow") today. */
    public void countTask(long userId, String key) {
        synchronized (server) {
            Profile p = profile(userId);
            rollTaskDay(p);
            Integer n = p.taskDone.get(key);
            p.taskDone.put(key, n == null ? 1 : n + 1);
        }
    }

    /** The reports received so far, oldest first. */
    public List<Report> reports() {
        synchronized (server) {
            return new ArrayList<Report>(reports);
        }
    }

    /**
     * Makes fromId a guardian of toId with that many more flowers (0 for a guardian added without flowers, as the
     * recommended guardians are); the relation then shows in getAngelList/getBeAngelList and user_info's is_angel.
     */
    public void addGuard(long fromId, long toId, int flowers) {
        synchronized (server) {
            Guard g = guard(fromId, toId);
            if (g == null) {
                g = new Guard(fromId, toId);
                guards.add(g);
            }
            g.totalFlowers += Math.max(0, flowers);
            g.updated = Accounts.now();
        }
    }

    /** Whether fromId guards toId. */
    public boolean guards(long fromId, long toId) {
        synchronized (server) {
            return guard(fromId, toId) != null;
        }
    }

    /** Test seeding: fromId leaves a label on toId, as userLabel.php does; returns the label id. */
    public int addLabel(long fromId, long toId, String label) {
        synchronized (server) {
            Label l = new Label(nextLabelId++, label);
            labelsOf0(toId).add(l);
            return l.id;
        }
    }

    /**
     * Test seeding: a chat message of type "label" from fromId to toId, queued on the chat relay, which the
     * chat screen of toId shows as an invitation to leave a label on fromId (ChatMessageAdapter's TYPE_LABEL).
     */
    public void inviteToLabel(long fromId, long toId, String itemId) {
        synchronized (server) {
            JsonObject body = new JsonObject();
            body.addProperty("message", "[印象]");
            JsonObject attrs = new JsonObject();
            attrs.addProperty("type", "label");
            attrs.addProperty("item_id", itemId);
            JsonObject msg = new JsonObject();
            msg.addProperty("msgId", java.util.UUID.randomUUID().toString().replace("-", ""));
            msg.addProperty("from", String.valueOf(fromId));
            msg.addProperty("to", String.valueOf(toId));
            msg.addProperty("time", System.currentTimeMillis());
            msg.addProperty("type", "txt");
            msg.add("body", body);
            msg.add("attributes", attrs);
            List<JsonObject> q = server.em.queues.get(String.valueOf(toId));
            if (q == null) {
                q = new ArrayList<JsonObject>();
                server.em.queues.put(String.valueOf(toId), q);
            }
            q.add(msg);
        }
    }

    /** The URLs of an account's album (videos and photos), in album order. */
    public List<String> albumUrls(long userId) {
        synchronized (server) {
            List<String> out = new ArrayList<String>();
            for (Album al : albumsOf(userId)) out.add(al.url);
            return out;
        }
    }

    /** The labels left on an account, oldest first. */
    public List<String> labelsOf(long userId) {
        synchronized (server) {
            List<String> out = new ArrayList<String>();
            for (Label l : labelsOf0(userId)) out.add(l.label);
            return out;
        }
    }

    // ---- endpoints ----

    /** GET 3163/my_info.php: the caller's MineInfo. */
    Object myInfo(Request r) throws ApiError {
        Account a = r.login();
        countLogin(a);
        return mineInfo(a);
    }

    /** GET user/setRemindSms.php action=on|off. */
    Object setRemindSms(Request r) throws ApiError {
        Account a = r.login();
        String action = r.param("action", "");
        if (action.equals("on")) profile(a.id).statusRemindSms = 1;
        else if (action.equals("off")) profile(a.id).statusRemindSms = 2;
        else throw new ApiError(AppServer.CODE_FAIL, "未知操作");
        return action;
    }

    /** GET 3163/user_attr.php type=profession|interest: List<Hobby> {name, select}; select 1 = the caller's. */
    Object userAttr(Request r) throws ApiError {
        Account a = r.login();
        Profile p = profile(a.id);
        String type = r.param("type", "");
        JsonArray out = new JsonArray();
        if (type.equals("profession")) {
            for (String name : professions) out.add(hobby(name, name.equals(p.profession)));
            if (!p.profession.isEmpty() && !professions.contains(p.profession)) out.add(hobby(p.profession, true));
        } else if (type.equals("interest")) {
            // The chosen ones first, in the caller's order (EditeHobbyActivity compares that order), then the rest.
            for (String name : p.interests) out.add(hobby(name, true));
            for (String name : interests) {
                if (!p.interests.contains(name)) out.add(hobby(name, false));
            }
        } else {
            throw new ApiError(AppServer.CODE_FAIL, "未知类型");
        }
        return out;
    }

    /** POST 3163/up_user.php affective, charm_site, hometown, birthday, profession, signature (the changed ones). */
    Object updateUserInfo(Request r) throws ApiError {
        Account a = r.login();
        Profile p = profile(a.id);
        boolean any = false;
        for (String key : DETAIL_KEYS) {
            if (r.param(key) != null) any = true;
        }
        if (!any) throw new ApiError(AppServer.CODE_FAIL, "暂无修改");
        String birthday = r.param("birthday");
        if (birthday != null) {
            birthday = birthday.trim();
            if (age(birthday) < 0) throw new ApiError(AppServer.CODE_FAIL, "请填写正确的生日");
        }
        String signature = r.param("signature");
        if (signature != null && signature.trim().length() > 60) throw new ApiError(AppServer.CODE_FAIL, "签名不能超过60个字");
        if (r.param("affective") != null) p.affective = r.param("affective").trim();
        if (r.param("charm_site") != null) p.charmSite = r.param("charm_site").trim();
        if (r.param("hometown") != null) p.hometown = r.param("hometown").trim();
        if (r.param("profession") != null) p.profession = r.param("profession").trim();
        if (signature != null) p.signature = signature.trim();
        if (birthday != null) a.birthday = birthday;
        return mineInfo(a);
    }

    /** POST 3163/up_interest.php interest="a,b,": the caller's interests, at most MAX_INTERESTS. */
    Object updateInterest(Request r) throws ApiError {
        Account a = r.login();
        List<String> chosen = new ArrayList<String>();
        for (String part : r.param("interest", "").split(",")) {
            String t = part.trim();
            if (!t.isEmpty() && !chosen.contains(t)) chosen.add(t);
        }
        if (chosen.size() > MAX_INTERESTS) throw new ApiError(AppServer.CODE_FAIL, "最多设定" + MAX_INTERESTS + "个");
        Profile p = profile(a.id);
        p.interests.clear();
        p.interests.addAll(chosen);
        return mineInfo(a);
    }

    /**
     * POST 171015/upload.php type=headimg|album, file_url, image_id. headimg: the avatar, data = its URL. album:
     * a new photo, or the photo image_id names replaced; data = the caller's whole album [{id,url,type,img}].
     */
    Object upload(Request r) throws ApiError {
        Account a = r.login();
        String type = r.param("type", "");
        String url = r.required("file_url").trim();
        if (type.equals("headimg")) {
            a.imageUrl = url;
            return url;
        }
        if (!type.equals("album")) throw new ApiError(AppServer.CODE_FAIL, "未知类型");
        Album existing = null;
        String imageId = r.param("image_id", "").trim();
        if (imageId.matches("\\d+")) existing = album(a.id, Integer.parseInt(imageId));
        if (existing != null && existing.type.equals("images")) {
            existing.url = url;
            existing.img = url;
        } else {
            albumsOf(a.id).add(new Album(nextAlbumId++, url, "images", url));
        }
        JsonArray out = new JsonArray();
        for (Album al : albumsOf(a.id)) out.add(albumJson(al));
        return out;
    }

    /**
     * GET 171015/user_album.php target_id, has_avatar, has_video: the album as the encoded string the app decodes
     * (JsonUtils.getJsonArray(target_id, data)). Order: the first video (has_video=1), the avatar (has_avatar=1,
     * type "avatar"), then the photos (type "images", the type the delete menu accepts).
     */
    Object userAlbum(Request r) throws ApiError {
        r.login();
        Account t = target(r, "target_id");
        JsonArray list = new JsonArray();
        if (r.intParam("has_video", 0) == 1) {
            for (Album al : albumsOf(t.id)) {
                if (al.type.equals("video")) {
                    list.add(albumJson(al));
                    break;
                }
            }
        }
        if (r.intParam("has_avatar", 0) == 1 && !t.imageUrl.isEmpty()) {
            list.add(albumJson(new Album(0, t.imageUrl, "avatar", t.imageUrl)));
        }
        for (Album al : albumsOf(t.id)) {
            if (!al.type.equals("video")) list.add(albumJson(al));
        }
        return encodeAlbum(String.valueOf(t.id), server.gson.toJson(list));
    }

    /** POST user/setNickname.php nickname. */
    Object setNickname(Request r) throws ApiError {
        Account a = r.login();
        String nickname = r.param("nickname", "").trim();
        if (nickname.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "昵称不能为空");
        if (nickname.length() > 16) throw new ApiError(AppServer.CODE_FAIL, "昵称不能超过16个字");
        a.nickname = nickname;
        return nickname;
    }

    /** GET user/deleteAlbum.php target_id, image_id: the owner, or an admin, removes a photo or video. */
    Object deleteAlbum(Request r) throws ApiError {
        Account a = r.login();
        Account t = target(r, "target_id");
        if (t.id != a.id && a.admin != 1) throw new ApiError(AppServer.CODE_FAIL, "不能删除他人的相册");
        String imageId = r.param("image_id", "").trim();
        Album al = imageId.matches("\\d+") ? album(t.id, Integer.parseInt(imageId)) : null;
        if (al == null) throw new ApiError(AppServer.CODE_FAIL, "相册不存在");
        albumsOf(t.id).remove(al);
        return String.valueOf(al.id);
    }

    /** GET 171015/user_labels.php target_id: List<UserLaber> {id, label}. */
    Object userLabels(Request r) throws ApiError {
        r.login();
        Account t = target(r, "target_id");
        JsonArray out = new JsonArray();
        for (Label l : labelsOf0(t.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("label", l.label);
            out.add(o);
        }
        return out;
    }

    /** GET 171015/del_label.php / del_label_app.php label_id: removes a label left on the caller. */
    Object deleteLabel(Request r) throws ApiError {
        Account a = r.login();
        String id = r.param("label_id", "").trim();
        Iterator<Label> it = labelsOf0(a.id).iterator();
        while (it.hasNext()) {
            Label l = it.next();
            if (String.valueOf(l.id).equals(id)) {
                it.remove();
                return String.valueOf(l.id);
            }
        }
        throw new ApiError(AppServer.CODE_FAIL, "标签不存在");
    }

    /** POST user/userLabel.php fromid (the caller), toid, label, item_id: leaves a label on toid. */
    Object takeLabel(Request r) throws ApiError {
        Account a = r.login();
        checkSelf(a, r.param("fromid"));
        Account t = target(r, "toid");
        if (t.id == a.id) throw new ApiError(AppServer.CODE_FAIL, "不能给自己留下印象");
        String label = r.param("label", "");
        if (label.length() < 2) throw new ApiError(AppServer.CODE_FAIL, "不少于两个字");
        Label l = new Label(nextLabelId++, label.trim());
        labelsOf0(t.id).add(l);
        return String.valueOf(l.id);
    }

    /** GET 3163/user_info.php target_id: UserInfoAll; code 10 when there is no such user. */
    Object userInfo(Request r) throws ApiError {
        Account a = r.login();
        Account t;
        try {
            t = target(r, "target_id");
        } catch (ApiError e) {
            throw new ApiError(CODE_NO_USER, "用户不存在");
        }
        if (t.blocked) throw new ApiError(CODE_NO_USER, "该用户已被封禁");
        Profile p = profile(t.id);
        UserInfoAll u = new UserInfoAll();
        u.user_id = String.valueOf(t.id);
        u.nickname = t.nickname;
        u.gender = t.gender;
        u.image_url = t.imageUrl;
        u.latitude = p.latitude;
        u.longitude = p.longitude;
        u.distance = distance(profile(a.id), p);
        u.age = Math.max(0, age(t.birthday));
        u.level = p.level;
        u.vip_mark = vipMark(p);
        u.flowers = (int) p.flowersReceived;
        u.flower = (int) ("female".equals(t.gender) ? p.flowersReceived : p.flowersSent);
        u.angel_num = guardiansOf(t.id).size();
        u.date_lastonline = t.lastOnline;
        u.createdate = t.createdate;
        u.video_unit_money = p.videoUnitMoney;
        u.hasAlbum = photoCount(t.id);
        u.is_angel = guard(a.id, t.id) != null;
        Integer shows = showCounts.get(t.id);
        u.hasToShow = shows == null ? 0 : shows;
        u.grade_value = p.gradeValue;
        u.interest = join(p.interests);
        u.birthday = t.birthday;
        u.hometown = p.hometown;
        u.charm_site = p.charmSite;
        u.profession = p.profession;
        u.affective = p.affective;
        u.constellation = constellation(t.birthday);
        JsonObject o = server.gson.toJsonTree(u).getAsJsonObject();
        o.add("album", albumJson(t.id));
        return o;
    }

    /** An account's album as the profile and the people lists carry it: [{id,url,type,img}], in album order. */
    JsonArray albumJson(long userId) {
        JsonArray album = new JsonArray();
        for (Album al : albumsOf(userId)) album.add(albumJson(al));
        return album;
    }

    /**
     * GET user/sendFlowers.php fromid (the caller), toid, num_flowers: guards toid with that many flowers, paid
     * from the caller's diamonds (num_flowers / 10, code 302 when short). data = toid's guardians.
     */
    Object sendFlowers(Request r) throws ApiError {
        Account a = r.login();
        checkSelf(a, r.param("fromid"));
        Account t = target(r, "toid");
        if (t.id == a.id) throw new ApiError(AppServer.CODE_FAIL, "不能守护自己");
        int flowers = r.intParam("num_flowers", 0);
        if (flowers <= 0) throw new ApiError(AppServer.CODE_FAIL, "请选择鲜花数量");
        int cost = flowers / FLOWERS_PER_DIAMOND;
        if (a.diamond < cost) throw new ApiError(CODE_NO_MONEY, "钻石不足,请先充值");
        a.diamond -= cost;
        Guard g = guard(a.id, t.id);
        if (g == null) {
            g = new Guard(a.id, t.id);
            guards.add(g);
        }
        g.totalFlowers += flowers;
        g.updated = Accounts.now();
        profile(a.id).flowersSent += flowers;
        Profile tp = profile(t.id);
        tp.flowersReceived += flowers;
        tp.moneyEarnPoints += flowers;
        return angelRows(guardiansOf(t.id), true, 1, Integer.MAX_VALUE);
    }

    /** GET user/getAngelList.php target_id, currentpage, perpage: who guards target, most flowers first. */
    Object angelList(Request r) throws ApiError {
        r.login();
        Account t = target(r, "target_id");
        return angelRows(guardiansOf(t.id), true, r.intParam("currentpage", 1), r.intParam("perpage", 20));
    }

    /** GET user/getBeAngelList.php target_id, currentpage, perpage: whom target guards, most flowers first. */
    Object beAngelList(Request r) throws ApiError {
        r.login();
        Account t = target(r, "target_id");
        List<Guard> list = new ArrayList<Guard>();
        for (Guard g : guards) {
            if (g.fromId == t.id) list.add(g);
        }
        sortByFlowers(list);
        return angelRows(list, false, r.intParam("currentpage", 1), r.intParam("perpage", 20));
    }

    /** GET user/deleteAngel.php target_id: the caller stops guarding target. */
    Object deleteAngel(Request r) throws ApiError {
        Account a = r.login();
        long target = r.longParam("target_id", 0);
        Guard g = guard(a.id, target);
        if (g == null) throw new ApiError(AppServer.CODE_FAIL, "你没有守护该用户");
        guards.remove(g);
        return String.valueOf(target);
    }

    /** GET toshow/getUserCommentList.php currentpage, perpage: comments that concern the caller, newest first. */
    Object userComments(Request r) throws ApiError {
        Account a = r.login();
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = Math.max(1, r.intParam("perpage", 10));
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).concerns == a.id) mine.add(comments.get(i).data);
        }
        if (page == 1) profile(a.id).newMsg = 0;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * per; i < mine.size() && i < page * per; i++) out.add(mine.get(i).deepCopy());
        return out;
    }

    /** GET 171015/day_task.php target_id (the caller): DayTaskInfo of today. */
    Object dayTask(Request r) throws ApiError {
        Account a = r.login();
        String target = r.param("target_id");
        if (target != null && !target.trim().isEmpty() && !target.trim().equals(String.valueOf(a.id))) {
            throw new ApiError(AppServer.CODE_FAIL, "只能查看自己的任务");
        }
        countLogin(a);
        Profile p = profile(a.id);
        JsonObject o = new JsonObject();
        o.addProperty("task", taskPercent(p));
        for (Map.Entry<String, Integer> e : taskGoals.entrySet()) {
            int goal = e.getValue();
            int done = done(p, e.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("goal", goal);
            item.addProperty("finish", done);
            item.addProperty("l", goal <= 0 ? 100 : Math.min(done, goal) * 100 / goal);
            o.add(e.getKey(), item);
        }
        return o;
    }

    /** GET user/userreport.php fromid (the caller), toid, label (the reason), type, type_id. */
    Object report(Request r) throws ApiError {
        Account a = r.login();
        checkSelf(a, r.param("fromid"));
        String to = r.required("toid").trim();
        String type = r.param("type", "user").trim();
        if (type.equals("user")) {
            Account t = target(r, "toid");
            if (t.id == a.id) throw new ApiError(AppServer.CODE_FAIL, "不能举报自己");
        }
        String label = r.param("label", "").trim();
        if (label.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "请选择举报原因");
        reports.add(new Report(a.id, to, label, type, r.param("type_id", "")));
        return String.valueOf(reports.size());
    }

    // ---- helpers ----

    private MineInfo mineInfo(Account a) {
        Profile p = profile(a.id);
        MineInfo m = new MineInfo();
        m.user_id = a.id;
        m.nickname = a.nickname;
        m.mobile = a.mobile == null ? "" : a.mobile;
        m.gender = a.gender;
        m.level = p.level;
        m.money_earn_points = p.moneyEarnPoints;
        m.money_can_exchange = p.moneyEarnPoints;
        m.image_url = a.imageUrl;
        m.new_msg = p.newMsg;
        m.vip_mark = vipMark(p);
        m.vip_date = p.vipDate;
        m.angel_num = guardiansOf(a.id).size();
        int guarded = 0;
        for (Guard g : guards) {
            if (g.fromId == a.id) guarded++;
        }
        m.my_angel_num = guarded;
        m.diamond = a.diamond;
        m.flower = (int) p.flowersReceived;
        m.gag = a.gagUntil;
        m.date_lastonline = a.lastOnline;
        m.birthday = a.birthday;
        m.age = Math.max(0, age(a.birthday));
        m.label_price = -1;
        m.affective = p.affective;
        m.status_remind_sms = p.statusRemindSms;
        m.task = taskPercent(p);
        m.wechat = a.wechatOpenid == null ? 0 : 1;
        m.video_unit_money = p.videoUnitMoney;
        m.is_video = p.isVideo;
        m.admin = a.admin;
        m.constellation = constellation(a.birthday);
        m.hometown = p.hometown;
        m.profession = p.profession;
        m.interest = join(p.interests);
        m.signature = p.signature;
        m.charm_site = p.charmSite;
        m.createdate = a.createdate;
        m.hasAlbum = photoCount(a.id);
        Integer shows = showCounts.get(a.id);
        m.hasToShow = shows == null ? 0 : shows;
        m.grade_value = p.gradeValue;
        m.perfect = perfect(a, p);
        return m;
    }

    /** Profile completeness in percent: ten parts of ten percent each. */
    private int perfect(Account a, Profile p) {
        int filled = 0;
        if (!a.nickname.isEmpty()) filled++;
        if (!a.imageUrl.isEmpty()) filled++;
        if (!a.gender.isEmpty()) filled++;
        if (age(a.birthday) >= 0 && !a.birthday.isEmpty()) filled++;
        if (!p.profession.isEmpty()) filled++;
        if (!p.affective.isEmpty()) filled++;
        if (!p.hometown.isEmpty()) filled++;
        if (!p.charmSite.isEmpty()) filled++;
        if (!p.interests.isEmpty()) filled++;
        if (photoCount(a.id) > 0) filled++;
        return filled * 10;
    }

    /** The distance between two known positions, written as the people lists write it; "" when one is unknown. */
    private static String distance(Profile from, Profile to) {
        try {
            double la1 = Double.parseDouble(from.latitude.trim());
            double lo1 = Double.parseDouble(from.longitude.trim());
            double la2 = Double.parseDouble(to.latitude.trim());
            double lo2 = Double.parseDouble(to.longitude.trim());
            if (la1 == 0 || lo1 == 0 || la2 == 0 || lo2 == 0) return "";
            return Users.formatDistance(Users.distanceKm(la1, lo1, la2, lo2));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int vipMark(Profile p) {
        return p.vipMark == 1 && p.vipDate > Accounts.now() ? 1 : 0;
    }

    private Account target(Request r, String name) throws ApiError {
        String v = r.param(name);
        Account t = null;
        if (v != null) {
            try {
                t = server.accounts.byId(Long.parseLong(v.trim()));
            } catch (NumberFormatException e) {
                t = null;
            }
        }
        if (t == null) throw new ApiError(AppServer.CODE_FAIL, "用户不存在");
        return t;
    }

    /** A "fromid" the app sends must be the caller's own id. */
    private static void checkSelf(Account a, String fromId) throws ApiError {
        if (fromId != null && !fromId.trim().isEmpty() && !fromId.trim().equals(String.valueOf(a.id))) {
            throw new ApiError(AppServer.CODE_TOKEN, "登录已失效，请重新登录");
        }
    }

    private List<Album> albumsOf(long userId) {
        List<Album> list = albums.get(userId);
        if (list == null) {
            list = new ArrayList<Album>();
            albums.put(userId, list);
        }
        return list;
    }

    private Album album(long userId, int id) {
        for (Album al : albumsOf(userId)) {
            if (al.id == id) return al;
        }
        return null;
    }

    private int photoCount(long userId) {
        int n = 0;
        for (Album al : albumsOf(userId)) {
            if (!al.type.equals("video")) n++;
        }
        return n;
    }

    private static JsonObject albumJson(Album al) {
        JsonObject o = new JsonObject();
        o.addProperty("id", al.id);
        o.addProperty("url", al.url);
        o.addProperty("type", al.type);
        o.addProperty("img", al.img);
        return o;
    }

    private List<Label> labelsOf0(long userId) {
        List<Label> list = labels.get(userId);
        if (list == null) {
            list = new ArrayList<Label>();
            labels.put(userId, list);
        }
        return list;
    }

    private Guard guard(long fromId, long toId) {
        for (Guard g : guards) {
            if (g.fromId == fromId && g.toId == toId) return g;
        }
        return null;
    }

    private List<Guard> guardiansOf(long userId) {
        List<Guard> list = new ArrayList<Guard>();
        for (Guard g : guards) {
            if (g.toId == userId) list.add(g);
        }
        sortByFlowers(list);
        return list;
    }

    private static void sortByFlowers(List<Guard> list) {
        Collections.sort(list, new Comparator<Guard>() {
            @Override
            public int compare(Guard x, Guard y) {
                if (x.totalFlowers != y.totalFlowers) return x.totalFlowers > y.totalFlowers ? -1 : 1;
                return x.updated < y.updated ? -1 : (x.updated == y.updated ? 0 : 1);
            }
        });
    }

    /** AngelUserInfo rows; each shows the guardian (byGuardian) or the guarded user. */
    private JsonArray angelRows(List<Guard> list, boolean byGuardian, int page, int per) {
        page = Math.max(1, page);
        per = Math.max(1, per);
        JsonArray out = new JsonArray();
        long start = (long) (page - 1) * per;
        for (int i = 0; i < list.size(); i++) {
            if (i < start || i >= start + per) continue;
            Guard g = list.get(i);
            Account shown = server.accounts.byId(byGuardian ? g.fromId : g.toId);
            if (shown == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("nickname", shown.nickname);
            o.addProperty("date_lastonline", shown.lastOnline);
            o.addProperty("total_flowers", g.totalFlowers);
            o.addProperty("image_url", shown.imageUrl);
            o.addProperty("gender", shown.gender);
            o.addProperty("toid", g.toId);
            o.addProperty("fromid", g.fromId);
            out.add(o);
        }
        return out;
    }

    private static JsonObject hobby(String name, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("select", selected ? 1 : 0);
        return o;
    }

    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        return sb.toString();
    }

    /** Whole years since a "Y-M-D" birthday; -1 for an empty, malformed or future date. */
    static int age(String birthday) {
        if (birthday == null) return -1;
        Matcher m = BIRTHDAY.matcher(birthday.trim());
        if (!m.matches()) return -1;
        int y = Integer.parseInt(m.group(1));
        int mo = Integer.parseInt(m.group(2));
        int d = Integer.parseInt(m.group(3));
        if (mo < 1 || mo > 12 || d < 1 || d > 31) return -1;
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        int years = now.get(Calendar.YEAR) - y;
        int nm = now.get(Calendar.MONTH) + 1;
        if (nm < mo || (nm == mo && now.get(Calendar.DAY_OF_MONTH) < d)) years--;
        return years < 0 ? -1 : years;
    }

    /** The sign of a "Y-M-D" birthday, named and bounded as the app's AppUtil.zodiacSign does; "" when unknown. */
    static String constellation(String birthday) {
        if (age(birthday) < 0) return "";
        Matcher m = BIRTHDAY.matcher(birthday.trim());
        m.matches();
        int month = Integer.parseInt(m.group(2));
        int day = Integer.parseInt(m.group(3));
        String[] signs = {"魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "魔羯座"};
        int[] lastDay = {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        int index = day > lastDay[month - 1] ? month : month - 1;
        return signs[index];
    }

    /**
     * The album string: base64 of the JSON array, the character at the index the user id's last digit gives
     * replaced by its successor ('z', 'Z', '9' wrap to 'a', 'A', '0'), one character in front. Leading blanks
     * keep the JSON at least 8 bytes long and keep a '/' (which cannot be carried) off that index.
     */
    static String encodeAlbum(String userId, String json) {
        int index = userId.charAt(userId.length() - 1) - '0';
        String padded = json;
        while (padded.getBytes(UTF8).length < 8) padded = " " + padded;
        String b64 = java.util.Base64.getEncoder().encodeToString(padded.getBytes(UTF8));
        while (b64.charAt(index) == '/') {
            padded = " " + padded;
            b64 = java.util.Base64.getEncoder().encodeToString(padded.getBytes(UTF8));
        }
        char c = b64.charAt(index);
        char e;
        if (c == 'z') e = 'a';
        else if (c == 'Z') e = 'A';
        else if (c == '9') e = '0';
        else e = (char) (c + 1);
        return "x" + b64.substring(0, index) + e + b64.substring(index + 1);
    }

    private void countLogin(Account a) {
        Profile p = profile(a.id);
        rollTaskDay(p);
        p.taskDone.put("login", 1);
    }

    private static void rollTaskDay(Profile p) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        int day = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (p.taskDay != day) {
            p.taskDay = day;
            p.taskDone.clear();
        }
    }

    private int done(Profile p, String key) {
        rollTaskDay(p);
        Integer n = p.taskDone.get(key);
        return n == null ? 0 : n;
    }

    /** The mean completion of the task items, in percent. */
    private int taskPercent(Profile p) {
        if (taskGoals.isEmpty()) return 0;
        int sum = 0;
        for (Map.Entry<String, Integer> e : taskGoals.entrySet()) {
            int goal = e.getValue();
            sum += goal <= 0 ? 100 : Math.min(done(p, e.getKey()), goal) * 100 / goal;
        }
        return sum / taskGoals.size();
    }
}
