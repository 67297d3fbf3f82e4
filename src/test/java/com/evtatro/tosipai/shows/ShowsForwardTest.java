package com.evtatro.tosipai.shows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.ChoseRepeatUserFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.Shows;

/** Sending a video to chosen guardians from the Messages tab: it reaches them as chat messages. */
public class ShowsForwardTest extends ShowsTestBase {

    /** The picker's row that shows this nickname. */
    private static View pickerRow(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_name) != null && nick.equals(text(row, R.id.tv_name))) return row;
        }
        throw new AssertionError("no row for " + nick);
    }

    @Test
    public void aFilmedVideoReachesTheChosenGuardiansOnly() throws Exception {
        long cid = server.addUser("13800000053", "secret3", "Cid", "male", "http://img.app.example/cid.jpg");
        server.mine.addGuard(bob, ann, 599);
        server.mine.addGuard(cid, ann, 999);
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        click(home, R.id.tab_home_messages);
        click(home, R.id.iv_send_video_to_angel);
        final Activity form = follow(home);
        record(form, R.id.fm_video);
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
        assertEquals("已选择1人", text(form.getWindow().getDecorView(), R.id.tv_chose_count));

        type(form, R.id.ed_repeat_txt, "For you");
        Shadows.shadowOf(form).clickMenuItem(R.id.action_send);
        awaitToast("发送成功");
        List<Shows.Forward> forwards = server.shows.forwards();
        assertEquals(1, forwards.size());
        assertEquals(Collections.singletonList(bob), forwards.get(0).targetIds);
        String video = forwards.get(0).videoUrl;
        assertArrayEquals(mp4(CLIP_MS), server.files.object(video.substring(video.indexOf("v1/"))));

        // Bob's chat client gets the video and the text from Ann; Cid gets nothing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.em.queued(String.valueOf(bob)) == 2;
            }
        });
        List<JsonObject> toBob = server.em.take(bob);
        assertEquals("video", toBob.get(0).get("type").getAsString());
        assertEquals(String.valueOf(ann), toBob.get(0).get("from").getAsString());
        assertEquals(video, toBob.get(0).getAsJsonObject("body").get("remoteUrl").getAsString());
        assertEquals("For you", toBob.get(1).getAsJsonObject("body").get("message").getAsString());
        assertEquals(0, server.em.queued(String.valueOf(cid)));
    }
}
