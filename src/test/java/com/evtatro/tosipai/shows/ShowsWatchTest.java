/*
 * Drives the shows screens end to end against the test's server, which each test seeds with users,
 * shows and balances before logging in from the start screen. Each test opens the home shows tab,
 * waits for the hot list's rows and opens a card into its detail page. It then acts on that page
 * and checks both the screen and the server's records: who bought a show, how many free views
 * remain, the diamond balance and the reports received.
 */
package com.evtatro.tosipai.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.toshow.showlist.HomeShowListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import appserver.Mine;
import appserver.Shows;

/** Another user's paid video: blurred until bought, refused without balance, bought and played. */
public class ShowsWatchTest extends ShowsTestBase {

    @Test
    public void anotherUserSeesItBlurredIsRefusedWithoutBalanceThenBuysAndPlaysIt() {
        // Ann publishes a video at 199 flowers and logs out; Bob logs in from the start and opens the hot list.
        Activity annHome = annLogsIn();
        publish(annHome, "At the beach", 1, false);
        // Waiting for the publish toast means the show is on the server before Bob's hot list
        // loads, so exactly one row appears.
        awaitToast("发布成功");
        logOut(annHome);
        Activity home = loginFromStart(BOB_MOBILE, "secret2");
        click(home, R.id.tab_home_shows);
        RecyclerView hot = showList((FragmentActivity) home, HomeShowListFragment.class);
        awaitRows(hot, 1);
        // The server's record of Ann's only show gives the id used for the purchase checks below.
        Shows.Show show = server.shows.showsOf(ann).get(0);
        View card = rows(hot).get(0);
        assertEquals("Ann", text(card, R.id.tv_user_name));
        assertEquals("199朵", text(card, R.id.tv_show_price));
        // The cover (90 x 160) is shown blurred, which also shrinks it by half.
        assertEquals(45, shownBitmap((ImageView) card.findViewById(R.id.iv_video_thumb)).getWidth());

        // The detail page shows the cover blurred the same way, 45 pixels wide.
        final Activity page = openCard(home, card);
        assertEquals(45, shownBitmap((ImageView) page.findViewById(R.id.iv_thumb)).getWidth());
        click(page, R.id.iv_star_play);
        // Pressing play on a show not yet bought asks the viewer to pay its price in flowers
        // instead of playing it.
        assertEquals("查看私房视频需要199朵鲜花!", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        // A man whose profile is not complete is offered completing it instead of a free view.
        assertEquals("完善资料免费查看", latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The positive button tries to buy with an empty balance; the server refuses, so the buyer
        // list is unchanged and the cover stays visible.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        awaitToast("钻石不足,请先充值");
        assertFalse(server.shows.show(show.id).buyers.contains(bob));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_thumb).getVisibility());

        // 25 diamonds cover the 20 that the 199-flower price costs, leaving 5, as the last
        // assertion checks.
        server.giveBalance(bob, 25);
        click(page, R.id.iv_star_play);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The purchase answers asynchronously; the cover going GONE marks the video as playing, so
        // the test polls for that before checking the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.iv_thumb).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.iv_star_play).getVisibility());
        assertTrue(server.shows.show(show.id).buyers.contains(bob));
        assertEquals(25 - 20, server.account(bob).diamond);
    }

    @Test
    public void freeViewsUnlockVideosUntilTheServerSaysNoneAreLeft() {
        // Eve is female with a nickname and a picture, so her profile counts as complete and the
        // prompt offers free views instead of completing the profile.
        long eve = server.addUser("13800000054", "secret4", "Eve", "female", "http://img.app.example/eve.jpg");
        long first = server.shows.addShow(ann, "http://bj.bcebos.com/v1/files/video/a.mp4", "http://bj.bcebos.com/v1/files/image/a.jpg", 199, "First");
        long second = server.shows.addShow(ann, "http://bj.bcebos.com/v1/files/video/b.mp4", "http://bj.bcebos.com/v1/files/image/b.jpg", 199, "Second");
        Activity home = loginFromStart("13800000054", "secret4");
        click(home, R.id.tab_home_shows);
        RecyclerView hot = showList((FragmentActivity) home, HomeShowListFragment.class);
        // Two shows give two rows; the second row is the show added first, as the wait on first's
        // buyers below confirms.
        awaitRows(hot, 2);

        Activity page = openCard(home, rows(hot).get(1));
        click(page, R.id.iv_star_play);
        assertEquals("免费查看(余3次)", latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The neutral button spends a free view: the server records Eve as a buyer, her free views
        // drop from 3 to 2 and her balance stays 0.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.shows.show(first).buyers.contains(eve);
            }
        });
        assertEquals(2, server.shows.freeViewsLeft(eve));
        assertEquals(0, server.account(eve).diamond);
        // Closing the page returns to the list so that the other card can be opened.
        click(page, R.id.iv_close);

        // The server has none left for her while the device still counts two: its code 0 sets the count to 0.
        server.shows.setFreeViews(eve, 0);
        page = openCard(home, rows(hot).get(0));
        click(page, R.id.iv_star_play);
        // The prompt still shows the device's own count of 2, not the server's 0.
        assertEquals("免费查看(余2次)", latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        // The server refuses, so the show stays unbought and the next prompt hides the free-view
        // button.
        awaitToast("免费查看次数已用完");
        assertFalse(server.shows.show(second).buyers.contains(eve));
        click(page, R.id.iv_star_play);
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void aReportOnAVideoReachesTheServer() {
        long show = server.shows.addShow(ann, "http://bj.bcebos.com/v1/files/video/a.mp4", "http://bj.bcebos.com/v1/files/image/a.jpg", 199, "First");
        Activity home = loginFromStart(BOB_MOBILE, "secret2");
        click(home, R.id.tab_home_shows);
        RecyclerView hot = showList((FragmentActivity) home, HomeShowListFragment.class);
        awaitRows(hot, 1);
        Activity page = openCard(home, rows(hot).get(0));
        // The more button opens a popup menu, whose ListView is read from the application's latest
        // popup window.
        click(page, R.id.tv_video_more);
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Items are matched by id, so the report entry is clicked wherever it sits in the menu.
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.action_report) menu.performItemClick(null, i, 0);
        }
        // The report page is the activity started from the detail page; choosing the advertising
        // reason and submitting finishes it.
        final Activity report = follow(page);
        click(report, R.id.rb_report_ad);
        click(report, R.id.tv_report_submit);
        awaitFinish(report);
        // The report names the show as its target, its owner Ann in typeId, and the type "toshow".
        Mine.Report sent = server.mine.reports().get(0);
        assertEquals(String.valueOf(show), sent.toId);
        assertEquals(String.valueOf(ann), sent.typeId);
        assertEquals("toshow", sent.type);
    }
}
