// Stand-in for the app's own server (part of appserver.AppServer): one-to-one video chats. Endpoints of
// ApiVideoChatService (videochat/actionVideoChat_new.php, videochat/getVideoChatList.php,
// videochat/sendFlower_new.php) and ApiUserService's user/user_is_video.php (update_user_video_money and
// user_is_video). An order runs: create (the caller; status 1, ringing) -> accept (the callee; status 2, in
// call) -> end; or create -> refuse / cancel / selfcancel. Each order has a room id (the media channel's name)
// and a channel key. The callee's price, video_unit_money, is in flowers per second (the app shows unit*60 per
// minute); the caller pays it in diamonds, Mine.FLOWERS_PER_DIAMOND flowers to the diamond, one started minute at
// a time: the first on accept, the next ones when real_time (polled by the caller) or the end finds them due.
// Code 20: the caller's balance does not cover one minute at create (or a gift); code 21: real_time finds the
// balance used up, and the order ends. The callee earns the flowers (Mine's profile: flowersReceived and
// moneyEarnPoints). Each step but accept (the caller sees the callee join the channel) is also told to the other side as a chat message from the actor through EmRelay
// (attributes type=video_chat_rc, action=create|refuse|cancel|selfcancel|end|gift, chat_room_id, num),
// the messages the app's call and chat screens read.
package appserver;

