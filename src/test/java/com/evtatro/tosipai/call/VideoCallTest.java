package com.evtatro.tosipai.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.storage.ConversationDao;
import com.evtatro.tosipai.ui.dialog.DialogUserNoMoneyVIdeoChat;
import com.evtatro.tosipai.ui.dialog.DialogUserStartVideoChat;
import com.evtatro.tosipai.ui.home.coversation.chat.ChatActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.VideoChatViewActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui.ChatMessage;
import com.evtatro.tosipai.ui.home.coversation.chat.agora.viplook.VipLookListActivity;
import com.evtatro.tosipai.util.SoundPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import appserver.Chats;
import appserver.Mine;
import appserver.VideoChats;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * Video calls from the app's start: calling from the chat screen, answering from the call's message, billing per
 * minute against the caller's balance, flowers and text in the call, the admin's watch of calls. The other side of
 * each call is a second account played through the server (its app's requests, its chat messages through the
 * chat relay) and the media engine (its engine joins the same channel in this process).
 */
public class VideoCallTest extends AppTestBase {
    private static final String ANN = "13800000001";
    private static final String BEA = "13800000002";
    /** Bea's own price, flowers a second: 360 flowers a minute, 36 diamonds a minute for the caller. */
    private static final int UNIT = 6;
    private static final int MINUTE = UNIT * 60 / Mine.FLOWERS_PER_DIAMOND;

