/*
 * Covers logging in by password and by SMS code, registering with the profile step, and resetting
 * a password. Each starts at SplashActivity with the first-start flag cleared, so the splash leads
 * to ReLoginActivity. Screens are driven through their views, and effects are read back from the
 * test server and the local session. Codes come from smsCodeFor, credentials and profile fields
 * from account(id), and the session from UserSessionStore. awaitNextScreen waits for an activity
 * start, consumes it from the shadow and returns its class name, which the tests compare with
 * HomeActivity.
 */
package com.evtatro.tosipai.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.home.HomeActivity;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.ui.regist.updateuserinfo.CompleteInfoActivity;
import com.evtatro.tosipai.ui.regist.updateuserinfo.CompleteUserInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The account jobs, from the app's start (guide already seen, no stored login) to the screen that follows. */
public class AccountTest extends AppTestBase {
    private static final String MOBILE = "13800000001";

    private ReLoginActivity startToLogin() {
        // Must be set before the splash is built; otherwise the splash is not expected to lead to
        // the login screen.
        AppSettingsStore.getInstance().setFirstStart(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return (ReLoginActivity) follow(splash);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    private String awaitNextScreen(final Activity a) {
        awaitStart(a);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a later check sees only later
        // starts.
        return next.getComponent().getClassName();
    }

    /** Fills the phone, asks the server for a code, and fills in the code it sent. */
    private void enterPhoneAndCode(Activity a) {
        type(a, R.id.ed_phonenum, MOBILE);
        click(a, R.id.bt_send_code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCodeFor(MOBILE) != null;
            }
        });
        // Reads the code the server recorded for MOBILE once the wait has seen it.
        type(a, R.id.ed_sms_code, server.smsCodeFor(MOBILE));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedByTheScreenBeforeAnyCall() {
        long id = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        // The token is captured before any attempt; an unchanged token and no started activity are
        // how the test tells that no login reached the server.
        String token = server.tokenOf(id);
        ReLoginActivity a = startToLogin();
        // This first click is made with nothing typed and its result is not asserted; idling the
        // main looper runs whatever it posted before the fields are filled.
        click(a, R.id.bt_login);
        Shadows.shadowOf(a.getMainLooper()).idle();
        type(a, R.id.ed_phone_password, "secret1");
        click(a, R.id.bt_login);
        // Checked immediately, without waiting, since the screen refuses an empty phone without a
        // server call.
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.tv_phonenum, MOBILE);
        type(a, R.id.ed_phone_password, "");
        click(a, R.id.bt_login);
        // Same for an empty password once the phone is filled.
        assertEquals("请输入规范密码", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(a.getMainLooper()).idle();
        assertEquals(token, server.tokenOf(id));
        assertNull(Shadows.shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void passwordLoginSavesSessionAndOpensHome() {
        long id = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        ReLoginActivity a = startToLogin();
        click(a, R.id.bt_login);
        Shadows.shadowOf(a.getMainLooper()).idle();
        type(a, R.id.tv_phonenum, MOBILE);
        type(a, R.id.ed_phone_password, "wrong99");
        click(a, R.id.bt_login);
        // The wrong password is refused by the server, so its toast is awaited, and no screen may
        // start.
        awaitToast("密码错误");
        assertNull(Shadows.shadowOf(a).peekNextStartedActivity());

        type(a, R.id.ed_phone_password, "secret1");
        click(a, R.id.bt_login);
        assertEquals(HomeActivity.class.getName(), awaitNextScreen(a));
        assertEquals(id, UserSessionStore.getInstance().getUserId());
        // The session token must equal the one the server issued for this account.
        assertEquals(server.tokenOf(id), UserSessionStore.getInstance().getToken());
        assertEquals("Ann", UserSessionStore.getInstance().getNickname());
    }

    @Test
    public void smsCodeLoginOpensHome() {
        long id = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        ReLoginActivity a = startToLogin();
        // Switches straight to the code-login form instead of reaching it through a button.
        a.showYzCodeFragment();
        Shadows.shadowOf(a.getMainLooper()).idle();
        enterPhoneAndCode(a);
        click(a, R.id.bt_next);
        assertEquals(HomeActivity.class.getName(), awaitNextScreen(a));
        assertEquals(id, UserSessionStore.getInstance().getUserId());
    }

    @Test
    public void registrationSendsCodeAndPasswordInTheirPlacesThenCompletesProfile() throws Exception {
        ReLoginActivity a = startToLogin();
        click(a, R.id.bt_regist);
        Shadows.shadowOf(a.getMainLooper()).idle();
        enterPhoneAndCode(a);
        type(a, R.id.ed_phone_password, "newpass1");
        click(a, R.id.bt_next);
        awaitStart(a);
        CompleteInfoActivity info = (CompleteInfoActivity) follow(a);
        long id = UserSessionStore.getInstance().getUserId();
        // The password typed on the registration form is the one the server stored.
        assertEquals("newpass1", server.account(id).password);

        // The profile step: the avatar as the picker hands it on, 女 (the right segment), nickname, birth date; the
        // avatar goes to BOS.
        File avatar = new File(info.getCacheDir(), "avatar.jpg");
        // An 8 by 8 bitmap written as JPEG gives the upload a real image file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(avatar));
        CompleteUserInfoFragment form = info.getUserInfoFragment();
        form.updateAvatar(avatar.getPath());
        View sex = info.findViewById(R.id.sec_sex);
        long t = SystemClock.uptimeMillis();
        // With x at three quarters of the width the touch lands in the right half; a DOWN and an
        // UP with the same time form a tap.
        sex.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sex.getWidth() * 0.75f, 5, 0));
        sex.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, sex.getWidth() * 0.75f, 5, 0));
        type(info, R.id.ed_nickname, "Bea");
        // The month argument is zero-based, so 1995, 1, 1 is saved as "1995-2-1".
        form.onDateSet(null, 1995, 1, 1);
        click(info, R.id.bt_sumbit);
        assertEquals(HomeActivity.class.getName(), awaitNextScreen(info));
        assertEquals("Bea", server.account(id).nickname);
        assertEquals("female", server.account(id).gender);
        assertEquals("1995-2-1", server.account(id).birthday);
        // The avatar counts as uploaded when stored finds content at the saved image URL.
        assertNotNull(stored(server.account(id).imageUrl));
    }

    @Test
    public void resetPasswordChangesItOnTheServer() {
        long id = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        ReLoginActivity a = startToLogin();
        // Opens the reset form directly; it takes the same phone and code steps as the other
        // forms.
        a.showResetPwdFragment();
        Shadows.shadowOf(a.getMainLooper()).idle();
        enterPhoneAndCode(a);
        type(a, R.id.ed_phone_password, "changed7");
        click(a, R.id.bt_next);
        assertEquals(HomeActivity.class.getName(), awaitNextScreen(a));
        assertEquals("changed7", server.account(id).password);
    }
}
