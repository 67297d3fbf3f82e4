/*
 * Drives the Shows tab's guardian feed, with each test seeding shows on the server before logging
 * in through the app's start screens. The first test follows a man from an empty feed, through the
 * panel of recommended women, to a filled feed. The second deletes one of the viewer's own videos
 * and checks both the list and the server's record. Both find the feed with showList after the tab
 * click and wait with awaitRows, which also lays the list out so its rows can be read.
 */
package com.evtatro.tosipai.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.toshow.showlist.AngelShowListFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The Shows tab's guardian feed: its empty state for a man, and deleting one's own video from it. */
public class ShowsFeedTest extends ShowsTestBase {

    @Test
    public void aManWithAnEmptyGuardianFeedTakesTheRecommendedWomenAndSeesTheirVideos() {
        server.shows.addShow(ann, "http://bj.bcebos.com/v1/files/video/a.mp4", "http://bj.bcebos.com/v1/files/image/a.jpg", 0, "Morning run");
        Activity home = loginFromStart(BOB_MOBILE, "secret2");
        click(home, R.id.tab_home_shows);
        final RecyclerView feed = showList((FragmentActivity) home, AngelShowListFragment.class);
        // The panel and its button are looked up from the view two parents above the list, so the
        // lookup covers views outside the RecyclerView itself.
        final View page = (View) feed.getParent().getParent();
        // Nothing to show (the server's code 5): a panel offers the recommended women, Ann among them.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout avatars = (LinearLayout) page.findViewById(R.id.ll_anger_list);
                return avatars != null && avatars.getChildCount() == 1;
            }
        });
        // The single avatar's tag must equal Ann's id, so the test knows the panel lists her.
        assertEquals(String.valueOf(ann), String.valueOf(((LinearLayout) page.findViewById(R.id.ll_anger_list)).getChildAt(0).getTag()));
        page.findViewById(R.id.bt_set_angers).performClick();
        awaitRows(feed, 1);
        assertTrue(server.users.guards(bob, ann));
        assertEquals("Morning run", text(rows(feed).get(0), R.id.tv_content));
        // Once Bob guards Ann and the feed has a row, the panel is no longer in the page, so the
        // lookup returns null.
        assertEquals(null, page.findViewById(R.id.ll_anger_list));
    }

    @Test
    public void anOwnVideoDeletedFromTheFeedLeavesItAndTheServer() {
        server.shows.addShow(ann, "http://bj.bcebos.com/v1/files/video/a.mp4", "http://bj.bcebos.com/v1/files/image/a.jpg", 0, "First");
        long second = server.shows.addShow(ann, "http://bj.bcebos.com/v1/files/video/b.mp4", "http://bj.bcebos.com/v1/files/image/b.jpg", 0, "Second");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        click(home, R.id.tab_home_shows);
        RecyclerView feed = showList((FragmentActivity) home, AngelShowListFragment.class);
        awaitRows(feed, 2);
        // The newest show comes first: "Second" was added last, so it is row 0, and its delete
        // button is the one pressed below.
        assertEquals("Second", text(rows(feed).get(0), R.id.tv_content));

        rows(feed).get(0).findViewById(R.id.ll_show_delete).performClick();
        // idle lets the confirmation dialog open before its title is read.
        idle();
        assertEquals("删除视频", text(latestDialog().getWindow().getDecorView(), R.id.alertTitle));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server record's deleted flag is polled before the rows are counted, so the
                // list check runs only after the server has taken the deletion.
                return server.shows.show(second).deleted();
            }
        });
        awaitRows(feed, 1);
        assertEquals("First", text(rows(feed).get(0), R.id.tv_content));
    }
}
