/*
 * Robolectric tests for the lists the Me tab opens: who guards the user, whom the user guards, and
 * the comments left on the user's shows. Each test fills the fake `server` with four people and
 * their guard links or comments, logs in as Ann, then reads the lists through their `RecyclerView`
 * rows. `awaitRows` must run before `rows`, `row` or `names`, since only a measured and laid-out
 * list has row views to read. Deleting is tried on several lists, and only Ann's own guarded list
 * is expected to offer it. The comment test also checks the unread counter on the Me tab and that
 * a list left early raises no stray RxJava error.
 */
package com.evtatro.tosipai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.home.mine.anger.AngelListFragment;
import com.evtatro.tosipai.ui.home.mine.anger.UserFollowsActivity;
import com.evtatro.tosipai.ui.home.mine.comment.ToShowCircleActivity;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

/** The guardian lists and the comment list the Me tab opens. */
public class MineListsTest extends AppTestBase {
    private static final String MOBILE = "13800000001";

    /**
     * Server ids of the four accounts, set by `addPeople` at the start of each test.
     */
    private long ann;
    private long bob;
    private long cid;
    private long eve;

    /**
     * Ann uses `MOBILE`, so she is the one who logs in; the other three only appear in lists.
     */
    private void addPeople() {
        ann = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        bob = server.addUser("13800000002", "secret2", "Bob", "male", "http://img.app.example/b.jpg");
        cid = server.addUser("13800000003", "secret3", "Cid", "male", "http://img.app.example/c.jpg");
        eve = server.addUser("13800000004", "secret4", "Eve", "female", "http://img.app.example/e.jpg");
    }

    private Activity startOnMine() {
        Activity home = loginFromStart(MOBILE, "secret1");
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        return home;
    }

