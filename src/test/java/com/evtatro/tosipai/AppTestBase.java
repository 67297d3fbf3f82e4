package com.evtatro.tosipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.CacheClient;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.util.AudioRecorder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * Runs the app from its start against the server stand-in: each test gets a fresh server that the app's hosts
 * point at, and helpers to follow the screens the app opens and to wait for its background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // The app's conversation DAO is thread-local and the test thread outlives one test's application.
        ConversationDaoHolder.instances.remove();
        freshListCache();
        server = AppServer.start();
        server.pointAppHere();
    }

    /**
     * The app's list cache (the RxCache stand-in keeps a static memory layer, and CacheClient writes into the first
     * test's files folder, which outlive a test in this JVM) starts empty, as on a new device.
     */
    private static void freshListCache() throws Exception {
        Field layers = io.b.a.m.class.getDeclaredField("LAYERS");
        layers.setAccessible(true);
        Map<?, ?> all = (Map<?, ?>) layers.get(null);
        synchronized (all) {
            for (Object layer : all.values()) ((Map<?, ?>) layer).clear();
        }
        Field dir = CacheClient.class.getDeclaredField("file");
        dir.setAccessible(true);
        File[] files = ((File) dir.get(CacheClient.getInstance())).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().contains("$")) f.delete();
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * From the app's start (guide already seen) through the login screen with an account the server holds,
     * to the home screen the login opens.
     */
    protected Activity loginFromStart(String mobile, String password) {
        AppSettingsStore.getInstance().setFirstStart(false);
        return logIn(follow(Robolectric.buildActivity(SplashActivity.class).setup().get()), mobile, password);
    }

    /** The login screen's password form, filled and sent; the home screen it opens. */
    protected Activity logIn(Activity login, String mobile, String password) {
        login.findViewById(R.id.bt_login).performClick();
        idle();
        ((EditText) login.findViewById(R.id.tv_phonenum)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_phone_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        awaitStart(login);
        return follow(login);
    }

    /** Ends the session through Me, Settings and the logout question; returns the login screen it opens. */
    protected Activity logOut(Activity home) {
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        Activity settings = clickAndFollow(home, R.id.ll_setting);
        settings.findViewById(R.id.ll_login_out).performClick();
        idle();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        return follow(settings);
    }

    /** Admin mode, as an admin account turns it on: five taps on the About screen's logo (Me tab, settings, about). */
    protected void turnOnAdminMode(Activity home) {
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        Activity about = clickAndFollow(clickAndFollow(home, R.id.ll_setting), R.id.ll_cell_about);
        for (int i = 0; i < 5; i++) about.findViewById(R.id.iv_logo).performClick();
        assertEquals("开启管理员成功", ShadowToast.getTextOfLatestToast());
    }

    /** Builds and shows the activity that {@code from} started last. */
    protected Activity follow(Activity from) {
        return followed(from).get();
    }

    /** The same, as its controller. */
    protected static ActivityController<? extends Activity> followed(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers a recorded take as the device's decoder would read it (the host decodes no video): its length, the
     * cover frame the recorder reads at 100 us and the six frames the preview's cover strip asks for.
     */
    protected static void registerTake(String take, int durationMs, Bitmap frame) {
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addFrame(take, 100, frame);
        for (int i = 0; i < 6; i++) {
            ShadowMediaMetadataRetriever.addFrame(take, i * (durationMs / 7) * 1000L, frame);
        }
    }

    /** The file the hold-to-talk recorder behind this view writes to (the host's microphone writes nothing). */
    protected static String recordingPath(View hold) {
        Object helper = ReflectionHelpers.getField(Shadows.shadowOf(hold).getOnTouchListener(), "this$0");
        return ((AudioRecorder) ReflectionHelpers.getField(helper, "recorder")).getPath();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw new AssertionError(e);
        }
        idle();
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected Activity clickAndFollow(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return follow(a);
    }

    protected void awaitStart(Activity a) {
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    }

    protected void awaitFinish(Activity a) {
        waitFor(a::isFinishing);
    }

    protected void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void clickDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    /** A touch of that action at (10, 10) of the view. */
    protected static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    protected static void deliver(Activity to, Activity finished) {
        ShadowActivity s = Shadows.shadowOf(finished);
        assertTrue(finished.isFinishing());
        Shadows.shadowOf(to).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** The first view of that type (with that text, for a TextView) under root. */
    protected static <T extends View> T find(View root, Class<T> type, String label) {
        if (type.isInstance(root) && (label == null || label.contentEquals(((TextView) root).getText()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type, label);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The texts of a tag group's children. */
    protected static List<String> tags(Activity a, int id) {
        ViewGroup g = (ViewGroup) a.findViewById(id);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < g.getChildCount(); i++) out.add(((TextView) g.getChildAt(i)).getText().toString());
        return out;
    }

    /** A request for a custom video (red packet itemId) as the requester's chat client sends it. */
    protected void sendRedPacketRequest(long from, long to, String itemId) {
        JsonObject body = new JsonObject();
        body.addProperty("message", "[私人定制]");
        JsonObject request = new JsonObject();
        request.addProperty("type", "redbag");
        request.addProperty("_id", itemId);
        server.em.sendAs(from, to, "txt", body, request);
    }

    /** The object the BOS store keeps at that URL. */
    protected byte[] stored(String url) {
        return server.files.object(url.substring(url.indexOf("v1/")));
    }
}
