/*
 * Drives the home screen from a login at app start, against server data each test seeds first. It
 * checks the people tabs' lists and empty states, the gender filter, banners, the four bottom
 * tabs, user search, the video-chat list and the admin-only video square. Seeding helpers add the
 * logged-in account and other users with chosen last-online times, locations and profile fields,
 * and every test seeds before calling loginFromStart. Tab helpers find the HomeUserTabFragment
 * among the activity's fragments and reach each page through its tabNames and fragmentCache maps.
 * Server answers arrive asynchronously, so list checks go through awaitRows, which waits for the
 * adapter data and then lays the list out so rows can be read as children.
 */
package com.evtatro.tosipai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.ui.home.UserSearchActivity;
import com.evtatro.tosipai.ui.home.coversation.ConversationFragemnt;
import com.evtatro.tosipai.ui.home.mine.MineFragemnt;
import com.evtatro.tosipai.ui.home.navigation.BaseNavActivity;
import com.evtatro.tosipai.ui.home.newuserlist.BaseUserListFragment;
import com.evtatro.tosipai.ui.home.newuserlist.HomeUserTabFragment;
import com.evtatro.tosipai.ui.home.newuserlist.SexLadyFragment;
import com.evtatro.tosipai.ui.home.newuserlist.UserListAngelFragment;
import com.evtatro.tosipai.ui.home.newuserlist.UserListCityFragment;
import com.evtatro.tosipai.ui.home.newuserlist.UserListHotFragment;
import com.evtatro.tosipai.ui.home.newuserlist.UserListNewFragment;
import com.evtatro.tosipai.ui.home.newuserlist.UserListOnLineFragment;
import com.evtatro.tosipai.ui.home.newuserlist.UserListRankingFragment;
import com.evtatro.tosipai.ui.home.newuserlist.likevideo.LikeVideoChatListActivity;
import com.evtatro.tosipai.ui.home.newuserlist.likevideo.LikeVideoChatUserListFragment;
import com.evtatro.tosipai.ui.home.toshow.showlist.HomeShowTabFragment;
import com.evtatro.tosipai.ui.home.toshow.showlist.TimeLineShowListFragment;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.widget.SegmentControlView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The home screen's people tabs, from the app's start (login) to the lists the server holds for each. */
public class HomeTabsTest extends AppTestBase {
    /**
     * The logged-in account's number; users from user() get numbers ending in 10 + n, so they
     * never collide with it.
     */
    private static final String MOBILE = "13800000001";
    /** A fixed base for the seeded last-online / registration times (Unix seconds). */
    private static final long T = 1700000000L;


    // ---- seeding and helpers ----

    private long user(int n, String name, String gender, long lastOnline) {
        // For n = 2 the mobile becomes "13800000012" and the password "secret2"; n from 0 to 89
        // keeps the number at 11 digits.
        long id = server.addUser("138000000" + (10 + n), "secret" + n, name, gender, "http://img.app.example/" + name + ".jpg");
        server.users.setLastOnline(id, lastOnline);
        return id;
    }

    private long me(String gender) {
        // Every test logs in with this number and "secret1", so each test must call me once before
        // loginFromStart.
        return server.addUser(MOBILE, "secret1", "Me", gender, "http://img.app.example/me.jpg");
    }

