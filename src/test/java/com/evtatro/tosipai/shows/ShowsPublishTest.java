/*
 * Covers publishing from the Shows tab: a priced video that goes up and then shows in the feed and
 * in Ann's own list, the checks the publish form makes on price and video, and an account that may
 * not send videos. The tests run through ShowsTestBase's publish, openPublishing and pickPrice.
 * They then read the server's show records and the lists on screen.
 */
package com.evtatro.tosipai.shows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.home.toshow.showlist.AngelShowListFragment;
import com.evtatro.tosipai.ui.home.toshow.showlist.UserShowListFragment;
import com.evtatro.tosipai.widget.SegmentControlView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.Shows;

/** Publishing a video from the Shows tab: the recorder, the price, the upload, and where the video then appears. */
public class ShowsPublishTest extends ShowsTestBase {

    @Test
    public void aPricedVideoIsPublishedAndAppearsInTheFeedAndOnTheOwnList() throws Exception {
        Activity home = annLogsIn();
        // Price index 1 is 199 flowers, which the server record must show; true opens the form
        // from the Shows tab.
        publish(home, "At the beach", 1, true);
        awaitToast("发布成功");

        List<Shows.Show> shows = server.shows.showsOf(ann);
        assertEquals(1, shows.size());
        Shows.Show show = shows.get(0);
        assertEquals(199, show.price);
        assertEquals("At the beach", show.content);
        // The stored duration is in whole seconds: 8000 ms gives 8.
        assertEquals(CLIP_MS / 1000, show.duration);
        assertFalse(show.addr.isEmpty());
        assertArrayEquals(mp4(CLIP_MS), stored(show.videoUrl));

        // The guardian feed (her own videos and those of whom she guards) reloads on the publish.
        RecyclerView feed = showList((FragmentActivity) home, AngelShowListFragment.class);
        awaitRows(feed, 1);
        View card = rows(feed).get(0);
        assertEquals("Ann", text(card, R.id.tv_user_name));
        assertEquals("At the beach", text(card, R.id.tv_content));
        // The delete control is visible on this card because the show is Ann's own.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_show_delete).getVisibility());

        // Her own list: Me, her profile editor, her videos.
        click(home, R.id.tab_home_mine);
        click(home, R.id.rl_edited_info);
        Activity editor = follow(home);
        click(editor, R.id.ll_toshow_views);
        FragmentActivity own = (FragmentActivity) follow(editor);
        // Index 0 takes the first UserShowListFragment among the screen's fragments, the one
        // listing her newest videos.
        RecyclerView newest = pageList(own, UserShowListFragment.class, 0);
        awaitRows(newest, 1);
        assertEquals("At the beach", text(rows(newest).get(0), R.id.tv_content));
    }

    @Test
    public void aPriceNeedsCertificationAndSendingNeedsAVideo() throws Exception {
        // Level 1 leaves Ann uncertified, unlike the base setup's level 2, so a priced video is
        // refused.
        server.mine.profile(ann).level = 1;
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity form = openPublishing(home);
        // Answers the first-visit notice before the price control is touched.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        pickPrice(form, 1);
        assertEquals("只有通过认证的用户才能发布付费私房视频!", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Declining the dialog leaves the price on segment 0, the free one.
        assertEquals(0, ((SegmentControlView) form.findViewById(R.id.sec_show_flower)).getSelectedIndex());

        // Sending with neither a video nor its cover is refused.
        type(form, R.id.ed_showinfo, "No video");
        Shadows.shadowOf(form).clickMenuItem(R.id.action_send);
        // With no video recorded, sending only shows a toast: the form stays open and the server
        // holds no show for Ann.
        assertEquals("请选择发送视频", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(server.shows.showsOf(ann).isEmpty());
    }

    @Test
    public void anAccountWithoutTheRightToSendVideosIsRefused() {
        // With isCanSendVideo set to 0 on her server account, the record button must refuse her.
        server.account(ann).isCanSendVideo = 0;
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        // The account's config has arrived (the ranking page is in it).
        waitFor(() -> !AppSettingsStore.getInstance().getSelfConfig().rank_url.isEmpty());
        click(home, R.id.tab_home_shows);
        click(home, R.id.iv_recode);
        assertEquals("该功能暂时不可用", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no activity is started from the home screen.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
