// Stand-in for the app's own server (part of appserver.AppServer): the people lists of the home screen and the
// guardian recommendations, over the accounts the server holds. Endpoints (ApiUserService, ApiService.getBanner):
// 3163/user_list_online.php, user_list_new.php, user_list_rec.php, user_list_distance.php, user_list_level5.php,
// user_list_charm.php, user_list_devote.php, user_list_angel.php, user/user_is_video_list.php, user/angel_list.php,
// user/angel_add.php and m/getBannerList.php. Rows have UserInfoWithAlbum's fields, the album as the profile
// carries it and is_videoing 1 for a user in a call (ringing or talking); a list is never null. Listed are
// accounts with a completed gender that are not blocked; the caller is left out of the lists of other people (not
// of the rankings). Paging is currentpage (from 1) and perpage; a date_lastonline sent with a later page keeps out
// the users seen since then, so the next page goes on where the previous one ended. Profiles (level, VIP, flowers,
// video price, position) are those the Mine area keeps; times are Unix seconds.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Users {
    /** getUserListCity's "no position" code: the app shows its location-failure view. */
    public static final int CODE_NO_POSITION = 11;
    /** How many guardians angel_list.php recommends at once. */
    public static final int RECOMMEND_COUNT = 5;

    private final AppServer server;
    /** Banner rows {url, img, web, is_share, share_url}, in the order they were added. */
    private final List<JsonObject> banners = new ArrayList<JsonObject>();
    /** Guard links made by angel_add.php, "from:to". */
    private final Set<String> addedGuards = new LinkedHashSet<String>();

    Users(AppServer s) {
        server = s;
        s.route(AppServer.API, "3163/user_list_online.php", this::online);
        s.route(AppServer.API, "3163/user_list_new.php", this::newUsers);
        s.route(AppServer.API, "3163/user_list_rec.php", this::recommended);
        s.route(AppServer.API, "3163/user_list_distance.php", this::nearby);
        s.route(AppServer.API, "3163/user_list_level5.php", this::starLevel);
        s.route(AppServer.API, "3163/user_list_charm.php", this::charm);
        s.route(AppServer.API, "3163/user_list_devote.php", this::devote);
        s.route(AppServer.API, "3163/user_list_angel.php", this::angels);
        s.route(AppServer.API, "user/user_is_video_list.php", this::videoChatUsers);
        s.route(AppServer.API, "user/angel_list.php", this::recommendAngels);
        s.route(AppServer.API, "user/angel_add.php", this::addAngels);
        s.route(AppServer.API, "m/getBannerList.php", this::bannerList);
    }

    // ---- for other areas and tests (each takes the server's lock) ----

    /** Whether fromId guards toId: with flowers (the Mine area) or by a recommendation taken (angel_add.php). */
    public boolean guards(long fromId, long toId) {
        synchronized (server) {
            return server.mine.guards(fromId, toId) || addedGuards.contains(fromId + ":" + toId);
        }
    }

    /** Test seeding: when the account was last online. */
    public void setLastOnline(long userId, long unixSeconds) {
        synchronized (server) {
            account(userId).lastOnline = unixSeconds;
        }
    }

    /** Test seeding: the account's last known position (bd09ll, as the app reports it). */
    public void setLocation(long userId, double latitude, double longitude) {
        synchronized (server) {
            account(userId);
            Mine.Profile p = server.mine.profile(userId);
            p.latitude = String.valueOf(latitude);
            p.longitude = String.valueOf(longitude);
        }
    }

    /** Test seeding: one more banner (web 1 = opened in the system browser, else in the app's web page). */
    public void addBanner(String img, String url, int web) {
        synchronized (server) {
            JsonObject b = new JsonObject();
            b.addProperty("url", url);
            b.addProperty("img", img);
            b.addProperty("web", web);
            b.addProperty("is_share", 0);
            b.addProperty("share_url", "");
            banners.add(b);
        }
    }

    // ---- endpoints ----

    /** GET 3163/user_list_online.php gender, date_lastonline, currentpage, perpage: the latest online first. */
    Object online(Request r) throws ApiError {
        Account me = r.login();
        List<Account> list = others(me, r.param("gender"));
        sortByLastOnline(list);
        return pageByLastOnline(me, list, r);
    }

    /** GET 3163/user_list_new.php gender, currentpage, perpage: the latest registered first. */
    Object newUsers(Request r) throws ApiError {
        Account me = r.login();
        List<Account> list = others(me, r.param("gender"));
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                if (x.createdate != y.createdate) return x.createdate > y.createdate ? -1 : 1;
                return x.id > y.id ? -1 : (x.id == y.id ? 0 : 1);
            }
        });
        return rows(me, list, r, 20, false);
    }

    /** GET 3163/user_list_rec.php gender, date_lastonline, currentpage, perpage: certified users, latest online first. */
    Object recommended(Request r) throws ApiError {
        Account me = r.login();
        List<Account> list = new ArrayList<Account>();
        for (Account a : others(me, r.param("gender"))) {
            if (server.mine.profile(a.id).level >= 2) list.add(a);
        }
        sortByLastOnline(list);
        return pageByLastOnline(me, list, r);
    }

    /**
     * GET 3163/user_list_distance.php gender, longitude, latitude, currentpage, perpage: the users with a known
     * position, nearest first. The caller's position is kept as its own; without one the answer is code 11.
     */
    Object nearby(Request r) throws ApiError {
        Account me = r.login();
        final double lat = coordinate(r.param("latitude"), 90);
        final double lng = coordinate(r.param("longitude"), 180);
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new ApiError(CODE_NO_POSITION, "获取位置失败");
        Mine.Profile mp = server.mine.profile(me.id);
        mp.latitude = r.param("latitude").trim();
        mp.longitude = r.param("longitude").trim();
        List<Account> list = new ArrayList<Account>();
        final List<Double> km = new ArrayList<Double>();
        for (Account a : others(me, r.param("gender"))) {
            Mine.Profile p = server.mine.profile(a.id);
            double la = coordinate(p.latitude, 90);
            double lo = coordinate(p.longitude, 180);
            if (Double.isNaN(la) || Double.isNaN(lo)) continue;
            list.add(a);
            km.add(distanceKm(lat, lng, la, lo));
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) order.add(i);
        final List<Account> accounts = list;
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer x, Integer y) {
                int c = Double.compare(km.get(x), km.get(y));
                if (c != 0) return c;
                return Long.compare(accounts.get(x).id, accounts.get(y).id);
            }
        });
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = perPage(r, 20);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * per; i < order.size() && i < (long) page * per; i++) {
            int k = order.get(i);
            JsonObject row = row(me, accounts.get(k), false);
            row.addProperty("distance", formatDistance(km.get(k)));
            out.add(row);
        }
        return out;
    }

    /** GET 3163/user_list_level5.php gender ("" = all), currentpage, perpage: star-certified users (level 5). */
    Object starLevel(Request r) throws ApiError {
        Account me = r.login();
        List<Account> list = new ArrayList<Account>();
        for (Account a : others(me, r.param("gender"))) {
            if (server.mine.profile(a.id).level == 5) list.add(a);
        }
        sortByLastOnline(list);
        return rows(me, list, r, 100, false);
    }

    /** GET 3163/user_list_charm.php currentpage, perpage: women by flowers received, most first. */
    Object charm(Request r) throws ApiError {
        Account me = r.login();
        return ranking(me, r, "female", true);
    }

    /** GET 3163/user_list_devote.php currentpage, perpage: men by flowers given, most first. */
    Object devote(Request r) throws ApiError {
        Account me = r.login();
        return ranking(me, r, "male", false);
    }

    /**
     * GET 3163/user_list_angel.php date_lastonline, currentpage, perpage: the caller's guardian relations, the
     * users it guards and those guarding it, latest online first.
     */
    Object angels(Request r) throws ApiError {
        Account me = r.login();
        List<Account> list = new ArrayList<Account>();
        for (Account a : others(me, null)) {
            if (guards(me.id, a.id) || guards(a.id, me.id)) list.add(a);
        }
        sortByLastOnline(list);
        return pageByLastOnline(me, list, r);
    }

    /** GET user/user_is_video_list.php gender, currentpage, perpage: users taking video chats, latest online first. */
    Object videoChatUsers(Request r) throws ApiError {
        Account me = r.login();
        List<Account> list = new ArrayList<Account>();
        for (Account a : others(me, r.param("gender"))) {
            if (server.mine.profile(a.id).isVideo == 1) list.add(a);
        }
        sortByLastOnline(list);
        return rows(me, list, r, 20, false);
    }

    /**
     * GET user/angel_list.php user_gender: up to RECOMMEND_COUNT users of that gender whom the caller does not
     * guard yet, certified and most flowered first.
     */
    Object recommendAngels(Request r) throws ApiError {
        final Account me = r.login();
        List<Account> list = new ArrayList<Account>();
        for (Account a : others(me, r.param("user_gender"))) {
            if (!guards(me.id, a.id)) list.add(a);
        }
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                Mine.Profile px = server.mine.profile(x.id);
                Mine.Profile py = server.mine.profile(y.id);
                if (px.level != py.level) return px.level > py.level ? -1 : 1;
                if (px.flowersReceived != py.flowersReceived) return px.flowersReceived > py.flowersReceived ? -1 : 1;
                if (x.lastOnline != y.lastOnline) return x.lastOnline > y.lastOnline ? -1 : 1;
                return Long.compare(x.id, y.id);
            }
        });
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < RECOMMEND_COUNT; i++) out.add(row(me, list.get(i), false));
        return out;
    }

    /** GET user/angel_add.php toid="id,id,...": the caller guards each of them; data = the ids now guarded. */
    Object addAngels(Request r) throws ApiError {
        Account me = r.login();
        List<Account> targets = new ArrayList<Account>();
        for (String part : r.param("toid", "").split(",")) {
            String id = part.trim();
            if (id.isEmpty()) continue;
            Account t = null;
            try {
                t = server.accounts.byId(Long.parseLong(id));
            } catch (NumberFormatException e) {
                t = null;
            }
            if (t == null || t.blocked) throw new ApiError(AppServer.CODE_FAIL, "用户不存在");
            if (t.id == me.id) throw new ApiError(AppServer.CODE_FAIL, "不能守护自己");
            if (!targets.contains(t)) targets.add(t);
        }
        if (targets.isEmpty()) throw new ApiError(AppServer.CODE_FAIL, "请选择要守护的人");
        StringBuilder ids = new StringBuilder();
        for (Account t : targets) {
            if (!guards(me.id, t.id)) addedGuards.add(me.id + ":" + t.id);
            if (ids.length() > 0) ids.append(',');
            ids.append(t.id);
        }
        return ids.toString();
    }

    /** GET m/getBannerList.php: the banners, in order. */
    Object bannerList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject b : banners) out.add(b.deepCopy());
        return out;
    }

    // ---- helpers ----

    private Account account(long userId) {
        Account a = server.accounts.byId(userId);
        if (a == null) throw new IllegalArgumentException("no account " + userId);
        return a;
    }

    /** Listed accounts other than the caller, of the given gender ("male"/"female"; anything else = all). */
    private List<Account> others(Account me, String gender) {
        String g = gender == null ? "" : gender.trim();
        boolean filter = g.equals("male") || g.equals("female");
        List<Account> list = new ArrayList<Account>();
        for (Account a : server.accounts.all()) {
            if (a.id == me.id || !listable(a)) continue;
            if (filter && !g.equals(a.gender)) continue;
            list.add(a);
        }
        return list;
    }

    /** An account the lists show: profile gender completed and not blocked. */
    private static boolean listable(Account a) {
        return !a.blocked && ("male".equals(a.gender) || "female".equals(a.gender));
    }

    private static void sortByLastOnline(List<Account> list) {
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                if (x.lastOnline != y.lastOnline) return x.lastOnline > y.lastOnline ? -1 : 1;
                return Long.compare(x.id, y.id);
            }
        });
    }

    /**
     * A page of a list sorted by last online. Without date_lastonline it is page currentpage. With it (the
     * last-online time of the last row the app holds), the users online after that time are left out, and the
     * page starts that many rows earlier, so that it goes on where the app's list ends.
     */
    private JsonArray pageByLastOnline(Account me, List<Account> sorted, Request r) throws ApiError {
        long cutoff = r.longParam("date_lastonline", -1);
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = perPage(r, 20);
        long start = (long) (page - 1) * per;
        List<Account> list = sorted;
        if (cutoff >= 0) {
            list = new ArrayList<Account>();
            for (Account a : sorted) {
                if (a.lastOnline <= cutoff) list.add(a);
            }
            start = Math.max(0, start - (sorted.size() - list.size()));
        }
        JsonArray out = new JsonArray();
        for (long i = start; i < list.size() && i < start + per; i++) out.add(row(me, list.get((int) i), false));
        return out;
    }

    private static int perPage(Request r, int def) throws ApiError {
        return Math.max(1, Math.min(100, r.intParam("perpage", def)));
    }

    /** The page of rows the request asks for. */
    private JsonArray rows(Account me, List<Account> list, Request r, int defPerPage, boolean flowersSent) throws ApiError {
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = perPage(r, defPerPage);
        JsonArray out = new JsonArray();
        for (long i = (long) (page - 1) * per; i < list.size() && i < (long) page * per; i++) {
            out.add(row(me, list.get((int) i), flowersSent));
        }
        return out;
    }

    private JsonArray ranking(Account me, Request r, String gender, final boolean received) throws ApiError {
        List<Account> list = new ArrayList<Account>();
        for (Account a : server.accounts.all()) {
            if (!listable(a) || !gender.equals(a.gender)) continue;
            Mine.Profile p = server.mine.profile(a.id);
            if ((received ? p.flowersReceived : p.flowersSent) > 0) list.add(a);
        }
        Collections.sort(list, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                Mine.Profile px = server.mine.profile(x.id);
                Mine.Profile py = server.mine.profile(y.id);
                long fx = received ? px.flowersReceived : px.flowersSent;
                long fy = received ? py.flowersReceived : py.flowersSent;
                if (fx != fy) return fx > fy ? -1 : 1;
                return Long.compare(x.id, y.id);
            }
        });
        return rows(me, list, r, 20, !received);
    }

    /** One row in UserInfoWithAlbum's fields; flowers is the flowers given when flowersSent, else those received. */
    private JsonObject row(Account me, Account a, boolean flowersSent) {
        Mine.Profile p = server.mine.profile(a.id);
        int guardians = 0;
        for (Account other : server.accounts.all()) {
            if (other.id != a.id && guards(other.id, a.id)) guardians++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(a.id));
        o.addProperty("nickname", a.nickname);
        o.addProperty("gender", a.gender);
        o.addProperty("image_url", a.imageUrl);
        o.addProperty("latitude", p.latitude);
        o.addProperty("longitude", p.longitude);
        o.addProperty("distance", "");
        o.addProperty("age", Math.max(0, Mine.age(a.birthday)));
        o.addProperty("level", p.level);
        o.addProperty("vip_mark", p.vipMark == 1 && p.vipDate > Accounts.now() ? 1 : 0);
        o.addProperty("flowers", flowersSent ? p.flowersSent : p.flowersReceived);
        o.addProperty("flower", "female".equals(a.gender) ? p.flowersReceived : p.flowersSent);
        o.addProperty("is_videoing", server.videoChats.inCall(a.id) ? 1 : 0);
        o.addProperty("angel_num", guardians);
        o.addProperty("date_lastonline", a.lastOnline);
        o.addProperty("createdate", a.createdate);
        o.addProperty("video_unit_money", p.videoUnitMoney);
        o.addProperty("is_angel", guards(me.id, a.id));
        o.addProperty("grade_value", p.gradeValue);
        o.add("album", server.mine.albumJson(a.id));
        return o;
    }

    /** A coordinate as text, or NaN when missing, malformed, out of range or 0. */
    private static double coordinate(String v, double max) {
        if (v == null || v.trim().isEmpty()) return Double.NaN;
        try {
            double d = Double.parseDouble(v.trim());
            if (Double.isNaN(d) || Double.isInfinite(d) || Math.abs(d) > max || d == 0) return Double.NaN;
            return d;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** "350m" below a kilometre, else "2.4km". */
    static String formatDistance(double km) {
        if (km < 1) return Math.max(10, Math.round(km * 100) * 10) + "m";
        return String.format(Locale.US, "%.1fkm", km);
    }
}