    /**
     * Scans the activity's fragments and returns the first people-tab fragment, failing the test
     * if there is none.
     */
    private static HomeUserTabFragment tabs(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeUserTabFragment) return (HomeUserTabFragment) f;
        }
        throw new AssertionError("no people tabs");
    }

    private static ViewPager pager(Activity home) {
        return (ViewPager) tabs(home).getView().findViewById(R.id.view_pager);
    }

    /** Where the tab for a key sits, by the title the app gave that key. */
    private static int position(Activity home, String key) {
        // The key is mapped to its title through tabNames, then the pager's titles are scanned;
        // the first equal title gives the position.
        PagerAdapter a = pager(home).getAdapter();
        String title = tabs(home).tabNames.get(key);
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getPageTitle(i).equals(title)) return i;
        }
        throw new AssertionError("no tab " + key);
    }

    private static BaseUserListFragment page(Activity home, String key) {
        return (BaseUserListFragment) tabs(home).fragmentCache.get(key).get();
    }

    /** Selects a tab as a tap on its title does. */
    private static BaseUserListFragment openTab(Activity home, String key) {
        ((TabLayout) tabs(home).getView().findViewById(R.id.tab_layout)).getTabAt(position(home, key)).select();
        // Idling lets the selection's page switch and any load it starts run before the page is
        // fetched from the cache.
        idle();
        return page(home, key);
    }

    private static RecyclerView list(BaseUserListFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.baseRecyclerView);
    }

    private static void layOut(View v) {
        // An exact 1080×6000 size is tall enough that every seeded user's row is laid out as a
        // child, which shownNames and rowOf depend on.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    private static List<?> data(BaseUserListFragment f) {
        // Null until the fragment has an adapter, which awaitRows treats as not ready yet.
        return f.getAdapter() == null ? null : f.getAdapter().y();
    }

    /** Waits until the list holds n users (the server's answer arrived), then lays it out. */
    private void awaitRows(final BaseUserListFragment f, final int n) {
        // Waiting on the exact size also waits out an earlier, different list, such as the one a
        // filter change replaces.
        waitFor(() -> data(f) != null && data(f).size() == n);
        layOut(list(f));
    }

    /** The nicknames the laid-out rows show, top to bottom (header and footer rows have none). */
    private static List<String> shownNames(BaseUserListFragment f) {
        RecyclerView rv = list(f);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows with none of the name views, such as headers and footers, are skipped rather
            // than added as nulls.
            TextView name = nameView(rv.getChildAt(i));
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    private static TextView nameView(View row) {
        // The ids are tried in order and the first TextView found wins, so a row holding several
        // shows the earlier one.
        for (int id : new int[]{R.id.tvName, R.id.tvName1, R.id.tv_user_leave, R.id.tv_user_name}) {
            View v = row.findViewById(id);
            if (v instanceof TextView) return (TextView) v;
        }
        return null;
    }

    private static View rowOf(BaseUserListFragment f, String nickname) {
        RecyclerView rv = list(f);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = nameView(rv.getChildAt(i));
            // Only the first child with a matching name is returned, and the test fails if no
            // laid-out row has it.
            if (name != null && nickname.equals(name.getText().toString())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + nickname);
    }

    private void awaitEmptyView(final BaseUserListFragment f) {
        // Both conditions are needed: the empty view may exist while still hidden before the
        // answer arrives.
        waitFor(() -> f.getEmptyView() != null && f.getEmptyView().getVisibility() == View.VISIBLE);
    }

    // ---- the jobs ----

    @Test
    public void homeOpensOnTheOnlineTabListingTheOtherSexLatestOnlineFirst() {
        // The account is female, so only the males Bob, Cid and Dan should appear; Eve is seeded
        // to prove she is filtered out.
        me("female");
        user(2, "Bob", "male", T + 10);
        user(3, "Cid", "male", T + 30);
        user(4, "Dan", "male", T + 20);
        user(5, "Eve", "female", T + 40);
        Activity home = loginFromStart(MOBILE, "secret1");

        // The tab set the encoded index_tab default gives, as the app decodes it: eight lists, one per key.
        assertEquals(8, pager(home).getAdapter().getCount());
        // The tab strip and the pager must agree on eight tabs.
        assertEquals(8, ((TabLayout) tabs(home).getView().findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(new HashSet<String>(Arrays.asList("angel", "online", "start", "hot", "city", "new_user", "charm", "rich")),
                tabs(home).tabNames.keySet());
        // Home must open on the online tab instead of the first position.
        assertEquals(position(home, "online"), pager(home).getCurrentItem());

        BaseUserListFragment online = page(home, "online");
        assertTrue(online instanceof UserListOnLineFragment);
        awaitRows(online, 3);
        // The order follows last-online time descending: Cid at T + 30, Dan at T + 20, Bob at T +
        // 10.
        assertEquals(Arrays.asList("Cid", "Dan", "Bob"), shownNames(online));
    }

    @Test
    public void genderFilterRefreshesTheThreeListsItGoverns() {
        // The account is male, so the default lists show women, and the filter is then switched to
        // the second segment to list men instead.
        me("male");
        long cid = user(3, "Cid", "male", T + 30);
        user(4, "Ann", "female", T + 20);
        user(5, "Eve", "female", T + 10);
        // Only Cid has a location and he is male, so the city tab starts out empty and must show
        // its empty view.
        server.users.setLocation(cid, 39.91, 116.41);
        Activity home = loginFromStart(MOBILE, "secret1");
        BaseUserListFragment online = page(home, "online");
        awaitRows(online, 2);
        // Ann at T + 20 comes before Eve at T + 10.
        assertEquals(Arrays.asList("Ann", "Eve"), shownNames(online));
        BaseUserListFragment neu = openTab(home, "new_user");
        awaitRows(neu, 2);
        BaseUserListFragment city = openTab(home, "city");
        // The new_user and city tabs are opened before filtering, so their later refresh can be
        // checked.
        waitFor(() -> data(city) != null && data(city).isEmpty() && city.getEmptyView().getVisibility() == View.VISIBLE);

        // The filter: 男 (the second segment), confirmed.
        tabs(home).getView().findViewById(R.id.iv_sort).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        SegmentControlView segment = (SegmentControlView) d.findViewById(R.id.sec_sort_sex);
        layOut(segment);
        // With the dialog's segment laid out 1080 wide, the tap lands at 1080 × 1.5 / 3 = 540, the
        // middle of the second of three equal parts.
        tap(segment, segment.getWidth() * 1.5f / 3);
        assertEquals(1, segment.getSelectedIndex());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, the city, new_user and online lists must each contain only Cid; online
        // is reopened to read it.
        awaitRows(city, 1);
        assertEquals(Arrays.asList("Cid"), shownNames(city));
        awaitRows(neu, 1);
        assertEquals(Arrays.asList("Cid"), shownNames(neu));
        online = openTab(home, "online");
        awaitRows(online, 1);
        assertEquals(Arrays.asList("Cid"), shownNames(online));
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, at the view's vertical centre, then
     * idles so the click's effects run.
     */
    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void cityTabLocatesTheDeviceAndListsNearestFirst() {
        // Eve is female and Fay has no location, so the city tab of a female account should list
        // only Bob, Dan and Cid.
        long me = me("female");
        long bob = user(2, "Bob", "male", T);
        long cid = user(3, "Cid", "male", T);
        long dan = user(4, "Dan", "male", T);
        long eve = user(5, "Eve", "female", T);
        user(6, "Fay", "male", T);
        server.users.setLocation(bob, 39.91, 116.41);
        server.users.setLocation(cid, 31.23, 121.47);
        server.users.setLocation(dan, 39.99, 116.30);
        server.users.setLocation(eve, 39.90, 116.40);
        Activity home = loginFromStart(MOBILE, "secret1");

        BaseUserListFragment city = openTab(home, "city");
        assertTrue(city instanceof UserListCityFragment);
        awaitRows(city, 3);
        // Against the device fix (39.9, 116.4), Bob is about 1.4 km away, Dan about 13 km and Cid
        // several hundred km, which gives this order.
        assertEquals(Arrays.asList("Bob", "Dan", "Cid"), shownNames(city));
        // The device's position (the location stand-in's default fix) went with the request.
        assertEquals("39.9", server.mine.profile(me).latitude);
        assertEquals("116.4", server.mine.profile(me).longitude);
        // For Bob, 0.01° of latitude is about 1.11 km and 0.01° of longitude at 39.9° is about
        // 0.85 km, so sqrt(1.11² + 0.85²) ≈ 1.40, shown as "1.4km".
        assertEquals("1.4km", text(rowOf(city, "Bob"), R.id.tvDis));
    }

    @Test
    public void anEmptyListShowsItsTabsEmptyView() {
        // The only other user is also female, so the online list of this female account comes back
        // empty.
        me("female");
        user(2, "Eve", "female", T);
        Activity home = loginFromStart(MOBILE, "secret1");

        BaseUserListFragment online = page(home, "online");
        awaitEmptyView(online);
        assertEquals("空数据", text(online.getEmptyView(), R.id.error_title));
        // For an empty result the reload button is INVISIBLE, whereas the location failure shows
        // it.
        assertEquals(View.INVISIBLE, online.getEmptyView().findViewById(R.id.tv_error_reload).getVisibility());

        BaseUserListFragment angel = page(home, "angel");
        assertTrue(angel instanceof UserListAngelFragment);
        awaitEmptyView(angel);
        assertEquals("你还没有守护的人", text(angel.getEmptyView(), R.id.error_title));
        // A female account gets no button for taking guarded users, unlike the male case below.
        assertNull(angel.getView().findViewById(R.id.bt_set_angers));
    }

    // ---- the rules the tabs rest on ----

    @Test
    public void certifiedNewAndRankingTabsShowTheirRows() {
        // The account is male and Fay is the only woman, so each of the three tabs must hold
        // exactly one row, which rowOf checks is Fay.
        me("male");
        long dan = user(4, "Dan", "male", T);
        long fay = user(6, "Fay", "female", T);
        // Fay's level and received-flower count, and Dan's sent-flower count, feed the ranking
        // rows checked below.
        server.mine.profile(fay).level = 5;
        server.mine.profile(fay).flowersReceived = 80;
        server.mine.profile(dan).flowersSent = 9;
        Activity home = loginFromStart(MOBILE, "secret1");

        String[] keys = {"hot", "start", "new_user"};
        Class<?>[] types = {UserListHotFragment.class, SexLadyFragment.class, UserListNewFragment.class};
        for (int i = 0; i < keys.length; i++) {
            BaseUserListFragment tab = openTab(home, keys[i]);
            assertTrue(types[i].isInstance(tab));
            awaitRows(tab, 1);
            rowOf(tab, "Fay");
        }
        // The ranking rows show the flowers each user received or gave.
        BaseUserListFragment charm = openTab(home, "charm");
        assertTrue(charm instanceof UserListRankingFragment);
        awaitRows(charm, 1);
        // The charm row shows the 80 flowers Fay received, and the rich row shows the 9 Dan sent.
        assertEquals("收到鲜花80朵", text(rowOf(charm, "Fay"), R.id.tv_time));
        BaseUserListFragment rich = openTab(home, "rich");
        awaitRows(rich, 1);
        assertEquals("送出鲜花9朵", text(rowOf(rich, "Dan"), R.id.tv_time));
    }

    @Test
    public void cityWithoutAUsablePositionShowsTheLocationFailure() {
        long me = me("female");
        long bob = user(2, "Bob", "male", T);
        server.users.setLocation(bob, 39.91, 116.41);
        // The device reports no real fix (0, 0): the server answers code 11.
        System.setProperty("tosipai.latitude", "0");
        System.setProperty("tosipai.longitude", "0");
        try {
            Activity home = loginFromStart(MOBILE, "secret1");
            BaseUserListFragment city = openTab(home, "city");
            awaitEmptyView(city);
            // The reload label is awaited separately, since the empty view can show before the
            // failure text replaces the default.
            waitFor(() -> text(city.getEmptyView(), R.id.tv_error_reload).equals("开启定位权限"));
            assertEquals("获取位置失败\n请在 设置->权限隐私 中开启允许定位", text(city.getEmptyView(), R.id.error_title));
            assertEquals(View.VISIBLE, city.getEmptyView().findViewById(R.id.tv_error_reload).getVisibility());
            assertTrue(data(city).isEmpty());
            // The failed request must leave the account's stored latitude as an empty string.
            assertEquals("", server.mine.profile(me).latitude);

            // Without the location permission its button opens the system settings.
            city.getEmptyView().findViewById(R.id.tv_error_reload).performClick();
            idle();
            // The button must start the system settings screen, checked through its intent action.
            assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(home).getNextStartedActivity().getAction());
        } finally {
            System.clearProperty("tosipai.latitude");
            System.clearProperty("tosipai.longitude");
        }
    }

    @Test
    public void aManWithoutGuardedUsersIsOfferedSomeAndTakingThemFillsTheList() {
        // Of the three users only the two women are offered to this male account; Bob is male and
        // is left out.
        long me = me("male");
        long ann = user(2, "Ann", "female", T + 10);
        long eve = user(3, "Eve", "female", T + 20);
        user(4, "Bob", "male", T + 30);
        server.mine.profile(ann).level = 5;
        server.mine.profile(eve).level = 2;
        Activity home = loginFromStart(MOBILE, "secret1");

        final BaseUserListFragment angel = page(home, "angel");
        waitFor(() -> angel.getView().findViewById(R.id.ll_anger_list) != null
                && ((ViewGroup) angel.getView().findViewById(R.id.ll_anger_list)).getChildCount() == 2);
        ViewGroup offered = (ViewGroup) angel.getView().findViewById(R.id.ll_anger_list);
        // Each offered entry's tag is the user id: Ann (level 5) comes first, then Eve (level 2).
        assertEquals(String.valueOf(ann), offered.getChildAt(0).getTag().toString());
        assertEquals(String.valueOf(eve), offered.getChildAt(1).getTag().toString());

        angel.getView().findViewById(R.id.bt_set_angers).performClick();
        // Clicking the take button must make the server record both guards and fill the list with
        // two rows.
        awaitRows(angel, 2);
        assertTrue(server.users.guards(me, ann));
        assertTrue(server.users.guards(me, eve));
        // After taking them, Eve (online at T + 20) is listed before Ann (at T + 10), and the take
        // button is gone.
        assertEquals(Arrays.asList("Eve", "Ann"), shownNames(angel));
        assertNull(angel.getView().findViewById(R.id.bt_set_angers));
    }

    @Test
    public void bannersOpenTheirPages() {
        me("female");
        user(2, "Bob", "male", T);
        // The last argument is 0 for the first banner and 1 for the second, which the clicks below
        // tell apart by the activity they start.
        server.users.addBanner("http://img.app.example/b1.jpg", "http://web.app.example/event", 0);
        server.users.addBanner("http://img.app.example/b2.jpg", "http://web.app.example/out", 1);
        Activity home = loginFromStart(MOBILE, "secret1");
        BaseUserListFragment online = page(home, "online");
        awaitRows(online, 1);
        // The banner is found inside the online list, so it only exists once the list has rows.
        final BGABanner banner = (BGABanner) list(online).findViewById(R.id.banner_guide_content);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // The list is laid out again after the banner becomes visible, so that its pages are laid
        // out before they are clicked.
        layOut(list(online));

        // web 0: the app's own web page; web 1: the system browser.
        pages.getChildAt(0).performClick();
        Intent first = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("http://web.app.example/event", first.getStringExtra("url"));
        pages.getChildAt(1).performClick();
        Intent second = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertEquals("http://web.app.example/out", second.getDataString());
    }

    @Test
    public void theFourBottomTabsOpenTheirPages() {
        me("female");
        FragmentActivity home = (FragmentActivity) loginFromStart(MOBILE, "secret1");
        assertShown(home, HomeUserTabFragment.class);
        home.findViewById(R.id.tab_home_shows).performClick();
        idle();
        assertShown(home, HomeShowTabFragment.class);
        home.findViewById(R.id.tab_home_messages).performClick();
        idle();
        assertShown(home, ConversationFragemnt.class);
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        assertShown(home, MineFragemnt.class);
        home.findViewById(R.id.tab_home_users).performClick();
        idle();
        assertShown(home, HomeUserTabFragment.class);
    }

    /** Exactly one of the home screen's four pages is shown, the one of that class. */
    private static void assertShown(FragmentActivity home, Class<?> cls) {
        // Only fragments of these four exact classes count, and of those only the added, unhidden
        // ones; exactly one must be showing, and it must be cls.
        List<Class<?>> pages = Arrays.<Class<?>>asList(HomeUserTabFragment.class, HomeShowTabFragment.class, ConversationFragemnt.class, MineFragemnt.class);
        int shown = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (pages.contains(f.getClass()) && f.isAdded() && !f.isHidden()) {
                assertEquals(cls, f.getClass());
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void searchByIdOpensTheProfileOrSaysWhyNot() {
        me("female");
        long bob = user(2, "Bob", "male", T);
        Activity home = loginFromStart(MOBILE, "secret1");
        home.findViewById(R.id.tab_home_messages).performClick();
        idle();
        home.findViewById(R.id.iv_search).performClick();
        idle();
        final Activity search = follow(home);
        assertTrue(search instanceof UserSearchActivity);

        // An empty ID is rejected at once with a toast, without waiting for the server.
        search.findViewById(R.id.tv_search_go).performClick();
        assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_id)).setText("999999");
        search.findViewById(R.id.tv_search_go).performClick();
        // An unknown ID needs the server's answer, so the toast is awaited, and no activity may
        // have been started.
        awaitToast("用户不存在");
        assertNull(Shadows.shadowOf(search).peekNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search_id)).setText(String.valueOf(bob));
        search.findViewById(R.id.tv_search_go).performClick();
        // A known ID opens the profile screen, with the user id and nickname passed as extras.
        awaitStart(search);
        Intent next = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(UserinfoActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(bob), next.getStringExtra("user_id"));
        assertEquals("Bob", next.getStringExtra("nickname"));
    }

    @Test
    public void videoChatListShowsTheOtherSexTakingVideoChats() {
        // Bob and Cid take video chats and Dan does not; Eve does but is female, so only Cid and
        // Bob should be listed for this female account.
        me("female");
        long bob = user(2, "Bob", "male", T + 10);
        long cid = user(3, "Cid", "male", T + 30);
        user(4, "Dan", "male", T + 40);
        long eve = user(5, "Eve", "female", T + 20);
        server.mine.profile(bob).isVideo = 1;
        server.mine.profile(cid).isVideo = 1;
        server.mine.profile(eve).isVideo = 1;
        // Putting Eve in a call with Cid is what makes Cid's row show the busy status.
        server.videoChats.addCallInProgress(eve, cid);
        Activity home = loginFromStart(MOBILE, "secret1");
        home.findViewById(R.id.tab_home_messages).performClick();
        idle();
        // Laying out the message list creates its children, so the view opening the video-chat
        // list exists to be clicked.
        layOut(home.findViewById(R.id.baselistview));
        home.findViewById(R.id.ll_what_video).performClick();
        idle();
        FragmentActivity videos = (FragmentActivity) follow(home);
        assertTrue(videos instanceof LikeVideoChatListActivity);
        BaseUserListFragment list = null;
        for (Fragment f : videos.getSupportFragmentManager().getFragments()) {
            if (f instanceof LikeVideoChatUserListFragment) list = (BaseUserListFragment) f;
        }
        awaitRows(list, 2);
        // Cid, online at T + 30, is listed before Bob at T + 10.
        assertEquals(Arrays.asList("Cid", "Bob"), shownNames(list));
        // Cid is in a call with Eve.
        assertEquals("忙线", text(rowOf(list, "Cid"), R.id.tv_online_status1));
        assertEquals("空闲", text(rowOf(list, "Bob"), R.id.tv_online_status1));
    }

    @Test
    public void anAdminOpensTheVideoSquareFromTheShowsTab() {
        long id = me("female");
        // The account is marked admin on the server, and admin mode is turned on in the app,
        // before the shows tab is opened.
        server.account(id).admin = 1;
        Activity home = loginFromStart(MOBILE, "secret1");
        turnOnAdminMode(home);

        home.findViewById(R.id.tab_home_shows).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new).getVisibility());
        home.findViewById(R.id.iv_new).performClick();
        idle();
        FragmentActivity nav = (FragmentActivity) follow(home);
        assertTrue(nav instanceof BaseNavActivity);
        // The screen opened must be the navigation activity with the given action-bar title and a
        // TimeLineShowListFragment in its container.
        assertEquals("视频广场", ((AppCompatActivity) nav).getSupportActionBar().getTitle().toString());
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TimeLineShowListFragment);
    }

    @Test
    public void anOrdinaryAccountSeesNoVideoSquareButton() {
        me("female");
        Activity home = loginFromStart(MOBILE, "secret1");
        home.findViewById(R.id.tab_home_shows).performClick();
        idle();
        // Without admin, the button is GONE rather than just invisible.
        assertEquals(View.GONE, home.findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void rowsShowTheUsersAlbumPhotos() {
        me("female");
        long bob = user(2, "Bob", "male", T);
        // With two album images, the row's second image slot must be visible and its third must be
        // GONE.
        server.mine.addAlbumImage(bob, "http://img.app.example/bob1.jpg");
        server.mine.addAlbumImage(bob, "http://img.app.example/bob2.jpg");
        BaseUserListFragment online = page(loginFromStart(MOBILE, "secret1"), "online");
        awaitRows(online, 1);
        View row = rowOf(online, "Bob");
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_videos).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_3).getVisibility());
    }

    @Test
    public void theRankingButtonOpensTheRankingPageWithTheAppsParameters() {
        long me = me("female");
        loginFromStart(MOBILE, "secret1");
        // The first start must have saved a non-empty rank_url before the app is started again.
        waitFor(() -> !AppSettingsStore.getInstance().getSelfConfig().rank_url.isEmpty());
        // The button follows the config the last start saved: the app started again.
        Activity home = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        tabs(home).getView().findViewById(R.id.iv_rank_list).performClick();
        Intent web = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("鲜花时刻榜", web.getStringExtra("title"));
        String url = web.getStringExtra("url");
        // The URL must start with the rank page address and carry this account's user_id and its
        // server-issued token.
        assertTrue(url, url.startsWith("http://api.service.example/h5/rank.php?")
                && url.contains("user_id=" + me) && url.contains("token=" + server.tokenOf(me)));
    }
}
