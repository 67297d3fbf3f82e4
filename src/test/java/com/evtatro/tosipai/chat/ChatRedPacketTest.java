/*
 * Tests the paid request flow between Ann and Bob. In the first test Ann writes a request in its
 * own screen, which creates an open packet on the server and sends Bob a redbag message. Bob's
 * recorded video then refers to that packet, and watching it checks her balance before anything
 * starts. The second test has Bob refuse requests and checks that Ann is told of a refusal only
 * when the server accepts it.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.ShowVideoActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.redpackge.ChatSendRedPackageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.Chats;

/** The paid custom video ("私人定制"): Ann asks Bob for one, and pays to watch the video he records for it. */
public class ChatRedPacketTest extends ChatTestBase {

    /**
     * This polls until the newest dialog is showing with exactly this message. The checks for a
     * null dialog and a missing message view are there because the dialog may not exist yet or may
     * be of another kind.
     */
    private void awaitDialogMessage(final String message) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView shown = latestDialog() == null ? null : (TextView) latestDialog().findViewById(android.R.id.message);
                return shown != null && latestDialog().isShowing() && message.equals(shown.getText().toString());
            }
        });
    }

    /** Taps the video Bob recorded and confirms the "view it" question. */
    private void viewTheVideo(Activity chat) {
        // The list holds Bob's greeting, Ann's request and Bob's video, so the video is the row at
        // position 2.
        messageRow(messages(chat, 3), 2).findViewById(R.id.chat_click_view).performClick();
        idle();
        awaitDialogMessage("确定查看Ta分享的内容?\n查看之后鲜花将赠送给Ta");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void customVideoIsRequestedAndItsVideoNeedsTheBalanceToWatch() {
        // An existing chat order keeps sends from stopping at the buy-chat-time question.
        server.chats.addChatOrder(ann, bob);
        sendText(bob, ann, "Hi Ann");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        messages(chat, 1);

        // Ann asks for a custom video at the first price (599 flowers: 5.99).
        chat.findViewById(R.id.iv_chat_m_dingzhi).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        final ChatSendRedPackageActivity request = Robolectric.buildActivity(ChatSendRedPackageActivity.class, asked.intent).setup().get();
        ((EditText) request.findViewById(R.id.ed_sendinfo)).setText("Dance for me");
        request.findViewById(R.id.bt_send_redpackage).performClick();
        // The request screen finishes only after the server has created the packet, so its result
        // carries the packet id.
        awaitFinish(request);
        Intent answer = Shadows.shadowOf(request).getResultIntent();
        String itemId = answer.getStringExtra("_id");
        Chats.RedPacket packet = server.chats.redPacket(itemId);
        assertEquals(ann, packet.fromId);
        assertEquals(bob, packet.toId);
        assertEquals("Dance for me", packet.content);
        assertEquals(Chats.PACKET_OPEN, packet.status);
        // Passing the request screen's result to the chat is what makes the chat send the redbag
        // message to Bob.
        Shadows.shadowOf(chat).receiveResult(asked.intent, Shadows.shadowOf(request).getResultCode(), answer);
        List<JsonObject> toBob = awaitMessagesFor(bob);
        JsonObject attributes = toBob.get(0).getAsJsonObject("attributes");
        assertEquals("redbag", str(attributes, "type"));
        assertEquals(itemId, str(attributes, "_id"));

        // Bob records the video for it; his chat client sends it as the recorder hands it over.
        String url = server.em.putFile(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 5});
        JsonObject body = new JsonObject();
        body.addProperty("remoteUrl", url);
        body.addProperty("secret", server.em.secretOf(url));
        body.addProperty("duration", 6);
        JsonObject recorded = new JsonObject();
        // redbag_video with the item id ties this video to Ann's request, and the viewer looks
        // that up when it is tapped.
        recorded.addProperty("type", "redbag_video");
        recorded.addProperty("redpackage_itemid", itemId);
        recorded.addProperty("redpackage_username", String.valueOf(ann));
        recorded.addProperty("redpackage_toname", String.valueOf(bob));
        recorded.addProperty("video_ratio", 1);
        server.em.sendAs(bob, ann, "video", body, recorded);

        // Watching costs 60 diamonds; with none the app shows its not-enough dialog.
        forgetStartedScreens(chat);
        viewTheVideo(chat);
        awaitDialogMessage("当前账户余额不足,是否去充值?");
        // The packet object came from the server before this, so its empty viewer list shows the
        // refused view was not recorded.
        assertTrue(packet.viewers.isEmpty());
        assertNull(Shadows.shadowOf(chat).peekNextStartedActivity());
        // Declining the recharge offer leaves the chat screen as it was for the next attempt.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        server.giveBalance(ann, 60);
        viewTheVideo(chat);
        awaitStart(chat);
        assertEquals(ShowVideoActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Paying turns the packet to taken and spends all 60 diamonds given, leaving 0.
        assertEquals(Chats.PACKET_TAKEN, server.chats.redPacket(itemId).status);
        assertEquals(0, server.account(ann).diamond);
    }

    /** Opens the request at this row and returns its refuse button once it shows the server's state. */
    private View openRequest(ListView list, int row) {
        messageRow(list, row).findViewById(R.id.chat_click_view).performClick();
        idle();
        View refuse = ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse);
        // The refuse button is enabled only once the dialog has loaded the packet's state from the
        // server, so taps before then would be ignored.
        waitFor(refuse::isEnabled);
        return refuse;
    }

    /**
     * This collects the type of every server chat log entry with this message text that is
     * addressed to the user, in log order.
     */
    private List<String> refusalsTo(long user) {
        List<String> out = new ArrayList<String>();
        for (Chats.ChatLog log : server.chats.chatLog()) {
            if (log.msg.equals("[拒绝红包]") && log.toId.equals(String.valueOf(user))) out.add(log.type);
        }
        return out;
    }

    @Test
    public void refusalIsToldToTheRequesterOnlyOnceTheServerTakesIt() {
        server.chats.addChatOrder(ann, bob);
        String first = server.chats.addRedPacket(ann, bob, 5.99f, "Dance for me");
        String second = server.chats.addRedPacket(ann, bob, 5.99f, "Sing for me");
        sendRedPacketRequest(ann, bob, first);
        sendRedPacketRequest(ann, bob, second);
        Activity home = loginFromStart(BOB_MOBILE, "secret2");
        Activity chat = openChat(home, openMessages(home, "Ann"), "Ann");
        ListView list = messages(chat, 2);

        // The first was answered elsewhere while its dialog was open: the server refuses the tap, so Ann is told nothing.
        View refuse = openRequest(list, 0);
        // The status is changed on the server after the dialog has loaded, so the refuse tap meets
        // a packet that is already taken.
        server.chats.redPacket(first).status = Chats.PACKET_TAKEN;
        refuse.performClick();
        awaitToast("红包已经被领走了");
        // Because the server rejected the tap, no refusal is logged to Ann.
        assertTrue(refusalsTo(ann).isEmpty());

        // He closes it and refuses the second, which the server takes: Ann gets the refusal.
        ShadowDialog.getLatestDialog().cancel();
        // Idling lets the cancelled dialog close before the next row opens its own.
        idle();
        refuse = openRequest(list, 1);
        refuse.performClick();
        waitFor(() -> !refusalsTo(ann).isEmpty());
        assertEquals(Chats.PACKET_REFUSED, server.chats.redPacket(second).status);
        assertEquals("redpacket", refusalsTo(ann).get(0));
    }
}
