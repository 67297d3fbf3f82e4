/*
 * Drives the Me tab through its real screens against the test server held in `server`. Each test
 * seeds accounts and profile figures, then logs in from the app's start with startOnMine. It then
 * checks what the screens show and what the server and UserSessionStore hold afterwards. Values
 * arrive from server calls rather than at layout time, so text is read only after a waitFor-based
 * helper has seen it. The tests cover the dashboard figures, the five setting switches, logout
 * with a fresh login, and binding a new phone number with an SMS code.
 */
package com.evtatro.tosipai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.home.HomeActivity;
import com.evtatro.tosipai.ui.home.mine.SettingsActivity;
import com.evtatro.tosipai.ui.home.mine.bind.BindPhoneNumActivity;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import appserver.Mine;

/** The Me tab's dashboard, settings, logout and phone binding, from the app's start. */
public class MineTabTest extends AppTestBase {
    /**
     * Ann's login number, and the number the account should keep whenever binding is refused.
     */
    private static final String MOBILE = "13800000001";
    /**
     * The number binding moves to; the refusal test first gives it to another account, so binding
     * to it must fail.
     */
    private static final String NEW_MOBILE = "13900000009";


    /**
     * Creates the account that logs in and returns its id, which every later server lookup and
     * assertion uses.
     */
    private long addAnn() {
        return server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
    }

    /** Logs in from the start and opens the Me tab. */
    private Activity startOnMine() {
        Activity home = loginFromStart(MOBILE, "secret1");
        // idle() lets the main looper run the tab switch before the caller reads any of the tab's
        // views.
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        return home;
    }