    /** The list of the guardian page that shows who guards (isSelf) or whom the target guards. */
    private static RecyclerView angelList(FragmentActivity a, boolean isSelf) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A guardian screen can hold other fragments; the list page is picked by its
            // "isAngerSelf" argument matching the flag asked for.
            if (f instanceof AngelListFragment && f.getArguments().getBoolean("isAngerSelf") == isSelf) {
                return (RecyclerView) f.getView().findViewById(R.id.baseRecyclerView);
            }
        }
        throw new AssertionError("no list page isSelf=" + isSelf);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.baseRecyclerView);
    }

    /** Waits for a list to hold n data rows, then lays it out. */
    private void awaitRows(final RecyclerView rv, final int n) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once an adapter is attached and its `y()` result has exactly n entries;
                // the cast relies on the list using a `BaseQuickAdapter`.
                return rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).y().size() == n;
            }
        });
        // Without a measure and layout pass the `RecyclerView` creates no row views; the fixed
        // 1080×4000 size gives room for every row these tests add.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** The laid-out data rows, in order (those holding the row's own view id). */
    private static List<View> rows(RecyclerView rv, int rowId) {
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children that lack the given view, such as any header or loading row, are skipped,
            // so index 0 is always the first data row.
            if (rv.getChildAt(i).findViewById(rowId) != null) out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static View row(RecyclerView rv, int row) {
        // Row positions count only rows holding a user-name view, the shape of the guardian rows.
        return rows(rv, R.id.tv_user_leave).get(row);
    }

    private static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) row(rv, row).findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<String>();
        for (View v : rows(rv, R.id.tv_user_leave)) out.add(((TextView) v.findViewById(R.id.tv_user_leave)).getText().toString());
        return out;
    }

    private static int genderIcon(RecyclerView rv, int row) {
        ImageView iv = (ImageView) row(rv, row).findViewById(R.id.iv_gender);
        // The shadow records which drawable resource the icon was created from, so male and female
        // icons compare as resource ids.
        return Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private static String tabTitle(Activity a, int i) {
        return ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).getText().toString();
    }

    @Test
    public void guardianListsListAndTheOwnGuardedListDeletes() {
        addPeople();
        // The arguments read as guard, guarded and flower count: Bob guards Ann with 599, and Ann
        // guards Cid and Eve.
        server.mine.addGuard(bob, ann, 599);
        server.mine.addGuard(ann, cid, 1999);
        server.mine.addGuard(ann, eve, 999);
        Activity home = startOnMine();

        UserFollowsActivity mine = (UserFollowsActivity) clickAndFollow(home, R.id.ll_cell_award_me);
        assertEquals("守护我的", tabTitle(mine, 0));
        RecyclerView guardians = angelList(mine, true);
        awaitRows(guardians, 1);
        assertEquals("Bob", rowText(guardians, 0, R.id.tv_user_leave));
        // The row's second line carries the flower count given to `addGuard`.
        assertEquals("赠送599鲜花", rowText(guardians, 0, R.id.tv_time));
        assertEquals(R.drawable.ic_gender_male, genderIcon(guardians, 0));

        UserFollowsActivity guarded = (UserFollowsActivity) clickAndFollow(home, R.id.ll_cell_award);
        assertEquals("我守护的", tabTitle(guarded, 1));
        final RecyclerView rv = angelList(guarded, false);
        awaitRows(rv, 2);
        List<String> expected = new ArrayList<String>();
        expected.add("Cid");
        expected.add("Eve");
        assertEquals(expected, names(rv));
        assertEquals(R.drawable.ic_gender_male, genderIcon(rv, 0));
        assertEquals(R.drawable.ic_gender_female, genderIcon(rv, 1));

        // On Ann's own guarded list a long press asks for confirmation; confirming removes Cid
        // first from the adapter, then on the server.
        row(rv, 0).performLongClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).y().size() == 1;
            }
        });
        assertFalse(server.mine.guards(ann, cid));
        // The row views are stale after the removal, so the list is laid out again before reading
        // the remaining row.
        awaitRows(rv, 1);
        assertEquals("Eve", rowText(rv, 0, R.id.tv_user_leave));
    }

    @Test
    public void onlyTheOwnGuardedListOffersDeletion() {
        addPeople();
        server.mine.addGuard(bob, ann, 599);
        server.mine.addGuard(cid, bob, 999);
        server.mine.addGuard(bob, eve, 999);
        Activity home = startOnMine();

        UserFollowsActivity mine = (UserFollowsActivity) clickAndFollow(home, R.id.ll_cell_award_me);
        RecyclerView guardians = angelList(mine, true);
        awaitRows(guardians, 1);
        // The last dialog before the long press is kept; if the press opened a dialog, the latest
        // one would differ from it, so comparing identities proves none appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        row(guardians, 0).performLongClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Bob's own lists, reached from his profile, answer to a long press with nothing either.
        row(guardians, 0).performClick();
        idle();
        final UserinfoActivityNew profile = (UserinfoActivityNew) follow(mine);
        // The guardian section on Bob's profile becomes visible only once his data has loaded, and
        // it is the entry to his lists.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.findViewById(R.id.ll_angers_list_content).getVisibility() == View.VISIBLE;
            }
        });
        UserFollowsActivity his = (UserFollowsActivity) clickAndFollow(profile, R.id.ll_angers_list_content);
        assertEquals("守护Ta的", tabTitle(his, 0));
        ((TabLayout) his.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        RecyclerView hisGuarded = angelList(his, false);
        // Bob guards Eve and Ann, so his list has two rows; the long press on it must open nothing
        // and leave his guard of Eve on the server.
        awaitRows(hisGuarded, 2);
        assertEquals("Eve", rowText(hisGuarded, 0, R.id.tv_user_leave));
        assertEquals("Ann", rowText(hisGuarded, 1, R.id.tv_user_leave));
        row(hisGuarded, 0).performLongClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(server.mine.guards(bob, eve));
    }

    @Test
    public void myCommentsListTheCommentsOnTheAccount() throws InterruptedException {
        addPeople();
        long show = server.shows.addShow(ann, "http://video.app.example/s.mp4", "http://img.app.example/s.jpg", 0, "my show");
        // Only comments 1 and 2 are addressed to Ann; comment 3 goes to Bob and must never appear
        // in her list or her count.
        server.mine.commentPosted(comment(1, show, bob, "Bob", "nice one", ""), ann);
        server.mine.commentPosted(comment(3, show, eve, "Eve", "for Bob only", ""), bob);
        Activity home = loginFromStart(MOBILE, "secret1");
        // The home screen's start saves the count; a comment comes in before the Me tab loads it again.
        waitFor(() -> UserSessionStore.getInstance().getNewMsg() == 1);
        // Comment 2 arrives between login and the Me tab's own load, so the tab's badge must rise
        // to 2 from the server rather than from the stored count.
        server.mine.commentPosted(comment(2, show, cid, "Cid", "thanks Bob", "http://img.app.example/b.jpg"), ann);
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) home.findViewById(R.id.tv_has_comment)).getText().toString().equals("2");
            }
        });

        ToShowCircleActivity comments = (ToShowCircleActivity) clickAndFollow(home, R.id.ll_comment);
        // Opening the comment list clears the local unread count at once; the server's count is
        // checked after the rows arrive.
        assertEquals(0, UserSessionStore.getInstance().getNewMsg());
        RecyclerView rv = list(comments);
        awaitRows(rv, 2);
        // Rows are found by their tips view; Cid's reply, sent with a target head image, comes
        // first, and Bob's plain comment second.
        List<View> rows = rows(rv, R.id.tv_tips);
        assertEquals("thanks Bob", ((TextView) rows.get(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Cid回复你", ((TextView) rows.get(0).findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("nice one", ((TextView) rows.get(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Bob评论你", ((TextView) rows.get(1).findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("my show", ((TextView) rows.get(1).findViewById(R.id.tv_show_content)).getText().toString());
        assertEquals(0, server.mine.profile(ann).newMsg);

        // Left before its page arrives, the list takes the page without an error.
        final List<Throwable> errors = new ArrayList<Throwable>();
        // Collects errors that RxJava would otherwise report globally, such as a reply delivered
        // to a screen already gone.
        RxJavaPlugins.setErrorHandler(errors::add);
        server.mine.commentPosted(comment(4, show, bob, "Bob", "again", ""), ann);
        // The comment screen is started and torn down while the server's lock is held, and the
        // existing comment ties the server's answer to that lock.
        synchronized (server) { // the server answers once the screen is closed
            home.findViewById(R.id.ll_comment).performClick();
            idle();
            followed(home).pause().stop().destroy();
        }
        // The server's unread count reaching 0 shows the late request was served; the pause and
        // `idle()` give its reply time to reach the destroyed screen.
        waitFor(() -> server.mine.profile(ann).newMsg == 0);
        Thread.sleep(300);
        idle();
        // Restores RxJava's default error handling before asserting, so later tests are not
        // affected by this one's collector.
        RxJavaPlugins.setErrorHandler(null);
        // Comparing the list's text form keeps any collected errors visible in the failure
        // message.
        assertEquals("[]", errors.toString());
    }

    /**
     * Builds one comment in the JSON shape `commentPosted` takes; the head image path is derived
     * from the comment id, and every comment quotes the same show text and thumbnail.
     */
    private static JsonObject comment(long id, long show, long from, String name, String content, String targetHead) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("show_id", show);
        o.addProperty("user_id", from);
        o.addProperty("username", name);
        o.addProperty("headimg", "http://img.app.example/" + id + ".jpg");
        o.addProperty("content", content);
        o.addProperty("content_type", 1);
        o.addProperty("target_headimg", targetHead);
        o.addProperty("show_content", "my show");
        o.addProperty("show_thumb_url", "http://img.app.example/s.jpg");
        // `createdate` is in whole seconds since the epoch, not milliseconds.
        o.addProperty("createdate", System.currentTimeMillis() / 1000);
        return o;
    }
}
