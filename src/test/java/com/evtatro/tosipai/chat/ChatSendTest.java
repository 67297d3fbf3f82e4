/*
 * Tests that text with an emoji, a held voice recording and a gallery photo all leave Ann's chat
 * and land in Bob's queue on the server. A chat order is created first so that no send asks to buy
 * chat time. Each test acts through the chat screen's views, reads what Bob's queue received, and
 * checks the rows on Ann's own screen. Too-short recordings and a cancelled picker are checked to
 * send nothing.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.google.gson.JsonObject;
import com.rockerhieu.emojicon.data.NatureEmojis;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.Chats;

/** Ann's chat screen with Bob (her paid chat time running): text and emoji, voice and a photo reach Bob's account. */
public class ChatSendTest extends ChatTestBase {

    /** Bob wrote first; Ann, who has paid for chat time with him, opens his chat from her Messages tab. */
    private Activity openBobsChat() {
        // With an order already in place, sends in these tests skip the purchase question.
        server.chats.addChatOrder(ann, bob);
        sendText(bob, ann, "Hi Ann");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        messages(chat, 1);
        return chat;
    }

    private void holdFor(Duration d) {
        // This advances the main looper's clock by d and runs the tasks that come due, which is
        // how a press is held for that long.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void textWithAnEmojiReachesBob() {
        Activity chat = openBobsChat();
        EditText input = (EditText) chat.findViewById(R.id.ed_emojin);
        input.setText("Hello Bob ");
        // Putting the cursor at the end makes the emoji land after the typed text.
        input.setSelection(input.length());
        chat.findViewById(R.id.iv_emojin).performClick();
        idle();
        // the panel's first page: the first commit's SelfEmojinFragment over the first emoji table
        GridView emojis = (GridView) chat.findViewById(R.id.Emoji_GridView);
        String emoji = NatureEmojis.emojis[0].getText();
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        assertEquals("Hello Bob " + emoji, input.getText().toString());
        chat.findViewById(R.id.tv_send).performClick();

        List<JsonObject> toBob = awaitMessagesFor(bob);
        assertEquals(1, toBob.size());
        assertEquals("txt", str(toBob.get(0), "type"));
        assertEquals(String.valueOf(ann), str(toBob.get(0), "from"));
        assertEquals("Hello Bob " + emoji, str(toBob.get(0).getAsJsonObject("body"), "message"));
        ListView rows = messages(chat, 2);
        assertEquals("Hello Bob " + emoji, text(messageRow(rows, 1), R.id.chat_tv_content));
        // After a send the input is cleared.
        assertEquals("", input.getText().toString());
        // The chat log entry arrives on the server separately from the message, so the test waits
        // for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.chats.chatLog().isEmpty();
            }
        });
        Chats.ChatLog log = server.chats.chatLog().get(0);
        assertEquals("txt", log.type);
        assertEquals(String.valueOf(bob), log.toId);
        // The logged msgId must match the one delivered to Bob, which ties the log entry to that
        // message.
        assertEquals(str(toBob.get(0), "msgId"), log.msgId);
    }

    @Test
    public void heldVoiceIsUploadedAndReachesBobButATooShortOneIsNot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity chat = openBobsChat();
        chat.findViewById(R.id.iv_sendvoice).performClick();
        View hold = chat.findViewById(R.id.tv_press_recoder);
        assertEquals(View.VISIBLE, hold.getVisibility());

        touch(hold, MotionEvent.ACTION_DOWN);
        // A 600 ms hold is too short, so release shows the warning toast and sends nothing, as the
        // later single queued message confirms.
        holdFor(Duration.ofMillis(600));
        touch(hold, MotionEvent.ACTION_UP);
        View warning = ShadowToast.getLatestToast().getView();
        assertEquals("说话时间太短", ((TextView) warning.findViewById(R.id.audio_status_warning)).getText().toString());

        touch(hold, MotionEvent.ACTION_DOWN);
        byte[] clip = {'#', '!', 'A', 'M', 'R', '\n', 4, 5, 6, 7};
        // The clip is written to the file the recorder is writing, so the upload carries these
        // exact bytes.
        FileOutputStream out = new FileOutputStream(recordingPath(hold));
        out.write(clip);
        out.close();
        holdFor(Duration.ofSeconds(3));
        touch(hold, MotionEvent.ACTION_UP);

        List<JsonObject> toBob = awaitMessagesFor(bob);
        assertEquals(1, toBob.size());
        assertEquals("voice", str(toBob.get(0), "type"));
        JsonObject body = toBob.get(0).getAsJsonObject("body");
        // Three seconds of holding gives a length of 3 in the body.
        assertEquals(3, body.get("length").getAsInt());
        assertArrayEquals(clip, server.em.file(str(body, "remoteUrl")));
        messages(chat, 2);
    }

    @Test
    public void photoFromTheGalleryIsUploadedAndReachesBob() throws Exception {
        Activity chat = openBobsChat();
        chat.findViewById(R.id.iv_chat_m_image).performClick();
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        // A cancelled picker shows a toast and queues nothing for Bob.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.em.queued(String.valueOf(bob)));

        chat.findViewById(R.id.iv_chat_m_image).performClick();
        File photo = pickPhoto(chat);

        List<JsonObject> toBob = awaitMessagesFor(bob);
        assertEquals("image", str(toBob.get(0), "type"));
        JsonObject attributes = toBob.get(0).getAsJsonObject("attributes");
        assertEquals("burn_pic", str(attributes, "type"));
        // Gallery photos carry source photo, whereas the camera gives a different row label.
        assertEquals("photo", str(attributes, "source"));
        JsonObject body = toBob.get(0).getAsJsonObject("body");
        byte[] bytes = Files.readAllBytes(photo.toPath());
        assertArrayEquals(bytes, server.em.file(str(body, "remoteUrl")));
        // Both the full image and the thumbnail URLs hold the picked file's bytes unchanged.
        assertArrayEquals(bytes, server.em.file(str(body, "thumbnailUrl")));
        ListView rows = messages(chat, 2);
        assertEquals("来自于相册", text(messageRow(rows, 1), R.id.chat_tv_source));
        // The row shows no send-error marker.
        assertFalse(messageRow(rows, 1).findViewById(R.id.chat_iv_send_error).getVisibility() == View.VISIBLE);
    }
}
