/*
 * Tests that media Bob sends reach Ann only through the server. Each test uploads a file with
 * putFile, queues a message that points at it with sendAs, opens Ann's chat from the app's start,
 * and then taps the message row. The image and video viewers are started for a result, so the test
 * builds each one from the recorded intent, waits for it to finish its work, and checks that the
 * message leaves the local chat store once it has been viewed. Voice plays inside the row itself,
 * so its test waits for the unread marker to clear and then checks the downloaded file and the
 * listened flag.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.task.MyDownLoadService;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.BurnImageActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.ShowVideoActivity;
import com.evtatro.tosipai.util.StorageManager;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Media Bob sent, opened by Ann from her chat screen: each file comes from the server when she opens it. */
public class ChatMediaTest extends ChatTestBase {

    /** A media message from Bob with a file he uploaded (what his chat client sends). */
    private String sendMedia(String type, byte[] bytes, JsonObject body, JsonObject attributes, String... urlKeys) {
        // Each key in urlKeys gets the same stored file's URL, so an image's remoteUrl and
        // thumbnailUrl both fetch these bytes.
        String url = server.em.putFile(bytes);
        for (String key : urlKeys) body.addProperty(key, url);
        // The secret paired with the URL goes into the body next to it, as the client expects to
        // read it there.
        body.addProperty("secret", server.em.secretOf(url));
        // The returned message id is what the tests later look up in the local chat store and
        // expect back in the viewers' result intents.
        return server.em.sendAs(bob, ann, type, body, attributes);
    }

    /**
     * These attributes mark the message as burn-after-reading, and they also drive the row's
     * source label checked below. The video test reuses them and adds video_ratio.
     */
    private static JsonObject burn() {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", "burn_pic");
        attributes.addProperty("source", "camera");
        return attributes;
    }

    /** Ann's chat with Bob, from the app's start and her Messages tab, once it shows his one message. */
    private Activity openBobsChat() {
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        // This blocks until Bob's single message is listed, so every later row lookup uses
        // position 0.
        messages(chat, 1);
        return chat;
    }

    /** Taps the message and returns the screen it starts for a result. */
    private ShadowActivity.IntentForResult tapMessage(Activity chat) {
        ListView rows = messages(chat, 1);
        messageRow(rows, 0).findViewById(R.id.chat_click_view).performClick();
        // This takes the next started-for-result screen and removes it from the shadow's queue, so
        // each tap must be followed by exactly one read.
        return Shadows.shadowOf(chat).getNextStartedActivityForResult();
    }

    @Test
    public void burnAfterReadingImageLoadsFromTheServerAndIsBurned() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 12×12 PNG encoding gives the viewer bytes it can decode into a drawable.
        Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject body = new JsonObject();
        // No file is ever written at this device path, so the viewer can only show what it fetches
        // from remoteUrl.
        body.addProperty("localUrl", "/storage/emulated/0/DCIM/bob.png");
        String msgId = sendMedia("image", png.toByteArray(), body, burn(), "remoteUrl", "thumbnailUrl");
        Activity chat = openBobsChat();
        assertEquals("来自摄像头", text(messageRow(messages(chat, 1), 0), R.id.chat_tv_source));

