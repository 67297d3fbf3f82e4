// Stand-in for the app's own server (part of appserver.AppServer): chat orders, red packets and H5 game PKs.
// Endpoints of ApiChatService (chat/getChatList.php, user/getUserAvatarNickname.php, 3163/actionChat.php,
// user/adminChat.php, gameweb/getGameList.php, gameweb/actionGame.php, game/getStatus.php, game/redpacket.php),
// ApiUpLoadChatService's chatmsg/sendChatMsg.php on the upload host, and the game pages the game orders point at
// (gameweb/play/<game>.html). State in memory; times are Unix seconds; ids are user ids as text.
//
// Chat orders (paid chat time): addtime by the payer creates an order (status 1) or extends the active one, for
// CHAT_TIME_PRICE diamonds per CHAT_DURATION seconds; code 20 when the balance does not cover it. The other side
// of an active order is not charged (addtime answers the order). The order starts (status 2, a new window from
// now) when its other side sends a message to the payer (seen through chatmsg/sendChatMsg.php); past its end time
// an order counts as ended (status 4).
// Red packets (a paid request for a custom video): created by the requester (status 1, no charge), refused by the
// requested side (status 3), or accepted by a viewer of the video recorded for it: the viewer pays money*10
// diamonds (code 20 when short; code 32 when already paid), the recorder earns money*100 flowers, and when the
// viewer is the requester the packet is taken (status 2).
// Game PKs: the creator and the invited side each set their score once (-1 = not played yet); both set = status 2.
// A new PK is told to the invited side as a chat message through EmRelay (type=custom, custom_type=gameweb).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Chats {
    /** Not enough balance (the app's code 20: its not-enough dialog). */
    public static final int CODE_NO_BALANCE = 20;
    /** acceptredpacket: the viewer has already paid for this video (the app opens it anyway). */
    public static final int CODE_ALREADY_VIEWED = 32;

    public static final int ORDER_NEW = 1;
    public static final int ORDER_STARTED = 2;
    public static final int ORDER_ENDED = 4;

    public static final int PACKET_OPEN = 1;
    public static final int PACKET_TAKEN = 2;
    public static final int PACKET_REFUSED = 3;

    public static final int GAME_OPEN = 1;
    public static final int GAME_FINISHED = 2;

    /** Diamonds one addtime costs, and the seconds it buys. Tests may change them. */
    public int chatTimePrice = 10;
    public long chatDuration = 2 * 60 * 60;

    /** One chat order between a payer (from) and the other side (to). */
    public static class ChatOrder {
        public final long id;
        public final String createId;
        public final long fromId;
        public final long toId;
        public int status = ORDER_NEW;
        public long createdate;
        public long starttime;
        public long endtime;

        ChatOrder(long id, long fromId, long toId) {
            this.id = id;
            this.createId = UUID.randomUUID().toString().replace("-", "");
            this.fromId = fromId;
            this.toId = toId;
        }

        /** The status as of now: an order past its end time has ended. */
        public int currentStatus() {
            if ((status == ORDER_NEW || status == ORDER_STARTED) && endtime <= Accounts.now()) return ORDER_ENDED;
            return status;
        }

        boolean involves(long userId) {
            return fromId == userId || toId == userId;
        }
    }

    /** A red packet: from = the requester, to = the one asked to record. */
    public static class RedPacket {
        public final String id;
        public final long fromId;
        public final long toId;
        public final float money;
        public final String content;
        public final int videoRatioMode;
        public int status = PACKET_OPEN;
        public final Set<Long> viewers = new HashSet<Long>();

        RedPacket(String id, long fromId, long toId, float money, String content, int videoRatioMode) {
            this.id = id;
            this.fromId = fromId;
            this.toId = toId;
            this.money = money;
            this.content = content;
            this.videoRatioMode = videoRatioMode;
        }

        public int costDiamonds() {
            return Math.round(money * Mine.FLOWERS_PER_DIAMOND);
        }

        public int flowers() {
            return Math.round(money * 100);
        }
    }

    /** A game of the catalogue getGameList.php answers. */
    public static class Game {
        public final int id;
        public final String title;
        public final String des;

        Game(int id, String title, String des) {
            this.id = id;
            this.title = title;
            this.des = des;
        }
    }

    /** A game PK between its creator (from) and the invited side (to). */
    public static class GameOrder {
        public final int id;
        public final Game game;
        public final long fromId;
        public final long toId;
        public final String content;
        public int fromScore = -1;
        public int toScore = -1;
        public int status = GAME_OPEN;
        public final long createdate;
        public long modifydate;

        GameOrder(int id, Game game, long fromId, long toId, String content) {
            this.id = id;
            this.game = game;
            this.fromId = fromId;
            this.toId = toId;
            this.content = content;
            this.createdate = Accounts.now();
            this.modifydate = createdate;
        }
    }

    /** One chat action as chatmsg/sendChatMsg.php received it. */
    public static class ChatLog {
        public final long fromId;
        public final String toId;
        public final String type;
        public final String msg;
        public final String msgId;

        ChatLog(long fromId, String toId, String type, String msg, String msgId) {
            this.fromId = fromId;
            this.toId = toId;
            this.type = type;
            this.msg = msg;
            this.msgId = msgId;
        }
    }

    private final AppServer server;
    private final List<ChatOrder> orders = new ArrayList<ChatOrder>();
    private final Map<String, RedPacket> packets = new LinkedHashMap<String, RedPacket>();
    private final Map<Integer, Game> games = new LinkedHashMap<Integer, Game>();
    private final Map<Integer, GameOrder> gameOrders = new LinkedHashMap<Integer, GameOrder>();
    private final List<ChatLog> chatLog = new ArrayList<ChatLog>();
    private long nextOrderId = 1;
    private long nextPacketId = 1;
    private int nextGameOrderId = 1;

    Chats(AppServer s) {
        server = s;
        addGame(1, "手速大比拼", "10秒内点击次数多者获胜");
        addGame(2, "反应力挑战", "看谁点得更快");
        s.route(AppServer.API, "chat/getChatList.php", this::getChatList);
        s.route(AppServer.API, "user/getUserAvatarNickname.php", this::getUserAvatar);
        s.route(AppServer.API, "3163/actionChat.php", this::actionChat);
        s.route(AppServer.API, "user/adminChat.php", this::adminChat);
        s.route(AppServer.API, "gameweb/getGameList.php", this::getGameList);
        s.route(AppServer.API, "gameweb/actionGame.php", this::actionGame);
        s.route(AppServer.API, "game/getStatus.php", this::getRedPacketStatus);
        s.route(AppServer.API, "game/redpacket.php", this::redpacket);
        s.route(AppServer.UPLOAD, "chatmsg/sendChatMsg.php", this::sendChatMsg);
        s.routeRaw(AppServer.API, "gameweb/play/", this::gamePage);
    }

    // ---- for tests (each takes the server's lock) ----

    /** The latest chat order between two accounts (either direction), or null. */
    public ChatOrder chatOrder(long a, long b) {
        synchronized (server) {
            return latestOrder(a, b);
        }
    }

    public RedPacket redPacket(String id) {
        synchronized (server) {
            return packets.get(id);
        }
    }

    public GameOrder gameOrder(int id) {
        synchronized (server) {
            return gameOrders.get(id);
        }
    }

    /** Chat actions chatmsg/sendChatMsg.php has received, oldest first. */
    public List<ChatLog> chatLog() {
        synchronized (server) {
            return new ArrayList<ChatLog>(chatLog);
        }
    }

    /** Test-only seeding: a new chat order that fromId has paid for with toId (status 1, one CHAT_DURATION from now). */
    public ChatOrder addChatOrder(long fromId, long toId) {
        synchronized (server) {
            long now = Accounts.now();
            ChatOrder o = new ChatOrder(nextOrderId++, fromId, toId);
            o.createdate = now;
            o.starttime = now;
            o.endtime = now + chatDuration;
            orders.add(o);
            return o;
        }
    }

    /** Test-only seeding: a red packet as action=new makes it (fromId asks toId for a custom video); returns its id. */
    public String addRedPacket(long fromId, long toId, float money, String content) {
        synchronized (server) {
            RedPacket p = new RedPacket(String.valueOf(nextPacketId++), fromId, toId, money, content, 2);
            packets.put(p.id, p);
            return p.id;
        }
    }

    /** Adds (or replaces) a game of the catalogue. */
    public void addGame(int id, String title, String des) {
        synchronized (server) {
            games.put(id, new Game(id, title, des));
        }
    }

    // ---- chat orders ----

    /** GET chat/getChatList.php: the caller's latest order with each peer, newest first. */
    Object getChatList(Request r) throws ApiError {
        Account me = r.login();
        Map<Long, ChatOrder> latest = new LinkedHashMap<Long, ChatOrder>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            ChatOrder o = orders.get(i);
            if (!o.involves(me.id)) continue;
            long peer = o.fromId == me.id ? o.toId : o.fromId;
            if (!latest.containsKey(peer)) latest.put(peer, o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, ChatOrder> e : latest.entrySet()) {
            Account peer = server.accounts.byId(e.getKey());
            JsonObject row = orderJson(e.getValue());
            row.addProperty("image_url", peer == null ? "" : peer.imageUrl);
            row.addProperty("nickname", peer == null ? "" : peer.nickname);
            row.addProperty("vip_mark", peer == null ? 0 : server.mine.profile(peer.id).vipMark);
            out.add(row);
        }
        return out;
    }

    /** GET 3163/actionChat.php fromid (the caller), toid, action=addtime: buys or extends chat time. */
    Object actionChat(Request r) throws ApiError {
        Account me = r.login();
        String from = r.required("fromid").trim();
        if (!from.equals(String.valueOf(me.id))) throw new ApiError(AppServer.CODE_FAIL, "用户信息错误");
        Account peer = peer(r.required("toid"));
        if (peer.id == me.id) throw new ApiError(AppServer.CODE_FAIL, "不能和自己聊天");
        String action = r.param("action", "");
        if (!action.equals("addtime")) throw new ApiError(AppServer.CODE_FAIL, "未知操作");
        long now = Accounts.now();
        ChatOrder o = latestOrder(me.id, peer.id);
        boolean active = o != null && (o.currentStatus() == ORDER_NEW || o.currentStatus() == ORDER_STARTED);
        if (active && o.toId == me.id) {
            return orderJson(o);
        }
        if (me.diamond < chatTimePrice) throw new ApiError(CODE_NO_BALANCE, "余额不足,请先充值");
        me.diamond -= chatTimePrice;
        if (active) {
            o.endtime += chatDuration;
        } else {
            o = new ChatOrder(nextOrderId++, me.id, peer.id);
            o.createdate = now;
            o.starttime = now;
            o.endtime = now + chatDuration;
            orders.add(o);
        }
        return orderJson(o);
    }

    /** GET user/getUserAvatarNickname.php user_ids ("id1,id2"): avatar, nickname and gender of each known id. */
    Object getUserAvatar(Request r) throws ApiError {
        r.login();
        JsonArray out = new JsonArray();
        for (String part : r.required("user_ids").split(",")) {
            Account a = accountOrNull(part);
            if (a == null) continue;
            JsonObject u = new JsonObject();
            u.addProperty("user_id", String.valueOf(a.id));
            u.addProperty("image_url", a.imageUrl);
            u.addProperty("nickname", a.nickname);
            u.addProperty("gender", a.gender);
            out.add(u);
        }
        return out;
    }

    /** POST user/adminChat.php content: a text the caller sent to the "admin" chat (no one reads it here). */
    Object adminChat(Request r) throws ApiError {
        r.login();
        r.required("content");
        return null;
    }

    /** POST (upload host) chatmsg/sendChatMsg.php msg, to_id, from_id (the caller), type, msg_id. */
    Object sendChatMsg(Request r) throws ApiError {
        Account me = r.login();
        String from = r.param("from_id", "").trim();
        if (!from.equals(String.valueOf(me.id))) throw new ApiError(AppServer.CODE_FAIL, "用户信息错误");
        String to = r.required("to_id").trim();
        String type = r.param("type", "");
        chatLog.add(new ChatLog(me.id, to, type, r.param("msg", ""), r.param("msg_id", "")));
        Account peer = accountOrNull(to);
        if (peer != null && (type.equals("txt") || type.equals("audio") || type.equals("image") || type.equals("video"))) {
            ChatOrder o = latestOrder(me.id, peer.id);
            if (o != null && o.toId == me.id && o.currentStatus() == ORDER_NEW) {
                long now = Accounts.now();
                o.status = ORDER_STARTED;
                o.starttime = now;
                o.endtime = now + chatDuration;
            }
        }
        return null;
    }

    // ---- red packets ----

    /** POST game/redpacket.php action=new (fromid = caller, toid, video_ratio_mode, content, valueA, money); GET action=accept|refuse. */
    Object redpacket(Request r) throws ApiError {
        Account me = r.login();
        String action = r.param("action", "");
        if (action.equals("new")) return newRedPacket(r, me);
        if (action.equals("accept") || action.equals("refuse")) return answerRedPacket(r, me, action);
        throw new ApiError(AppServer.CODE_FAIL, "未知操作");
    }

    private Object newRedPacket(Request r, Account me) throws ApiError {
        if (!r.required("fromid").trim().equals(String.valueOf(me.id))) throw new ApiError(AppServer.CODE_FAIL, "用户信息错误");
        Account peer = peer(r.required("toid"));
        if (peer.id == me.id) throw new ApiError(AppServer.CODE_FAIL, "不能给自己发红包");
        float money;
        try {
            money = Float.parseFloat(r.required("money").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(AppServer.CODE_FAIL, "金额错误");
        }
        if (!(money > 0)) throw new ApiError(AppServer.CODE_FAIL, "金额错误");
        int ratio = r.intParam("video_ratio_mode", 2);
        RedPacket p = new RedPacket(String.valueOf(nextPacketId++), me.id, peer.id, money, r.param("content", ""), ratio);
        packets.put(p.id, p);
        return packetJson(p);
    }

    private Object answerRedPacket(Request r, Account me, String action) throws ApiError {
        RedPacket p = packets.get(r.required("itemid").trim());
        if (p == null) throw new ApiError(AppServer.CODE_FAIL, "红包不存在");
        if (!r.param("fromid", "").trim().equals(String.valueOf(p.fromId)) || !r.param("toid", "").trim().equals(String.valueOf(p.toId))) {
            throw new ApiError(AppServer.CODE_FAIL, "订单错误");
        }
        if (action.equals("refuse")) {
            if (me.id != p.toId) throw new ApiError(AppServer.CODE_FAIL, "只有被邀请方可以拒绝");
            if (p.status != PACKET_OPEN) throw new ApiError(AppServer.CODE_FAIL, p.status == PACKET_TAKEN ? "红包已经被领走了" : "红包已经被拒绝");
            p.status = PACKET_REFUSED;
            return null;
        }
        if (me.id == p.toId) throw new ApiError(AppServer.CODE_FAIL, "不能查看自己的红包视频");
        if (p.viewers.contains(me.id)) throw new ApiError(CODE_ALREADY_VIEWED, "已经查看过了");
        if (p.status == PACKET_REFUSED) throw new ApiError(AppServer.CODE_FAIL, "红包已经被拒绝");
        int cost = p.costDiamonds();
        if (me.diamond < cost) throw new ApiError(CODE_NO_BALANCE, "余额不足,请先充值");
        me.diamond -= cost;
        p.viewers.add(me.id);
        Mine.Profile recorder = server.mine.profile(p.toId);
        recorder.flowersReceived += p.flowers();
        recorder.moneyEarnPoints += p.flowers();
        if (me.id == p.fromId) p.status = PACKET_TAKEN;
        return null;
    }

    /** GET game/getStatus.php itemid: a red packet's state. */
    Object getRedPacketStatus(Request r) throws ApiError {
        r.login();
        RedPacket p = packets.get(r.required("itemid").trim());
        if (p == null) throw new ApiError(AppServer.CODE_FAIL, "红包不存在");
        return packetJson(p);
    }

    // ---- games ----

    /** GET gameweb/getGameList.php: the catalogue. */
    Object getGameList(Request r) throws ApiError {
        r.login();
        JsonArray out = new JsonArray();
        for (Game g : games.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("title", g.title);
            o.addProperty("des", g.des);
            o.addProperty("url", gameUrl(g, 0));
            o.addProperty("thumb", "");
            o.addProperty("thumb_big", "");
            o.addProperty("status", 1);
            out.add(o);
        }
        return out;
    }

    /** gameweb/actionGame.php: POST action=new (fromid, toid, content, game_source_id); GET action=setscore|status. */
    Object actionGame(Request r) throws ApiError {
        Account me = r.login();
        String action = r.param("action", "");
        if (action.equals("new")) return newGame(r, me);
        GameOrder g = gameOrders.get(intOf(r.required("game_id")));
        if (g == null || (g.fromId != me.id && g.toId != me.id)) throw new ApiError(AppServer.CODE_FAIL, "游戏订单不存在");
        if (action.equals("status")) return gameStatusJson(g);
        if (action.equals("setscore")) {
            int score = r.intParam("score", -1);
            if (score < 0) throw new ApiError(AppServer.CODE_FAIL, "分数错误");
            if (g.fromId == me.id) {
                if (g.fromScore >= 0) throw new ApiError(AppServer.CODE_FAIL, "已经提交过分数");
                g.fromScore = score;
            } else {
                if (g.toScore >= 0) throw new ApiError(AppServer.CODE_FAIL, "已经提交过分数");
                g.toScore = score;
            }
            g.modifydate = Accounts.now();
            if (g.fromScore >= 0 && g.toScore >= 0) g.status = GAME_FINISHED;
            return null;
        }
        throw new ApiError(AppServer.CODE_FAIL, "未知操作");
    }

    private Object newGame(Request r, Account me) throws ApiError {
        if (!r.required("fromid").trim().equals(String.valueOf(me.id))) throw new ApiError(AppServer.CODE_FAIL, "用户信息错误");
        Account peer = peer(r.required("toid"));
        if (peer.id == me.id) throw new ApiError(AppServer.CODE_FAIL, "不能和自己玩游戏");
        Game game = games.get(intOf(r.required("game_source_id")));
        if (game == null) throw new ApiError(AppServer.CODE_FAIL, "游戏不存在");
        String content = r.required("content");
        GameOrder g = new GameOrder(nextGameOrderId++, game, me.id, peer.id, content);
        gameOrders.put(g.id, g);
        inviteToGame(g, me, peer);
        JsonObject o = gameStatusJson(g);
        o.addProperty("id", g.id);
        o.addProperty("game_id", String.valueOf(game.id));
        o.addProperty("createdate", g.createdate);
        o.addProperty("modifydate", g.modifydate);
        o.addProperty("from_username", me.nickname);
        o.addProperty("to_username", peer.nickname);
        o.addProperty("from_gender", me.gender);
        o.addProperty("to_gender", peer.gender);
        return o;
    }

    /** The invitation the invited side's chat shows (a custom "gameweb" row), queued as a chat message from the creator. */
    private void inviteToGame(GameOrder g, Account from, Account to) {
        JsonObject body = new JsonObject();
        body.addProperty("message", "[玩游戏]");
        JsonObject attrs = new JsonObject();
        attrs.addProperty("type", "custom");
        attrs.addProperty("custom_type", "gameweb");
        attrs.addProperty("title", from.nickname + "邀请你玩" + g.game.title);
        attrs.addProperty("des", g.content);
        attrs.addProperty("image", "");
        attrs.addProperty("from_headimg", from.imageUrl);
        attrs.addProperty("to_headimg", to.imageUrl);
        attrs.addProperty("game_id", g.id);
        attrs.addProperty("user_image", from.imageUrl);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", UUID.randomUUID().toString().replace("-", ""));
        msg.addProperty("from", String.valueOf(from.id));
        msg.addProperty("to", String.valueOf(to.id));
        msg.addProperty("time", System.currentTimeMillis());
        msg.addProperty("type", "txt");
        msg.add("body", body);
        msg.add("attributes", attrs);
        List<JsonObject> q = server.em.queues.get(String.valueOf(to.id));
        if (q == null) {
            q = new ArrayList<JsonObject>();
            server.em.queues.put(String.valueOf(to.id), q);
        }
        q.add(msg);
    }

    /** GET gameweb/play/<game>.html?game_id=<order>: the game page; it reports through action_togame URLs. */
    void gamePage(HttpExchange ex, Request r) throws IOException {
        String name = r.path.substring("gameweb/play/".length());
        Game game = null;
        synchronized (server) {
            if (name.endsWith(".html")) {
                try {
                    game = games.get(Integer.parseInt(name.substring(0, name.length() - 5)));
                } catch (NumberFormatException ignored) {
                    game = null;
                }
            }
        }
        if (game == null) {
            AppServer.send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + r.path);
            return;
        }
        String self = "http://" + AppServer.API + "/" + r.path;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + game.title + "</title></head>"
                + "<body style=\"text-align:center;font-family:sans-serif\"><h2>" + game.title + "</h2><p>" + game.des + "</p>"
                + "<p id=\"left\">10</p><p>得分 <b id=\"score\">0</b></p>"
                + "<button id=\"tap\" style=\"font-size:32px;padding:24px 48px\">点我</button>"
                + "<script>var score=0,left=10,running=false,done=false;"
                + "function report(q){window.location.href='" + self + "?action_togame=togame&'+q;}"
                + "function tick(){left--;document.getElementById('left').innerHTML=left;"
                + "if(left<=0){done=true;report('score='+score);setTimeout(function(){report('status=end');},300);}else{setTimeout(tick,1000);}}"
                + "document.getElementById('tap').onclick=function(){if(done)return;if(!running){running=true;setTimeout(tick,1000);}"
                + "score++;document.getElementById('score').innerHTML=score;};</script></body></html>";
        AppServer.send(ex, 200, "text/html; charset=utf-8", html);
    }

    // ---- helpers ----

    private ChatOrder latestOrder(long a, long b) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            ChatOrder o = orders.get(i);
            if ((o.fromId == a && o.toId == b) || (o.fromId == b && o.toId == a)) return o;
        }
        return null;
    }

    private JsonObject orderJson(ChatOrder o) {
        Account from = server.accounts.byId(o.fromId);
        Account to = server.accounts.byId(o.toId);
        JsonObject j = new JsonObject();
        j.addProperty("create_id", o.createId);
        j.addProperty("id", o.id);
        j.addProperty("fromid", o.fromId);
        j.addProperty("toid", o.toId);
        j.addProperty("status", o.currentStatus());
        j.addProperty("starttime", o.starttime);
        j.addProperty("endtime", o.endtime);
        j.addProperty("createdate", o.createdate);
        j.addProperty("from_gender", from == null ? "" : from.gender);
        j.addProperty("to_gender", to == null ? "" : to.gender);
        j.addProperty("from_level", server.mine.profile(o.fromId).level);
        j.addProperty("to_level", server.mine.profile(o.toId).level);
        return j;
    }

    private static JsonObject packetJson(RedPacket p) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("money", p.money);
        j.addProperty("content", p.content);
        j.addProperty("status", p.status);
        j.addProperty("video_ratio_mode", p.videoRatioMode);
        return j;
    }

    private JsonObject gameStatusJson(GameOrder g) {
        Account from = server.accounts.byId(g.fromId);
        Account to = server.accounts.byId(g.toId);
        JsonObject j = new JsonObject();
        j.addProperty("game_url", gameUrl(g.game, g.id));
        j.addProperty("fromid", String.valueOf(g.fromId));
        j.addProperty("toid", String.valueOf(g.toId));
        j.addProperty("game_title", g.game.title);
        j.addProperty("game_des", g.game.des);
        j.addProperty("content", g.content);
        j.addProperty("from_score", g.fromScore);
        j.addProperty("to_score", g.toScore);
        j.addProperty("status", g.status);
        j.addProperty("game_thumb", "");
        j.addProperty("to_headimg", to == null ? "" : to.imageUrl);
        j.addProperty("from_headimg", from == null ? "" : from.imageUrl);
        return j;
    }

    private static String gameUrl(Game g, int orderId) {
        return "http://" + AppServer.API + "/gameweb/play/" + g.id + ".html" + (orderId > 0 ? "?game_id=" + orderId : "");
    }

    private Account peer(String id) throws ApiError {
        Account a = accountOrNull(id);
        if (a == null) throw new ApiError(AppServer.CODE_NO_ACCOUNT, "用户不存在");
        return a;
    }

    private Account accountOrNull(String id) {
        try {
            return server.accounts.byId(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intOf(String s) throws ApiError {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(AppServer.CODE_FAIL, "参数错误");
        }
    }
}
