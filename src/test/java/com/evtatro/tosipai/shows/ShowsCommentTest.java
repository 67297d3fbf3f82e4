/*
 * Walks one video's comment sheet through all three comment kinds and a deletion, against the test
 * server. Ann publishes, the test waits for her post in the AngelShowListFragment feed and opens
 * it. It then opens the ToshowCommentBottomSheetDialog hosted by ShowDetailFragment2. The newest
 * comment sits at row 0 of the list and index 0 of commentsOf, so each send's checks read position
 * 0 after awaitComments sees the new count. Server records are told apart by contentType, which
 * the assertions pin as 1 for text, 2 for a picture with text and 3 for voice.
 */
package com.evtatro.tosipai.shows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailFragment2;
import com.evtatro.tosipai.ui.home.toshow.showdetail.comment.ToshowCommentBottomSheetDialog;
import com.evtatro.tosipai.ui.home.toshow.showlist.AngelShowListFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.Shows;

/** Comments on a video, from its page: text, a picture with text, a held voice clip, and deleting one. */
public class ShowsCommentTest extends ShowsTestBase {

    /** Ann publishes, opens her video from her guardian feed and opens its comments; returns the sheet's view. */
    private View openComments(Activity page) {
        click(page, R.id.tv_comment_count);
        Fragment detail = null;
        // Takes the last ShowDetailFragment2 among the activity's fragments; none found would
        // throw NullPointerException below.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShowDetailFragment2) detail = f;
        }
        // The sheet is looked up by its class's simple name among the detail fragment's child
        // fragments.
        Fragment sheet = detail.getChildFragmentManager().findFragmentByTag(ToshowCommentBottomSheetDialog.class.getSimpleName());
        return sheet.getView();
    }

    private ListView awaitComments(View sheet, final int n) {
        final ListView list = (ListView) sheet.findViewById(R.id.baselistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is unset until the first load, so an empty sheet counts only once it
                // reports 0 rows.
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, independent of the list's
        // layout.
        return list.getAdapter().getView(position, null, list);
    }

    private void send(View sheet, String text) {
        // Clearing toasts first keeps awaitToast from matching the previous send's success toast.
        ShadowToast.reset();
        ((EditText) sheet.findViewById(R.id.ed_showcomment)).setText(text);
        sheet.findViewById(R.id.tv_send).performClick();
        awaitToast("评论成功");
    }

    @Test
    public void textPictureAndVoiceCommentsAppearAndOneIsDeleted() throws Exception {
        // Environment.getExternalStorageState reports mounted for the rest of the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = annLogsIn();
        publish(home, "At the beach", 0, true);
        awaitToast("发布成功");
        long showId = server.shows.showsOf(ann).get(0).id;
        RecyclerView feed = showList((FragmentActivity) home, AngelShowListFragment.class);
        awaitRows(feed, 1);
        Activity page = openCard(home, rows(feed).get(0));
        View sheet = openComments(page);
        awaitComments(sheet, 0);
        ((EditText) sheet.findViewById(R.id.ed_showcomment)).setText("   ");
        sheet.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不可以为空", ShadowToast.getTextOfLatestToast());

        send(sheet, "Nice light");
        ListView list = awaitComments(sheet, 1);
        assertEquals("Nice light", text(row(list, 0), R.id.tv_comment_text));

        // A picture from the gallery, with a text.
        sheet.findViewById(R.id.detail_input_camera).performClick();
        idle();
        Intent picker = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(page.getCacheDir(), "photo.jpg");
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        ArrayList<BaseMedia> picked = new ArrayList<BaseMedia>();
        picked.add(new BaseMedia(photo.getPath()));
        // Answers the picker's request with a result list holding the one photo, under Boxing's
        // result key.
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked));
        idle();
        send(sheet, "Look at this");
        list = awaitComments(sheet, 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_comment_image).getVisibility());

        // A voice clip, held for two seconds.
        sheet.findViewById(R.id.detail_input_audio_btn).performClick();
        View hold = sheet.findViewById(R.id.tv_show_press_recoder);
        assertEquals(View.VISIBLE, hold.getVisibility());
        ShadowToast.reset();
        touch(hold, MotionEvent.ACTION_DOWN);
        // These exact bytes are later compared with the server's stored file, so the clip must
        // travel unchanged.
        byte[] clip = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3};
        // The file at recordingPath(hold) is filled while the press is held, so its bytes are what
        // gets uploaded.
        FileOutputStream out = new FileOutputStream(recordingPath(hold));
        out.write(clip);
        out.close();
        // Advancing the main looper clock by two seconds is what makes the row show "2 ''".
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_UP);
        awaitToast("评论成功");
        list = awaitComments(sheet, 3);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_comment_voice).getVisibility());
        assertEquals("2 ''", text(row(list, 0), R.id.tv_comment_voice_duration));

        List<Shows.Comment> comments = server.shows.commentsOf(showId);
        assertEquals(3, comments.get(0).contentType);
        assertArrayEquals(clip, stored(comments.get(0).file));
        assertEquals(2, comments.get(1).contentType);
        assertEquals("Look at this", comments.get(1).content);
        assertTrue(stored(comments.get(1).file).length > 0);
        assertEquals(1, comments.get(2).contentType);

        // A long press on her own comment offers deletion.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 0);
        idle();
        latestDialog().getListView().performItemClick(null, 0, 0);
        awaitToast("删除成功");
        awaitComments(sheet, 2);
        assertEquals(2, server.shows.commentsOf(showId).size());
        // With the oldest gone, index 1 is the picture comment and index 0 stays the voice clip.
        assertEquals("Look at this", server.shows.commentsOf(showId).get(1).content);

        // After the voice clip a typed comment goes out as text again.
        send(sheet, "Bye");
        awaitComments(sheet, 3);
        // Checks that leaving voice mode behind does not carry it over: the new comment is stored
        // as text.
        assertEquals(1, server.shows.commentsOf(showId).get(0).contentType);
    }
}
