/*
 * Exercises another user's profile page, reached the way a user reaches it. Dan logs in, a row
 * with Eve's nickname is found in a home-screen people list, and tapping it opens
 * UserinfoActivityNew. The helpers build on each other: homeShowing waits for the row, tapRow
 * opens the page, and loaded waits until tv_profession has text, taken as the sign that the
 * server's answers have arrived. Each test seeds the server through addPeople first, since only it
 * sets `dan` and `eve`. It then checks the page, dialogs, toasts, started intents and the server's
 * records for albums, guards, chat charges, labels, blocking and admin deletion.
 */
package com.evtatro.tosipai.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.adapter.ChatMessageAdapter;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.ui.home.coversation.chat.ChatActivity;
import com.evtatro.tosipai.ui.user.album.UserAlbumImgFragment;
import com.evtatro.tosipai.ui.user.album.UserAlbumVideoFragment;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.Mine;

/** Another user's profile, opened from a people list of the home screen. */
public class ProfileTest extends AppTestBase {
    private static final String MOBILE = "13800000001";
    private static final String EVE_MOBILE = "13800000005";

    /**
     * Ids set by addPeople; they stay 0 in a test that has not called it.
     */
    private long dan;
    private long eve;


    /** Dan (the one who logs in) and Eve (whose profile he opens), with Eve's details on the server. */
    private void addPeople() {
        dan = server.addUser(MOBILE, "secret1", "Dan", "male", "http://img.app.example/d.jpg");
        eve = server.addUser(EVE_MOBILE, "secret5", "Eve", "female", "http://img.app.example/e.jpg");
        // The page derives tv_constellation from this date: 30 August falls in 处女座, which the
        // first test expects.
        server.account(eve).birthday = "1996-8-30";
        Mine.Profile p = server.mine.profile(eve);
        // level is 2 but the page is expected to show "Lv.4", so the shown grade comes from
        // gradeValue.
        p.level = 2;
        p.gradeValue = 4;
        p.profession = "模特";
        p.hometown = "广东-深圳";
        p.affective = "单身";
        p.charmSite = "眼睛";
        // The expected tag order in tag_hobby matches the order added here.
        p.interests.addAll(Arrays.asList("旅游", "电影"));
    }

