/*
 * Covers forwarding videos to a woman's guardians: a freshly filmed one from the Messages tab, and
 * a video she filmed in answer to a red-packet request. Each test sets up guards on the server,
 * logs Ann in, and goes through the recorder, the user picker and the forward form. It then checks
 * the server's forward records and what the chat side delivers. The picker's choice comes back to
 * the form through deliver, which runs before the form's send item is pressed. openTheChat and
 * lastMessage wait for the conversation and message lists to fill before any row is read.
 */
package com.evtatro.tosipai.shows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.ShowVideoActivity;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.ChoseRepeatUserFragment;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.Shows;

/** Sending a video to chosen guardians from the Messages tab: it reaches them as chat messages. */
public class ShowsForwardTest extends ShowsTestBase {

    /** The picker's row that shows this nickname. */
    private static View pickerRow(RecyclerView list, String nick) {
        // Only laid-out children are scanned, so the list must already be laid out; awaitRows does
        // that before this is called.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without a name view are skipped, and a nickname found in no row fails the
            // test instead of returning null.
            if (row.findViewById(R.id.tv_name) != null && nick.equals(text(row, R.id.tv_name))) return row;
        }
        throw new AssertionError("no row for " + nick);
    }

    @Test
    public void aFilmedVideoReachesTheChosenGuardiansOnly() throws Exception {
        long cid = server.addUser("13800000053", "secret3", "Cid", "male", "http://img.app.example/cid.jpg");
        // Bob and Cid both guard Ann, so the picker shows two rows and the test can check that
        // only the chosen one receives the video.
        server.mine.addGuard(bob, ann, 599);
        server.mine.addGuard(cid, ann, 999);
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        click(home, R.id.tab_home_messages);
        click(home, R.id.iv_send_video_to_angel);
        final Activity form = follow(home);
        record(form, R.id.fm_video);
        // The duration label shows whole seconds read from the clip: CLIP_MS 8000 gives "8 ''".
        assertEquals(CLIP_MS / 1000 + " ''", text(form.getWindow().getDecorView(), R.id.tv_video_duration));

        click(form, R.id.ll_chose_repeat_user);
        FragmentActivity picker = (FragmentActivity) follow(form);
        RecyclerView guardians = pageList(picker, ChoseRepeatUserFragment.class, 0);
        awaitRows(guardians, 2);
        pickerRow(guardians, "Bob").performClick();
        idle();
        assertEquals("已选择1人", text(picker.getWindow().getDecorView(), R.id.tv_chose_user_count));
        Shadows.shadowOf(picker).clickMenuItem(R.id.action_send);
        deliver(form, picker);
        // After deliver hands the picker's result back, the form's own count label shows the same
        // single choice.
        assertEquals("已选择1人", text(form.getWindow().getDecorView(), R.id.tv_chose_count));

        type(form, R.id.ed_repeat_txt, "For you");
        Shadows.shadowOf(form).clickMenuItem(R.id.action_send);
        awaitToast("发送成功");
        List<Shows.Forward> forwards = server.shows.forwards();
        assertEquals(1, forwards.size());
        assertEquals(Collections.singletonList(bob), forwards.get(0).targetIds);
        String video = forwards.get(0).videoUrl;
        assertArrayEquals(mp4(CLIP_MS), stored(video));

        // Bob's chat client gets the video and the text from Ann; Cid gets nothing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Bob's queue must hold two messages: the video first, then the typed text, in the
                // order the asserts below read them.
                return server.em.queued(String.valueOf(bob)) == 2;
            }
        });
        List<JsonObject> toBob = server.em.take(bob);
        assertEquals("video", toBob.get(0).get("type").getAsString());
        assertEquals(String.valueOf(ann), toBob.get(0).get("from").getAsString());
        assertEquals(video, toBob.get(0).getAsJsonObject("body").get("remoteUrl").getAsString());
        assertEquals("For you", toBob.get(1).getAsJsonObject("body").get("message").getAsString());
        // Cid guards Ann too but was not chosen, so nothing is queued for him.
        assertEquals(0, server.em.queued(String.valueOf(cid)));
    }

    /** The conversation list of the Messages tab, once it holds one conversation, opened on it. */
    private Activity openTheChat(Activity home) {
        click(home, R.id.tab_home_messages);
        ListView list = (ListView) home.findViewById(R.id.baselistview);
        // With one conversation, the list is awaited until it has two children, and the click goes
        // to position 1, the row after the first child.
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 0);
        return follow(home);
    }

    /** The row of the chat's n-th message once the chat holds n messages (laid out). */
    private View lastMessage(Activity chat, int n) {
        ListView list = (ListView) chat.findViewById(R.id.baselistview);
        // Both the adapter count and the child count must reach n, so that the n-th row exists as
        // a laid-out view before getChildAt(n - 1) reads it.
        waitFor(() -> list.getCount() == n && list.getChildCount() == n);
        return list.getChildAt(n - 1);
    }

    @Test
    public void aRedPacketVideoTheMakerSentIsForwardedToTwoChosenUsersAsARedPacketVideo() {
        long cid = server.addUser("13800000053", "secret3", "Cid", "male", "http://img.app.example/cid.jpg");
        long dan = server.addUser("13800000054", "secret4", "Dan", "male", "http://img.app.example/dan.jpg");
        server.mine.addGuard(cid, ann, 599);
        server.mine.addGuard(dan, ann, 599);
        server.account(ann).isRebbagMass = 1;
        // Bob asks Ann for a custom video at 5.99 (599 flowers).
        String item = server.chats.addRedPacket(bob, ann, 5.99f, "Dance for me");
        // The request is stored on the server and sent as a chat message, so Ann's chat with Bob
        // holds one message when she opens it.
        sendRedPacketRequest(bob, ann, item);

        // Ann accepts it in the chat and films the video, which goes to Bob.
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openTheChat(home);
        click(lastMessage(chat, 1).findViewById(R.id.chat_click_view));
        View accept = ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept);
        // The accept button is clicked only once it has become enabled.
        waitFor(accept::isEnabled);
        click(accept);
        film(chat);
        // After filming, the chat holds a second message: the video sent to Bob.
        View video = lastMessage(chat, 2);
        EMConversation withBob = EMClient.getInstance().chatManager().getConversation(String.valueOf(bob));
        // Forwarding starts only after the last message to Bob reports SUCCESS in the chat client.
        waitFor(() -> withBob.getLastMessage().status() == EMMessage.Status.SUCCESS);

        // Her forward button: the offer, then the forward screen, Cid and Dan chosen.
        click(video.findViewById(R.id.iv_repeat_video));
        // The latest dialog is polled until it carries the send button, so the offer is read only
        // once it is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_click_send) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("599", text(offer.getWindow().getDecorView(), R.id.tv_now_money));
        click(offer.findViewById(R.id.tv_click_send));
        Activity form = follow(chat);
        click(form, R.id.ll_chose_repeat_user);
        FragmentActivity picker = (FragmentActivity) follow(form);
        awaitRows(pageList(picker, ChoseRepeatUserFragment.class, 0), 2);
        // Choose-all selects both guardians, so the forward's targets are Cid and Dan, in that
        // order.
        click(picker, R.id.tv_chose_all);
        Shadows.shadowOf(picker).clickMenuItem(R.id.action_send);
        deliver(form, picker);
        Shadows.shadowOf(form).clickMenuItem(R.id.action_send);
        awaitToast("发送成功");
        assertEquals(Arrays.asList(cid, dan), server.shows.forwards().get(0).targetIds);

        // Cid gets it as a forwarded red-packet video, to be paid for as Bob's packet.
        logOut(home);
        // Ann logs out first so Cid can log in on the same device; his one conversation is the
        // forward from Ann.
        Activity cidsChat = openTheChat(loginFromStart("13800000053", "secret3"));
        click(lastMessage(cidsChat, 1).findViewById(R.id.chat_click_view));
        assertEquals("确定查看Ta分享的内容?", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        // Cid gets 60 just before he confirms, and the check below expects his diamond count to be
        // 0 once the video screen has started.
        server.giveBalance(cid, 60);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> Shadows.shadowOf(cidsChat).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the same intent that peekNextStartedActivity waited for,
        // which must name ShowVideoActivity.
        assertEquals(ShowVideoActivity.class.getName(), Shadows.shadowOf(cidsChat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.account(cid).diamond);
        // The chat screens close, as at the app's end: they take no later test's messages.
        chat.finish();
        cidsChat.finish();
    }

    /**
     * Clicks a view directly, such as a dialog's or a row's, then calls idle before returning, so
     * the next step sees its effects.
     */
    private static void click(View v) {
        v.performClick();
        idle();
    }
}