    private long ann;
    private long bea;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void accounts() {
        // The device has animations off: the ringing screen's 23-second pulse would otherwise move the test clock
        // past the 15-second ring timeout while the screen opens.
        ValueAnimator.setDurationScale(0f);
        // A new start: no chat account signed in, and fresh scheduler threads (the conversation store is kept per
        // thread, and the host's threads outlive a test).
        EMClient.getInstance().logout(true);
        Schedulers.shutdown();
        Schedulers.start();
        ann = server.addUser(ANN, "secret1", "Ann", "male", "http://img.app.example/ann.jpg");
        bea = server.addUser(BEA, "secret2", "Bea", "female", "http://img.app.example/bea.jpg");
        server.videoChats.setPrice(bea, UNIT);
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that already went away
            }
        }
        RtcEngine.destroy();
        if (EMClient.getInstance().getCurrentUser() != null) {
            for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
                EMClient.getInstance().chatManager().deleteConversation(id, true);
            }
        }
        EMClient.getInstance().logout(true);
        RxJavaPlugins.setComputationSchedulerHandler(null);
        ValueAnimator.setDurationScale(1f);
    }

    // ---- the jobs ----

    @Test
    public void callerIsBilledEachMinuteUntilTheBalanceRunsOutAndTheAppHangsUp() {
        server.giveBalance(ann, 2 * MINUTE + 5);
        Peer peer = new Peer(BEA, "secret2", bea);
        final VideoChatViewActivity call = callFromChat(peer);
        final VideoChats.Order order = answer(peer, call);
        assertEquals(MINUTE + 5, server.account(ann).diamond);

        // The app's 5-second poll bills the minute that has begun; 5 diamonds left bring the low-balance dialog.
        server.videoChats.passTime(60);
        waitForPoll(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.getSupportFragmentManager().findFragmentByTag(DialogUserNoMoneyVIdeoChat.class.getSimpleName()) != null;
            }
        });
        assertEquals(2, order.paidMinutes);
        assertEquals(5, server.account(ann).diamond);

        // The next minute cannot be paid: code 21, and the app hangs up with its own end message to the callee.
        server.videoChats.passTime(60);
        waitForPoll(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.isFinishing() && sentToServer(ann, bea, "[挂断视频聊天]");
            }
        });
        assertEquals(VideoChats.STATUS_ENDED, order.status);
        assertEquals(2, order.paidMinutes);
        assertEquals(5, server.account(ann).diamond);
        assertEquals(2 * 60 * UNIT, server.mine.profile(bea).moneyEarnPoints);
    }

    @Test
    public void calleeAnswersFromTheCallMessageAndEarnsEachMinuteTillTheCallerRunsOut() {
        server.giveBalance(ann, 2 * MINUTE + 5);
        Peer caller = new Peer(ANN, "secret1", ann);
        JsonObject created = caller.videoChat(bea, "", "create");
        String room = created.get("chat_room_id").getAsString();
        caller.join(created.get("channelKey").getAsString(), room);

        // Bea starts the app: the call's message is the last one of Ann's conversation; a tap opens the call.
        Activity home = loginFromStart(BEA, "secret2");
        ListView list = openConversations(home);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final VideoChatViewActivity call = open(home, VideoChatViewActivity.class);
        assertEquals("每分钟你可获得鲜花360朵\n视频过程中还可以收到更多礼物", text(call, R.id.tv_rec_video_chat_tips));
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_start_call).getVisibility());

        call.findViewById(R.id.tv_start_call).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.view.ViewGroup) call.findViewById(R.id.remote_video_view_container)).getChildCount() == 1;
            }
        });
        VideoChats.Order order = server.videoChats.order(room);
        assertEquals(VideoChats.STATUS_IN_CALL, order.status);
        assertEquals(View.GONE, call.findViewById(R.id.rl_call_view).getVisibility());

        // The caller's app polls: one more minute, then its balance is used up and the server ends the call.
        server.videoChats.passTime(60);
        caller.videoChat(bea, room, "real_time");
        server.videoChats.passTime(60);
        assertEquals(VideoChats.CODE_BALANCE_USED_UP, caller.videoChatCode(bea, room, "real_time"));
        awaitFinish(call);
        assertEquals(VideoChats.STATUS_ENDED, order.status);
        assertEquals(2 * 60 * UNIT, server.mine.profile(bea).moneyEarnPoints);
    }

    @Test
    public void anAdminsPollRingsForANewCallAndListsItWithTheBalances() throws Exception {
        long admin = server.addUser("13800000009", "secret9", "Ada", "female", "http://img.app.example/ada.jpg");
        server.videoChats.makeAdmin(admin);
        server.giveBalance(ann, MINUTE);
        String room = new Peer(ANN, "secret1", ann).videoChat(bea, "", "create").get("chat_room_id").getAsString();

        // Admin mode was switched on in an earlier session; the poll runs every 50 s on the app's timer.
        AppSettingsStore.getInstance().setOpenAdmin(true);
        final TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return clock;
            }
        });
        Activity home = loginFromStart("13800000009", "secret9");
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        final SoundPool speaker = speaker();
        Shadows.shadowOf(speaker).clearPlayed();
        clock.advanceTimeBy(50, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(speaker).wasResourcePlayed(R.raw.video_chat_ring);
            }
        });

        // The nickname opens the list of calls going on.
        home.findViewById(R.id.tv_user_leave).performClick();
        final VipLookListActivity look = open(home, VipLookListActivity.class);
        final ListView rows = (ListView) look.findViewById(R.id.lv_vip_look);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Ann(" + ann + ") " + MINUTE + "钻石", text(row, R.id.tv_from_nick));
        assertEquals("Bea(" + bea + ") 0钻石", text(row, R.id.tv_to_nick));
        assertTrue(text(row, R.id.tv_look_info).startsWith("房间:" + room));
    }

    @Test
    public void flowersSentInTheCallReachTheCalleesEarnings() {
        server.giveBalance(ann, MINUTE + 40);
        Peer peer = new Peer(BEA, "secret2", bea);
        VideoChatViewActivity call = callFromChat(peer);
        answer(peer, call);

        sendFlowers(call, R.id.tv2);
        waitFor(earnings(bea, 60 * UNIT + 99));
        JsonObject gift = peer.received("gift");
        assertEquals("99", gift.getAsJsonObject("attributes").get("num").getAsString());

        // 999 flowers cost 100 diamonds: refused with the server's message, nothing paid.
        sendFlowers(call, R.id.tv5);
        awaitToast("余额不足,请先充值");
        assertEquals(30, server.account(ann).diamond);
        assertEquals(60 * UNIT + 99, server.mine.profile(bea).moneyEarnPoints);
    }

    @Test
    public void aCallerWithNoBalanceGetsTheNotEnoughDialogAndABusyCalleeIsToldSo() {
        Peer peer = new Peer(BEA, "secret2", bea);
        ChatActivity chat = openStartedChat(peer);
        confirmVideoCall(chat);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && "当前账户余额不足,是否去充值?".equals(text(d, android.R.id.message));
            }
        });
        assertTrue(server.videoChats.orders().isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        // With a balance, but Bea is ringing for someone else: no call, the app says she is busy.
        server.giveBalance(ann, MINUTE);
        long cid = server.addUser("13800000003", "secret3", "Cid", "male", "http://img.app.example/cid.jpg");
        server.giveBalance(cid, MINUTE);
        new Peer("13800000003", "secret3", cid).videoChat(bea, "", "create");
        confirmVideoCall(chat);
        awaitToast("对方正在聊天");
        assertNull(Shadows.shadowOf(chat).peekNextStartedActivity());
        assertEquals(1, server.videoChats.orders().size());
    }

    @Test
    public void aRingingCallClosesWhenTheCalleeRefusesOrTheCallerCancels() {
        server.giveBalance(ann, MINUTE);
        Peer peer = new Peer(BEA, "secret2", bea);
        ChatActivity chat = openStartedChat(peer);

        // Bea refuses: her refusal reaches the ringing screen as a chat message and closes it.
        final VideoChatViewActivity first = call(chat);
        VideoChats.Order refused = server.videoChats.order(first.getIntent().getStringExtra("chatRoom"));
        peer.videoChat(ann, refused.roomId, "refuse");
        awaitFinish(first);
        assertEquals(VideoChats.STATUS_REFUSED, refused.status);

        // Ann gives up before Bea answers.
        final VideoChatViewActivity second = call(chat);
        VideoChats.Order cancelled = server.videoChats.order(second.getIntent().getStringExtra("chatRoom"));
        second.findViewById(R.id.tv_cancle_call).performClick();
        awaitFinish(second);
        assertEquals(VideoChats.STATUS_CANCELLED, cancelled.status);
    }

    @Test
    public void textTypedInTheCallReachesThePeerAndThePeersLinesShowUp() {
        server.giveBalance(ann, MINUTE);
        Peer peer = new Peer(BEA, "secret2", bea);
        final VideoChatViewActivity call = callFromChat(peer);
        answer(peer, call);

        call.findViewById(R.id.remote_video_view_container).performClick();
        ((EditText) call.findViewById(R.id.ed_txt)).setText("can you hear me");
        call.findViewById(R.id.video_txt_chat_view).findViewById(R.id.tv_send).performClick();
        waitFor(peer.receives("video_message"));
        JsonObject line = peer.received("video_message");
        assertEquals("can you hear me", line.getAsJsonObject("body").get("message").getAsString());

        peer.say(ann, "yes, loud and clear", "video_message");
        final ListView lines = (ListView) call.findViewById(R.id.lv_video_chat_message);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = lines.getAdapter();
                for (int i = 0; i < a.getCount(); i++) {
                    Object m = a.getItem(i);
                    if (m instanceof ChatMessage && "yes, loud and clear".equals(((ChatMessage) m).msg)) return true;
                }
                return false;
            }
        });
    }

    // ---- the app's screens ----

    /**
     * From the start to the chat with Bea (who wrote first): Ann buys chat time when she answers, Bea replies, and
     * the chat has begun. Ann's balance pays the chat time on top of what the test gave her.
     */
    private ChatActivity openStartedChat(Peer peer) {
        server.giveBalance(ann, server.chats.chatTimePrice);
        peer.say(ann, "hi", null);
        Activity home = loginFromStart(ANN, "secret1");
        ListView list = openConversations(home);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final ChatActivity chat = open(home, ChatActivity.class);
        type(chat, "hello");
        Dialog buy = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) buy).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ConversationDao conversations = ConversationDaoHolder.getInstance();
        waitFor(chatStatus(conversations, Chats.ORDER_NEW));
        // Bea's app reports her reply; the screen reloads the chat after the next message it sends.
        peer.post("chatmsg/sendChatMsg.php", "msg=sure&to_id=" + ann + "&from_id=" + bea + "&type=txt&msg_id=" + UUID.randomUUID());
        assertEquals(Chats.ORDER_STARTED, server.chats.chatOrder(ann, bea).currentStatus());
        type(chat, "shall we talk on video?");
        waitFor(chatStatus(conversations, Chats.ORDER_STARTED));
        return chat;
    }

    /** The chat's order as the chat screen stored it. */
    private Callable<Boolean> chatStatus(final ConversationDao conversations, final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ConvPostInfo c = conversations.findByChatName(String.valueOf(bea));
                return c != null && c.status == status;
            }
        };
    }

    /** The chat screen's video-call button, and OK on the price it shows. */
    private void confirmVideoCall(ChatActivity chat) {
        chat.findViewById(R.id.iv_chat_m_video_call).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(DialogUserStartVideoChat.class.getSimpleName());
        assertEquals("对方视频聊天价格: 360鲜花/分钟", text(confirm.getDialog(), R.id.tv_price));
        confirm.getDialog().findViewById(R.id.tv_ok).performClick();
    }

    /** Confirms a call from the chat screen and opens the ringing screen it starts. */
    private VideoChatViewActivity call(final ChatActivity chat) {
        confirmVideoCall(chat);
        awaitStart(chat);
        VideoChatViewActivity call = open(chat, VideoChatViewActivity.class);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_cancle_call).getVisibility());
        return call;
    }

    private VideoChatViewActivity callFromChat(Peer peer) {
        return call(openStartedChat(peer));
    }

    /** Bea answers (her app accepts, her engine joins the channel) and the caller's screen shows her video. */
    private VideoChats.Order answer(Peer peer, final VideoChatViewActivity call) {
        VideoChats.Order order = server.videoChats.order(call.getIntent().getStringExtra("chatRoom"));
        peer.videoChat(ann, order.roomId, "accept");
        peer.join(order.channelKey, order.roomId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.findViewById(R.id.rl_call_view).getVisibility() == View.GONE;
            }
        });
        assertEquals(VideoChats.STATUS_IN_CALL, order.status);
        return order;
    }

    /** The gift button, then one of the flower counts of its menu. */
    private void sendFlowers(VideoChatViewActivity call, int option) {
        call.findViewById(R.id.iv_send_gift).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(option).performClick();
    }

    private ListView openConversations(Activity home) {
        home.findViewById(R.id.tab_home_messages).performClick();
        idle();
        final ListView list = (ListView) home.findViewById(R.id.baselistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        return list;
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ed_emojin)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    /** Builds the screen of the given class among those {@code from} started (skipping the others). */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(cls.getName())) {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(cls.getSimpleName() + " not started", next);
        ActivityController<T> screen = Robolectric.buildActivity(cls, next);
        screens.add(screen);
        return screen.setup().get();
    }

    /** The call screen polls on a timer of its own (every 5 s of real time): waits up to three of its periods. */
    private void waitForPoll(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(condition);
    }

    private static String text(Dialog d, int id) {
        TextView t = (TextView) d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** The sound pool SoundPlayer plays on (the device's speaker). */
    private static SoundPool speaker() throws Exception {
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(SoundPlayer.getInstance());
    }

    private boolean sentToServer(long from, long to, String msg) {
        for (Chats.ChatLog c : server.chats.chatLog()) {
            if (c.fromId == from && c.toId.equals(String.valueOf(to)) && c.msg.equals(msg)) return true;
        }
        return false;
    }

    private Callable<Boolean> earnings(final long userId, final long points) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.mine.profile(userId).moneyEarnPoints == points;
            }
        };
    }

    // ---- the other side ----

    /** The other account's app, played through the server's endpoints, and its media engine. */
    private class Peer {
        final long id;
        final String auth;
        /** The chat messages its chat client has taken from the relay so far. */
        final List<JsonObject> inbox = new ArrayList<JsonObject>();

        Peer(String mobile, String password, long id) {
            this.id = id;
            JsonObject login = http("POST", "user/userLogin.php", "mobile=" + mobile + "&password=" + password);
            auth = "user_id=" + id + "&token=" + login.getAsJsonObject("data").get("token").getAsString();
        }

        /** Posts a form to the upload host, as the app's chat messages are reported. */
        void post(String path, String form) {
            JsonObject reply = http("POST", "http://upload.service.example/" + path, auth + "&" + form);
            assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
        }

        JsonObject get(String path, String query) {
            JsonObject reply = http("GET", path + "?" + auth + "&" + query, null);
            assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
            return reply;
        }

        JsonObject videoChat(long target, String room, String action) {
            return get("videochat/actionVideoChat_new.php", "target_id=" + target + "&chat_room_id=" + room + "&action=" + action).getAsJsonObject("data");
        }

        int videoChatCode(long target, String room, String action) {
            return http("GET", "videochat/actionVideoChat_new.php?" + auth + "&target_id=" + target + "&chat_room_id=" + room + "&action=" + action, null).get("code").getAsInt();
        }

        /** A chat message to another account, as its chat SDK sends it (action: a video_chat_rc action, or null). */
        void say(long to, String text, String action) {
            JsonObject body = new JsonObject();
            body.addProperty("message", text);
            JsonObject attrs = new JsonObject();
            if (action != null) {
                attrs.addProperty("type", "video_chat_rc");
                attrs.addProperty("action", action);
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("msgId", UUID.randomUUID().toString().replace("-", ""));
            msg.addProperty("from", String.valueOf(id));
            msg.addProperty("to", String.valueOf(to));
            msg.addProperty("time", System.currentTimeMillis());
            msg.addProperty("type", "txt");
            msg.add("body", body);
            msg.add("attributes", attrs);
            http("POST", "em/send.php", msg);
        }

        /** The newest chat message this account has received with the given video_chat_rc action, or null. */
        JsonObject received(String action) {
            JsonArray got = http("GET", "em/poll.php?user=" + id, null).getAsJsonArray("data");
            for (int i = 0; i < got.size(); i++) inbox.add(got.get(i).getAsJsonObject());
            JsonObject last = null;
            for (JsonObject m : inbox) {
                JsonObject attrs = m.getAsJsonObject("attributes");
                if (attrs.has("action") && action.equals(attrs.get("action").getAsString())) last = m;
            }
            return last;
        }

        Callable<Boolean> receives(final String action) {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return received(action) != null;
                }
            };
        }

        RtcEngine join(String key, String room) {
            RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app", new IRtcEngineEventHandler() {
            });
            engine.enableVideo();
            assertEquals(0, engine.joinChannel(key, room, "", (int) id));
            return engine;
        }
    }

    /** A request to the server through the app's own host name (the JVM's proxy setting points it here). */
    private static JsonObject http(String method, String path, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http:") ? path : "http://api.service.example/" + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body instanceof JsonObject ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded");
                OutputStream out = c.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
            in.close();
            return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