    /** The row showing that nickname in one of the home screen's people lists, or null (lists are laid out first). */
    private static View rowOf(View v, String nickname) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            // A RecyclerView under the test has no child rows until it is measured and laid out; a
            // fixed 1080 by 4000 frame lets many rows bind, but only rows within it are searched.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // A row counts when find, given TextView and the nickname, returns non-null for
                // it.
                if (find(rv.getChildAt(i), TextView.class, nickname) != null) return rv.getChildAt(i);
            }
            return null;
        }
        // Other view groups are searched depth first and the first matching row wins; a plain view
        // yields null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) v).getChildAt(i), nickname);
                if (row != null) return row;
            }
        }
        return null;
    }

    /** From the app's start to the home screen, with that nickname's row shown in a people list. */
    private Activity homeShowing(String nickname) {
        return showing(loginFromStart(MOBILE, "secret1"), nickname);
    }

    private Activity showing(Activity home, String nickname) {
        // The lists are laid out again on each check, so rows bound after the server's data
        // arrives are seen.
        waitFor(() -> rowOf(home.getWindow().getDecorView(), nickname) != null);
        return home;
    }

    /** Taps that row: the profile it opens (the page is built, its requests not answered yet). */
    private UserinfoActivityNew tapRow(Activity home, String nickname) {
        // Assumes the row is still shown, which showing has waited for; a missing row throws
        // NullPointerException here.
        rowOf(home.getWindow().getDecorView(), nickname).performClick();
        return (UserinfoActivityNew) follow(home);
    }

    /** The same, with the server's answers for the page arrived. */
    private UserinfoActivityNew openLoaded(String nickname) {
        return loaded(tapRow(homeShowing(nickname), nickname));
    }

    private UserinfoActivityNew loaded(UserinfoActivityNew page) {
        // Relies on a profession being seeded, as addPeople does with "模特"; a profile with none
        // would never count as loaded.
        waitFor(() -> !text(page, R.id.tv_profession).isEmpty());
        return page;
    }

    /** Picks the second flower amount in the "守护Ta" dialog and confirms it. */
    private void sendSecondFlowerAmount(UserinfoActivityNew page) {
        page.findViewById(R.id.tv_send_fllower).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.rb_money_2)).setChecked(true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aPeopleListRowOpensTheProfileWithTheServersDetailsAlbumAndVideo() {
        addPeople();
        // One video and two photos; with the avatar the album has 4 pages, hence the "/4" awaited
        // below.
        server.mine.addAlbumVideo(eve, "http://video.app.example/e.mp4", "http://img.app.example/e-thumb.jpg");
        server.mine.addAlbumImage(eve, "http://img.app.example/e1.jpg");
        server.mine.addAlbumImage(eve, "http://img.app.example/e2.jpg");
        // A label Dan left on Eve; it should appear in tag_group once its request returns.
        server.mine.addLabel(dan, eve, "爱笑");
        UserinfoActivityNew page = openLoaded("Eve");
        assertEquals("Eve", text(page, R.id.tv_user_name));
        assertEquals(String.valueOf(eve), text(page, R.id.tv_userid));
        assertEquals("Lv.4", text(page, R.id.tv_leave_value));
        assertEquals("已认证", text(page, R.id.tv_is_auth));
        assertEquals("模特", text(page, R.id.tv_profession));
        assertEquals("广东-深圳", text(page, R.id.tv_hometown));
        assertEquals("单身", text(page, R.id.tv_affective));
        assertEquals("眼睛", text(page, R.id.tv_charm_site));
        assertEquals("处女座", text(page, R.id.tv_constellation));
        assertEquals(Arrays.asList("旅游", "电影"), tags(page, R.id.tag_hobby));
        final UserinfoActivityNew p = page;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tag_group becomes visible only when labels have arrived, so the tags are read
                // after this wait.
                return p.findViewById(R.id.tag_group).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(Arrays.asList("爱笑"), tags(page, R.id.tag_group));

        // The album as the server encodes it: the video first, then the avatar and the photos.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(p, R.id.tv_album_count).equals("/4");
            }
        });
        ViewPager pager = (ViewPager) page.findViewById(R.id.albumPager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        UserAlbumVideoFragment video = (UserAlbumVideoFragment) pages.getItem(0);
        assertEquals("http://video.app.example/e.mp4", video.getArguments().getString("videoPath"));
        assertEquals("http://img.app.example/e-thumb.jpg", video.getArguments().getString("videothumbPath"));
        List<String> images = new ArrayList<String>();
        // Pages 1 to 3 are image fragments; the expected order is the avatar, then the two photos
        // in the order they were added.
        for (int i = 1; i < 4; i++) {
            UserAlbum album = ((UserAlbumImgFragment) pages.getItem(i)).getArguments().getParcelable("album");
            images.add(album.url);
        }
        assertEquals(Arrays.asList("http://img.app.example/e.jpg", "http://img.app.example/e1.jpg", "http://img.app.example/e2.jpg"), images);
    }

    @Test
    public void flowersMakeTheViewerAGuardianAndArePaidFromTheBalance() {
        addPeople();
        server.giveBalance(dan, 100);
        final UserinfoActivityNew page = openLoaded("Eve");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the empty-guardian text makes sure the guard list has loaded before
                // flowers are sent, so its later change is the one being tested.
                return text(page, R.id.tv_show_anger_empty).equals("求守护,么么哒");
            }
        });
        sendSecondFlowerAmount(page);
        awaitToast("守护成功");
        assertTrue(server.mine.guards(dan, eve));
        // 100 minus the second amount leaves 1.
        assertEquals(1, server.account(dan).diamond);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Dan is expected as the single guardian row, after which the empty text is
                // hidden.
                return ((ViewGroup) page.findViewById(R.id.ll_angers_list_content)).getChildCount() == 1;
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.tv_show_anger_empty).getVisibility());
    }

    @Test
    public void flowersWithoutEnoughDiamondsAreRefused() {
        addPeople();
        server.giveBalance(dan, 50);
        UserinfoActivityNew page = openLoaded("Eve");
        sendSecondFlowerAmount(page);
        awaitToast("钻石不足,请先充值");
        assertFalse(server.mine.guards(dan, eve));
        assertEquals(50, server.account(dan).diamond);
        // Nothing reaches Eve when the payment is refused.
        assertEquals(0, server.mine.profile(eve).flowersReceived);
    }

    @Test
    public void chatOpensTheChatScreenWhenTheAppConfigAllowsIt() {
        addPeople();
        server.giveBalance(dan, 20);
        final UserinfoActivityNew page = openLoaded("Eve");
        page.findViewById(R.id.chat_for_buy).performClick();
        awaitStart(page);
        Intent chat = Shadows.shadowOf(page).peekNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(eve), chat.getStringExtra("chat_name"));
        // The chat price is charged at once: 20 minus chatTimePrice, and the profile page finishes
        // as the chat starts.
        assertEquals(20 - server.chats.chatTimePrice, server.account(dan).diamond);
        assertTrue(page.isFinishing());
        follow(page);
    }

    @Test
    public void chatShowsTheAppsNoticeWhenTheAppConfigForbidsIt() {
        addPeople();
        server.giveBalance(dan, 20);
        loginFromStart(MOBILE, "secret1");
        // The first login stores the server's config, with chat allowed, before the server changes
        // it.
        awaitStoredCanChat(1);
        // The server turns chat off; the app learns it at its next start.
        server.config.appConfig.is_can_chat = 0;
        // A new splash run makes the app fetch the changed config; the stored value is awaited as
        // 0 before the profile is opened.
        Activity home = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        awaitStoredCanChat(0);
        UserinfoActivityNew page = loaded(tapRow(showing(home, "Eve"), "Eve"));
        page.findViewById(R.id.chat_for_buy).performClick();
        idle();
        // The expected toast starts with a space, and the comparison is exact.
        assertEquals(" 该功能不可用", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(page).peekNextStartedActivity());
        // Refusal costs nothing; the balance stays at 20.
        assertEquals(20, server.account(dan).diamond);
    }

    private void awaitStoredCanChat(final int value) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the app's stored config, not the server's, so it shows what the app has
                // learned.
                return AppSettingsStore.getInstance().getAppConfig().is_can_chat == value;
            }
        });
    }

    @Test
    public void chatTimeWithoutBalanceIsRefused() {
        addPeople();
        // No balance is given here, so the chat price cannot be paid.
        UserinfoActivityNew page = openLoaded("Eve");
        page.findViewById(R.id.chat_for_buy).performClick();
        awaitToast("余额不足,请先充值");
        assertNull(Shadows.shadowOf(page).peekNextStartedActivity());
        // Unlike the allowed chat, the refused one leaves the profile page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aLabelLeftFromTheChatReachesTheServer() {
        addPeople();
        server.giveBalance(dan, 20);
        final UserinfoActivityNew page = openLoaded("Eve");
        page.findViewById(R.id.chat_for_buy).performClick();
        awaitStart(page);
        final ChatActivity chat = (ChatActivity) follow(page);
        // The invitation is added only after the chat is open, so it must reach the open chat's
        // list.
        server.mine.inviteToLabel(eve, dan, "7");
        final ListView list = (ListView) chat.findViewById(R.id.baselistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return labelRow(list) >= 0;
            }
        });
        int row = labelRow(list);
        // getView with a null convertView builds the row on demand, so the list need not be laid
        // out to reach its click target.
        list.getAdapter().getView(row, null, list).findViewById(R.id.chat_click_view).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_laber_info)).setText("爱笑的眼睛");
        d.findViewById(R.id.tv_ok).performClick();
        awaitToast("谢谢你留下的印象");
        // Eve's labels on the server hold exactly the text typed into the dialog.
        assertEquals(Arrays.asList("爱笑的眼睛"), server.mine.labelsOf(eve));
    }

    private static int labelRow(ListView list) {
        // Returns -1 while the adapter is unset or no row has the label view type; otherwise it
        // returns the first label row.
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == ChatMessageAdapter.TYPE_LABEL) return i;
        }
        return -1;
    }

    @Test
    public void theProfileOfABlockedUserClosesWithTheServersMessage() {
        addPeople();
        Activity home = homeShowing("Eve");
        // Eve is blocked after her row is shown but before the tap, so the page opens and must
        // then close with the server's message.
        server.account(eve).blocked = true;
        final UserinfoActivityNew page = tapRow(home, "Eve");
        awaitFinish(page);
        assertEquals("该用户已被封禁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminModeLongPressOpensTheMapAndDeleteRemovesAPhoto() {
        addPeople();
        // Dan becomes an admin on the server; turnOnAdminMode is still needed on the home screen
        // before the profile shows admin actions.
        server.account(dan).admin = 1;
        server.users.setLocation(eve, 22.5, 114.0);
        server.mine.addAlbumImage(eve, "http://img.app.example/e1.jpg");
        server.mine.addAlbumImage(eve, "http://img.app.example/e2.jpg");
        Activity home = homeShowing("Eve");
        turnOnAdminMode(home);
        home.findViewById(R.id.tab_home_users).performClick();
        idle();

        final UserinfoActivityNew page = tapRow(home, "Eve");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No video is added here, so the album is the avatar plus two photos: "/3".
                return !text(page, R.id.tv_profession).isEmpty() && text(page, R.id.tv_album_count).equals("/3");
            }
        });
        // performLongClick returns true only when a listener handled the press.
        assertTrue(page.findViewById(R.id.tv_time_and_location).performLongClick());
        // getNextStartedActivity consumes the map intent, so it is not seen again later.
        Intent map = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI is built from the location set above: latitude 22.5, longitude 114.0.
        assertEquals("geo:22.5,114.0", map.getDataString());

        ((ViewPager) page.findViewById(R.id.albumPager)).setCurrentItem(2);
        idle();
        // Page 2 is the last photo added; the delete item must be offered there.
        assertTrue(Shadows.shadowOf(page).getOptionsMenu().findItem(R.id.action_delete).isVisible());
        Shadows.shadowOf(page).clickMenuItem(R.id.action_delete);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page, R.id.tv_album_count).equals("/2");
            }
        });
        // Deleting page 2 removes the second photo and leaves only the first, and the count drops
        // from "/3" to "/2".
        assertEquals(Arrays.asList("http://img.app.example/e1.jpg"), server.mine.albumUrls(eve));
    }
}