import com.evtatro.tosipai.http.data.chat.SendFlowerResult;
import com.evtatro.tosipai.http.data.chat.VIpLookVideoChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.VideoChatOrderInfo;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VideoChats {
    /** Not enough balance for a call (create) or a gift. */
    public static final int CODE_NO_BALANCE = 20;
    /** The balance ran out during the call (real_time); the order is ended. */
    public static final int CODE_BALANCE_USED_UP = 21;

    public static final int STATUS_RINGING = 1;
    public static final int STATUS_IN_CALL = 2;
    public static final int STATUS_ENDED = 3;
    public static final int STATUS_REFUSED = 4;
    /** create's answer when the callee (or the caller) is already in a call; no order is made. */
    public static final int STATUS_BUSY = 5;
    public static final int STATUS_CANCELLED = 6;

    /** One video chat as the server keeps it. Times are Unix seconds on this class's clock. */
    public static class Order {
        public final String roomId;
        public final String channelKey;
        public final long fromId;
        public final long toId;
        /** The callee's price when the call was made, flowers per second. */
        public final int unit;
        public int status = STATUS_RINGING;
        public final long createdate;
        public long starttime;
        public long endtime;
        /** Minutes paid so far. */
        public int paidMinutes;
        /** Diamonds paid for time so far, and flowers sent as gifts in the call. */
        public long paidDiamonds;
        public long giftFlowers;

        Order(String roomId, String channelKey, long fromId, long toId, int unit, long createdate) {
            this.roomId = roomId;
            this.channelKey = channelKey;
            this.fromId = fromId;
            this.toId = toId;
            this.unit = unit;
            this.createdate = createdate;
        }

        public boolean live() {
            return status == STATUS_RINGING || status == STATUS_IN_CALL;
        }

        /** Diamonds per minute of this call. */
        public int minutePrice() {
            return unit * 60 / Mine.FLOWERS_PER_DIAMOND;
        }
    }

    private final AppServer server;
    private final Map<String, Order> byRoom = new LinkedHashMap<String, Order>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    /** Seconds added to the wall clock (tests move time on with passTime). */
    private long clockOffset;

    VideoChats(AppServer s) {
        server = s;
        s.route(AppServer.API, "videochat/actionVideoChat_new.php", this::actionVideoChat);
        s.route(AppServer.API, "videochat/getVideoChatList.php", this::getVideoChatList);
        s.route(AppServer.API, "videochat/sendFlower_new.php", this::sendFlower);
        s.route(AppServer.API, "user/user_is_video.php", this::userIsVideo);
    }

    // ---- for tests (each takes the server's lock) ----

    /** Moves this class's clock on, so that minutes of a call fall due without waiting. */
    public void passTime(long seconds) {
        synchronized (server) {
            clockOffset += seconds;
        }
    }

    /** Sets an account's video chat price (flowers per second), as update_user_video_money does. */
    public void setPrice(long userId, int unit) {
        synchronized (server) {
            Mine.Profile p = server.mine.profile(userId);
            p.videoUnitMoney = unit;
            p.isVideo = 1;
        }
    }

    /** Makes an account an admin (Account.admin = 1): its getVideoChatList lists every call ringing or in progress. */
    public void makeAdmin(long userId) {
        synchronized (server) {
            server.accounts.byId(userId).admin = 1;
        }
    }

    /** Test seeding: a call from one account to another, answered and going on. */
    public void addCallInProgress(long fromId, long toId) {
        synchronized (server) {
            long id = nextId++;
            Order o = new Order(String.valueOf(900000 + id), "", fromId, toId, priceOf(toId), now());
            o.status = STATUS_IN_CALL;
            o.starttime = o.createdate;
            byRoom.put(o.roomId, o);
        }
    }

    /** The order of a room, or null. */
    public Order order(String roomId) {
        synchronized (server) {
            return byRoom.get(roomId);
        }
    }

    /** Every order so far, oldest first. */
    public List<Order> orders() {
        synchronized (server) {
            return new ArrayList<Order>(byRoom.values());
        }
    }

    /** The price a call to this account costs, flowers per second: its own, or the app's default for its grade. */
    public int priceOf(long userId) {
        synchronized (server) {
            Mine.Profile p = server.mine.profile(userId);
            if (p.videoUnitMoney > 0) return p.videoUnitMoney;
            // UserSessionStore.getVideoUnitMoney's default
            if (p.gradeValue > 20) return 12;
            if (p.gradeValue > 10) return 6;
            return 3;
        }
    }

    long now() {
        return Accounts.now() + clockOffset;
    }

    // ---- endpoints ----

    /** GET videochat/actionVideoChat_new.php target_id, chat_room_id, action. */
    Object actionVideoChat(Request r) throws ApiError {
        Account a = r.login();
        String action = r.param("action", "");
        if (action.equals("create")) return create(a, r);
        Order o = byRoom.get(r.param("chat_room_id", "").trim());
        if (o == null || (o.fromId != a.id && o.toId != a.id)) throw new ApiError(AppServer.CODE_FAIL, "视频聊天订单不存在");
        if (action.equals("accept")) return accept(a, o);
        if (action.equals("real_time")) return realTime(a, o);
        if (action.equals("refuse") || action.equals("cancel") || action.equals("selfcancel") || action.equals("end")) {
            return close(a, o, action);
        }
        throw new ApiError(AppServer.CODE_FAIL, "未知操作");
    }

    private Object create(Account a, Request r) throws ApiError {
        Account t = target(r);
        if (t.id == a.id) throw new ApiError(AppServer.CODE_FAIL, "不能和自己视频聊天");
        if (t.blocked) throw new ApiError(AppServer.CODE_FAIL, "对方账号已被封禁");
        // A caller has one call at a time: an own call still ringing is given up.
        for (Order old : byRoom.values()) {
            if (old.status == STATUS_RINGING && old.fromId == a.id) closeAs(old, STATUS_CANCELLED, a.id, "cancel");
        }
        if (inCall(t.id) || inCall(a.id)) {
            VideoChatOrderInfo busy = new VideoChatOrderInfo();
            busy.status = STATUS_BUSY;
            busy.diamond = a.diamond;
            return busy;
        }
        int unit = priceOf(t.id);
        if (a.diamond < unit * 60 / Mine.FLOWERS_PER_DIAMOND) throw new ApiError(CODE_NO_BALANCE, "余额不足,请先充值");
        long id = nextId++;
        String room = String.valueOf(900000 + id);
        String key = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        Order o = new Order(room, key, a.id, t.id, unit, now());
        byRoom.put(room, o);
        tell(o, a.id, "create", "[发起视频聊天]", null);
        return info(o, a);
    }

    private Object accept(Account a, Order o) throws ApiError {
        if (o.toId != a.id) throw new ApiError(AppServer.CODE_FAIL, "只有被邀请方可以接听");
        if (o.status != STATUS_RINGING) throw new ApiError(AppServer.CODE_FAIL, "视频聊天已结束");
        Account caller = server.accounts.byId(o.fromId);
        if (caller == null || caller.diamond < o.minutePrice()) {
            closeAs(o, STATUS_ENDED, a.id, "end");
            throw new ApiError(AppServer.CODE_FAIL, "对方余额不足,视频聊天已结束");
        }
        o.status = STATUS_IN_CALL;
        o.starttime = now();
        bill(o);
        return info(o, a);
    }

    /** The caller's poll during the call: bills the minutes due; 21 and the end when the balance is used up. */
    private Object realTime(Account a, Order o) throws ApiError {
        if (o.status == STATUS_IN_CALL && !bill(o)) {
            closeAs(o, STATUS_ENDED, o.fromId, "end");
            throw new ApiError(CODE_BALANCE_USED_UP, "余额不足,视频聊天已结束");
        }
        if (o.status != STATUS_IN_CALL && o.status != STATUS_RINGING) {
            throw new ApiError(AppServer.CODE_FAIL, "视频聊天已结束");
        }
        return info(o, a);
    }

    /** refuse (callee), cancel / selfcancel (caller), end (either): closes a live order; an order already closed stays as it is. */
    private Object close(Account a, Order o, String action) throws ApiError {
        if (o.live()) {
            if (action.equals("refuse") && o.toId != a.id) throw new ApiError(AppServer.CODE_FAIL, "只有被邀请方可以拒绝");
            if ((action.equals("cancel") || action.equals("selfcancel")) && o.fromId != a.id) {
                throw new ApiError(AppServer.CODE_FAIL, "只有发起方可以取消");
            }
            int status;
            if (o.status == STATUS_IN_CALL) status = STATUS_ENDED;
            else if (action.equals("refuse")) status = STATUS_REFUSED;
            else if (action.equals("end")) status = o.toId == a.id ? STATUS_REFUSED : STATUS_CANCELLED;
            else status = STATUS_CANCELLED;
            closeAs(o, status, a.id, action);
        }
        return info(o, a);
    }

    /**
     * GET videochat/getVideoChatList.php currentpage, perpage: the calls ringing for the caller of the list,
     * newest first; for an admin, every call ringing or in progress.
     */
    Object getVideoChatList(Request r) throws ApiError {
        Account a = r.login();
        int page = Math.max(1, r.intParam("currentpage", 1));
        int per = Math.max(1, r.intParam("perpage", 10));
        List<Order> list = new ArrayList<Order>();
        for (Order o : byRoom.values()) {
            if (a.admin == 1 ? o.live() : (o.status == STATUS_RINGING && o.toId == a.id)) list.add(0, o);
        }
        List<VIpLookVideoChatOrderInfo> out = new ArrayList<VIpLookVideoChatOrderInfo>();
        for (int i = (page - 1) * per; i < list.size() && i < page * per; i++) {
            Order o = list.get(i);
            Account from = server.accounts.byId(o.fromId);
            Account to = server.accounts.byId(o.toId);
            VIpLookVideoChatOrderInfo v = new VIpLookVideoChatOrderInfo();
            v.fromid = String.valueOf(o.fromId);
            v.toid = String.valueOf(o.toId);
            v.starttime = String.valueOf(o.status == STATUS_RINGING ? o.createdate : o.starttime);
            v.endtime = String.valueOf(o.endtime);
            v.chat_room_id = o.roomId;
            v.channelKey = o.channelKey;
            v.from_nickname = from == null ? "" : from.nickname;
            v.from_image_url = from == null ? "" : from.imageUrl;
            v.from_money = String.valueOf(from == null ? 0 : from.diamond);
            v.to_nickname = to == null ? "" : to.nickname;
            v.to_image_url = to == null ? "" : to.imageUrl;
            v.to_money = String.valueOf(to == null ? 0 : to.diamond);
            out.add(v);
        }
        return out;
    }

    /**
     * POST videochat/sendFlower_new.php target_id, chat_room_id, num: flowers from one side of a call in
     * progress to the other, paid num / FLOWERS_PER_DIAMOND diamonds (code 20 when short). data.diamond = the
     * sender's balance.
     */
    Object sendFlower(Request r) throws ApiError {
        Account a = r.login();
        Order o = byRoom.get(r.param("chat_room_id", "").trim());
        if (o == null || (o.fromId != a.id && o.toId != a.id)) throw new ApiError(AppServer.CODE_FAIL, "视频聊天订单不存在");
        if (o.status != STATUS_IN_CALL) throw new ApiError(AppServer.CODE_FAIL, "视频聊天已结束");
        int num = r.intParam("num", 0);
        if (num <= 0) throw new ApiError(AppServer.CODE_FAIL, "请选择鲜花数量");
        int cost = (num + Mine.FLOWERS_PER_DIAMOND - 1) / Mine.FLOWERS_PER_DIAMOND;
        if (a.diamond < cost) throw new ApiError(CODE_NO_BALANCE, "余额不足,请先充值");
        long peer = o.fromId == a.id ? o.toId : o.fromId;
        a.diamond -= cost;
        earn(peer, num);
        server.mine.profile(a.id).flowersSent += num;
        o.giftFlowers += num;
        tell(o, a.id, "gift", (a.nickname.isEmpty() ? "对方" : a.nickname) + "送你" + num + "朵鲜花", String.valueOf(num));
        SendFlowerResult res = new SendFlowerResult();
        res.diamond = a.diamond;
        return res;
    }

    /**
     * GET user/user_is_video.php video_unit_money (3, 6 or 12; 6 needs grade 11, 12 grade 21) or is_video (1 on,
     * 0 off): the caller's video chat price or switch. data = the caller's MineInfo.
     */
    Object userIsVideo(Request r) throws ApiError {
        Account a = r.login();
        Mine.Profile p = server.mine.profile(a.id);
        String money = r.param("video_unit_money");
        if (money != null) {
            int unit = r.intParam("video_unit_money", 0);
            if (unit != 3 && unit != 6 && unit != 12) throw new ApiError(AppServer.CODE_FAIL, "价格错误");
            if ((unit == 6 && p.gradeValue < 11) || (unit == 12 && p.gradeValue < 21)) {
                throw new ApiError(AppServer.CODE_FAIL, "当前等级无法设置");
            }
            p.videoUnitMoney = unit;
            p.isVideo = 1;
        }
        String isVideo = r.param("is_video");
        if (isVideo != null) {
            p.isVideo = isVideo.trim().equals("1") ? 1 : 0;
        }
        return server.mine.myInfo(r);
    }

    // ---- helpers ----

    private Account target(Request r) throws ApiError {
        String id = r.required("target_id").trim();
        Account t = null;
        try {
            t = server.accounts.byId(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            t = null;
        }
        if (t == null) throw new ApiError(AppServer.CODE_FAIL, "用户不存在");
        return t;
    }

    /** Whether the account has a call ringing or in progress (create answers busy; the lists show is_videoing). */
    boolean inCall(long userId) {
        for (Order o : byRoom.values()) {
            if (o.live() && (o.fromId == userId || o.toId == userId)) return true;
        }
        return false;
    }

    /** Pays the minutes started so far from the caller's balance; false when a minute due cannot be paid. */
    private boolean bill(Order o) {
        Account caller = server.accounts.byId(o.fromId);
        long due = (now() - o.starttime) / 60 + 1;
        while (o.paidMinutes < due) {
            int price = o.minutePrice();
            if (caller == null || caller.diamond < price) return false;
            caller.diamond -= price;
            o.paidMinutes++;
            o.paidDiamonds += price;
            earn(o.toId, o.unit * 60);
        }
        return true;
    }

    private void earn(long userId, long flowers) {
        Mine.Profile p = server.mine.profile(userId);
        p.flowersReceived += flowers;
        p.moneyEarnPoints += flowers;
    }

    /** Ends a live order (billing the minutes due as far as the balance goes) and tells the other side. */
    private void closeAs(Order o, int status, long actorId, String action) {
        if (o.status == STATUS_IN_CALL) bill(o);
        o.status = status;
        o.endtime = now();
        String text;
        if (action.equals("refuse")) text = "[拒绝视频聊天]";
        else if (action.equals("end")) text = "[挂断视频聊天]";
        else text = "[取消视频聊天]";
        tell(o, actorId, action, text, null);
    }

    /** A chat message from actor to the other side of the order, as the chat SDK's relay carries it. */
    private void tell(Order o, long actorId, String action, String text, String num) {
        long to = actorId == o.fromId ? o.toId : o.fromId;
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        JsonObject attrs = new JsonObject();
        attrs.addProperty("type", "video_chat_rc");
        attrs.addProperty("action", action);
        attrs.addProperty("chat_room_id", o.roomId);
        if (num != null) attrs.addProperty("num", num);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", UUID.randomUUID().toString().replace("-", ""));
        msg.addProperty("from", String.valueOf(actorId));
        msg.addProperty("to", String.valueOf(to));
        msg.addProperty("time", System.currentTimeMillis());
        msg.addProperty("type", "txt");
        msg.add("body", body);
        msg.add("attributes", attrs);
        List<JsonObject> q = server.em.queues.get(String.valueOf(to));
        if (q == null) {
            q = new ArrayList<JsonObject>();
            server.em.queues.put(String.valueOf(to), q);
        }
        q.add(msg);
    }

    private VideoChatOrderInfo info(Order o, Account requester) {
        VideoChatOrderInfo v = new VideoChatOrderInfo();
        v.status = o.status;
        v.channelKey = o.channelKey;
        v.chat_room_id = o.roomId;
        v.diamond = requester.diamond;
        return v;
    }
}