    /**
     * Works for any switch or checkbox; an id of another view type throws ClassCastException.
     */
    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private void awaitText(final Activity a, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check keeps the condition false, instead of throwing, while the view is
                // not yet in the hierarchy.
                return a.findViewById(id) != null && expected.equals(text(a, id));
            }
        });
    }

    private String awaitSmsCode(final String mobile) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCodeFor(mobile) != null;
            }
        });
        // After the wait the server holds a code for this number, so this second read returns it.
        return server.smsCodeFor(mobile);
    }

    @Test
    public void meTabShowsTheServersFigures() {
        long id = addAnn();
        long fan = server.addUser("13800000002", "secret2", "Bob", "male", "http://img.app.example/b.jpg");
        server.giveBalance(id, 120);
        // Fields set on the returned profile are the ones the screen is expected to show, e.g. 345
        // points as "345积分" and grade 3 as "Lv.3".
        Mine.Profile p = server.mine.profile(id);
        p.moneyEarnPoints = 345;
        p.gradeValue = 3;
        // One guard with Bob as the first argument yields the 1 in tv_angel_num and leaves
        // tv_my_angel_num at 0.
        server.mine.addGuard(fan, id, 599);
        Activity home = startOnMine();
        // The diamond text is awaited first; once it shows, the remaining fields are read at once,
        // on the assumption they arrive with it.
        awaitText(home, R.id.tv_now_diamond, "120钻石");
        assertEquals("345积分", text(home, R.id.tv_now_earing));
        assertEquals("Lv.3", text(home, R.id.tv_leave));
        assertEquals("1", text(home, R.id.tv_angel_num));
        assertEquals("0", text(home, R.id.tv_my_angel_num));
        assertEquals("Ann", text(home, R.id.tv_user_leave));
        // Only the suffix after the colon is pinned, so the label before the id can change without
        // breaking the test.
        assertTrue(text(home, R.id.tv_id).endsWith(":" + id));
    }

    @Test
    public void eachSettingPersists() {
        long id = addAnn();
        Activity home = startOnMine();
        SettingsActivity s = (SettingsActivity) clickAndFollow(home, R.id.ll_setting);
        // Initial states are recorded because the test does not assume their defaults; only
        // chat_order is required to start checked.
        boolean voice = checked(s, R.id.sp_sc_noti);
        boolean speak = checked(s, R.id.sp_sc_speak);
        boolean hd = checked(s, R.id.sp_sc_chat_480p);
        boolean auto = checked(s, R.id.sp_sc_auto_play);
        assertTrue(checked(s, R.id.sp_sc_chat_order));
        // A single click on each switch flips all five; the second visit expects every one
        // inverted.
        for (int sw : new int[]{R.id.sp_sc_noti, R.id.sp_sc_speak, R.id.sp_sc_chat_480p, R.id.sp_sc_auto_play, R.id.sp_sc_chat_order}) {
            s.findViewById(sw).performClick();
        }
        final Mine.Profile p = server.mine.profile(id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting on the local store reaching 2 makes sure the chat_order change has gone
                // through before the server profile is read.
                return UserSessionStore.getInstance().getStatusRemindSms() == 2;
            }
        });
        assertEquals(2, p.statusRemindSms);
        // Finishing makes the next clickAndFollow build a new SettingsActivity, so the checks
        // prove the values persisted rather than stayed in the old views.
        s.finish();

        SettingsActivity again = (SettingsActivity) clickAndFollow(home, R.id.ll_setting);
        assertEquals(!voice, checked(again, R.id.sp_sc_noti));
        assertEquals(!speak, checked(again, R.id.sp_sc_speak));
        // The label follows the flipped state: if speak started checked, it is now unchecked and
        // the label reads "听筒模式".
        assertEquals(speak ? "听筒模式" : "扬声器模式", text(again, R.id.speak_moda));
        assertEquals(!hd, checked(again, R.id.sp_sc_chat_480p));
        assertEquals(!auto, checked(again, R.id.sp_sc_auto_play));
        assertFalse(checked(again, R.id.sp_sc_chat_order));
    }

    @Test
    public void logoutLandsOnLoginAndAFreshLoginRestoresTheAccount() {
        long id = addAnn();
        server.giveBalance(id, 30);
        // The value 2, which the previous test links to chat_order being unchecked, is checked
        // only after logout and a fresh login, so it must come back through the login path.
        server.mine.profile(id).statusRemindSms = 2;
        Activity home = startOnMine();
        awaitText(home, R.id.tv_now_diamond, "30钻石");
        ReLoginActivity login = (ReLoginActivity) logOut(home);
        assertFalse(UserSessionStore.getInstance().isLoggedIn());

        HomeActivity again = (HomeActivity) logIn(login, MOBILE, "secret1");
        // The fresh login must map to the same account id, not a new one.
        assertEquals(id, UserSessionStore.getInstance().getUserId());
        again.findViewById(R.id.tab_home_mine).performClick();
        awaitText(again, R.id.tv_now_diamond, "30钻石");
        SettingsActivity settings = (SettingsActivity) clickAndFollow(again, R.id.ll_setting);
        assertFalse(checked(settings, R.id.sp_sc_chat_order));
    }

    @Test
    public void phoneBindingWithACodeChangesTheAccountsMobile() {
        long id = addAnn();
        Activity home = startOnMine();
        BindPhoneNumActivity bind = (BindPhoneNumActivity) clickAndFollow(home, R.id.tv_bind_phone);
        ((EditText) bind.findViewById(R.id.ed_phonenum)).setText(NEW_MOBILE);
        bind.findViewById(R.id.bt_send_code).performClick();
        String code = awaitSmsCode(NEW_MOBILE);
        ((EditText) bind.findViewById(R.id.ed_sms_code)).setText(code);
        ((EditText) bind.findViewById(R.id.ed_phone_password)).setText("newpass2");
        bind.findViewById(R.id.bt_next).performClick();
        // The bind screen closing is taken as the end of the request; the server and session
        // checks follow it.
        awaitFinish(bind);
        assertEquals(NEW_MOBILE, server.account(id).mobile);
        assertEquals("newpass2", server.account(id).password);
        // The local session must carry the new number too, not only the server.
        assertEquals(NEW_MOBILE, UserSessionStore.getInstance().getMobile());
    }

    @Test
    public void phoneBindingRefusesAWrongCodeAndAMobileOfAnotherAccount() {
        long id = addAnn();
        server.addUser(NEW_MOBILE, "other99", "Cid", "male", "http://img.app.example/c.jpg");
        Activity home = startOnMine();
        BindPhoneNumActivity bind = (BindPhoneNumActivity) clickAndFollow(home, R.id.tv_bind_phone);
        ((EditText) bind.findViewById(R.id.ed_phonenum)).setText("13700000007");
        bind.findViewById(R.id.bt_send_code).performClick();
        String code = awaitSmsCode("13700000007");
        // Picks a code that is wrong whatever the server sent: if the real code is "123456" use
        // "654321", otherwise "123456".
        String wrong = code.equals("123456") ? "654321" : "123456";
        ((EditText) bind.findViewById(R.id.ed_sms_code)).setText(wrong);
        ((EditText) bind.findViewById(R.id.ed_phone_password)).setText("newpass2");
        bind.findViewById(R.id.bt_next).performClick();
        awaitToast("验证码错误");

        ((EditText) bind.findViewById(R.id.ed_phonenum)).setText(NEW_MOBILE);
        ((EditText) bind.findViewById(R.id.ed_sms_code)).setText(code);
        bind.findViewById(R.id.bt_next).performClick();
        awaitToast("该手机号已绑定其他账号");
        // After both refusals the screen stays open and the account keeps its original number.
        assertFalse(bind.isFinishing());
        assertEquals(MOBILE, server.account(id).mobile);
    }
}
