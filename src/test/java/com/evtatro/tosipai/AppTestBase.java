package com.evtatro.tosipai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.CacheClient;
import com.evtatro.tosipai.storage.ConversationDaoHolder;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.util.AudioRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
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
        final Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        login.findViewById(R.id.bt_login).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.tv_phonenum)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_phone_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return follow(login);
    }

    /** Admin mode, as an admin account turns it on: five taps on the About screen's logo (Me tab, settings, about). */
    protected void turnOnAdminMode(Activity home) {
        home.findViewById(R.id.tab_home_mine).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_setting).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity settings = follow(home);
        settings.findViewById(R.id.ll_cell_about).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity about = follow(settings);
        for (int i = 0; i < 5; i++) about.findViewById(R.id.iv_logo).performClick();
        assertEquals("开启管理员成功", ShadowToast.getTextOfLatestToast());
    }

    /** Builds and shows the activity that {@code from} started last. */
    protected Activity follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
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
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