        ShadowActivity.IntentForResult opened = tapMessage(chat);
        assertEquals(BurnImageActivity.class.getName(), opened.intent.getComponent().getClassName());
        final BurnImageActivity viewer = Robolectric.buildActivity(BurnImageActivity.class, opened.intent).setup().get();
        // The viewer sets RESULT_OK only after its load completes, so this wait also covers the
        // download.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(viewer).getResultCode() == Activity.RESULT_OK;
            }
        });
        assertNotNull(((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable());
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBar).getVisibility());
        Intent result = Shadows.shadowOf(viewer).getResultIntent();
        assertEquals(msgId, result.getStringExtra("msg_id"));
        // By now the message has been deleted locally, before the chat screen receives any result.
        assertNull(EMClient.getInstance().chatManager().getMessage(msgId));

        // Handing the viewer's result back makes the chat screen drop the burned row, and
        // messages(chat, 0) waits for the empty list.
        Shadows.shadowOf(chat).receiveResult(opened.intent, Activity.RESULT_OK, result);
        messages(chat, 0);
    }

    @Test
    public void burnAfterReadingVideoDownloadsPlaysAndIsBurned() throws Exception {
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3};
        JsonObject body = new JsonObject();
        body.addProperty("duration", 5);
        JsonObject attributes = burn();
        attributes.addProperty("video_ratio", 1);
        String msgId = sendMedia("video", clip, body, attributes, "remoteUrl");
        Activity chat = openBobsChat();
        assertEquals("5秒", text(messageRow(messages(chat, 1), 0), R.id.chat_tv_videoduration));

        ShadowActivity.IntentForResult opened = tapMessage(chat);
        assertEquals(ShowVideoActivity.class.getName(), opened.intent.getComponent().getClassName());
        final ShowVideoActivity player = Robolectric.buildActivity(ShowVideoActivity.class, opened.intent).setup().get();
        Intent download = Shadows.shadowOf(player).getNextStartedService();
        assertEquals(MyDownLoadService.class.getName(), download.getComponent().getClassName());
        // Robolectric records startService intents rather than running them, so the download
        // service is created and started here by hand.
        Robolectric.buildService(MyDownLoadService.class, download).create().startCommand(0, 1);
        final View loading = player.findViewById(R.id.loading_layout);
        // The loading layout is still showing right after the start, and hiding it is the sign
        // that the download is done.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getVisibility() == View.GONE;
            }
        });
        VideoView video = (VideoView) player.findViewById(R.id.videoview);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The cache file is keyed by the sender's id and the remote URL, and its bytes must match
        // the upload exactly.
        File played = new File(StorageManager.getInstance().getVideoCachePath(String.valueOf(bob), body.get("remoteUrl").getAsString()));
        assertArrayEquals(clip, Files.readAllBytes(played.toPath()));
        // Downloading alone does not burn the message; only the prepared callback below does.
        assertNotNull(EMClient.getInstance().chatManager().getMessage(msgId));

        // The player gets ready: the video burns.
        Shadows.shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Preparing sets RESULT_OK with the message id, the same contract as the image viewer.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(player).getResultCode());
        assertEquals(msgId, Shadows.shadowOf(player).getResultIntent().getStringExtra("msg_id"));
        assertNull(EMClient.getInstance().chatManager().getMessage(msgId));
    }

    @Test
    public void voiceDownloadsOnTheFirstTapAndPlays() throws Exception {
        byte[] clip = {'#', '!', 'A', 'M', 'R', '\n', 9, 8, 7};
        JsonObject body = new JsonObject();
        body.addProperty("length", 4);
        String msgId = sendMedia("voice", clip, body, null, "remoteUrl");
        // The device can play any clip it is given (four seconds).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(4000, 0);
            }
        });
        Activity chat = openBobsChat();
        final View row = messageRow(messages(chat, 1), 0);
        // The length of 4 from the body is what the row shows, before any download.
        assertEquals("4  ''", text(row, R.id.chat_tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_vocie_isunread).getVisibility());

        row.findViewById(R.id.chat_click_view).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unread marker turns INVISIBLE after the tap has downloaded and played the
                // clip, so this wait covers both steps.
                return row.findViewById(R.id.chat_vocie_isunread).getVisibility() == View.INVISIBLE;
            }
        });
        String url = body.get("remoteUrl").getAsString();
        assertArrayEquals(clip, Files.readAllBytes(new File(StorageManager.getInstance().getAudioPath(url)).toPath()));
        // The local message is marked as listened, not deleted, because voice is not
        // burn-after-reading.
        assertEquals(true, EMClient.getInstance().chatManager().getMessage(msgId).isListened());
    }
}
