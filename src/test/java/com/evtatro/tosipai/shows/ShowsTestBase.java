package com.evtatro.tosipai.shows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.home.toshow.SendToShowActivity;
import com.evtatro.tosipai.ui.home.toshow.showlist.HomeShowListFragment;
import com.evtatro.tosipai.ui.home.toshow.showlist.HomeShowTabFragment;
import com.evtatro.tosipai.widget.SegmentControlView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.schedulers.Schedulers;

/**
 * The short-video tests' shared steps: Ann (certified, so she may set a price) films, publishes and comments; Bob
 * watches and buys. The camera stand-in films the clip the test names (a small MP4 whose header gives its length,
 * as a player reads it); the recorder module's own decoder is answered with that length and a cover frame.
 */
abstract class ShowsTestBase extends AppTestBase {
    static final String ANN_MOBILE = "13800000051";
    static final String BOB_MOBILE = "13800000052";
    static final int CLIP_MS = 8000;
    long ann;
    long bob;

    @Before
    public void addPeopleAndCamera() throws IOException {
        Schedulers.shutdown();
        Schedulers.start();
        ann = server.addUser(ANN_MOBILE, "secret1", "Ann", "female", "http://img.app.example/ann.jpg");
        bob = server.addUser(BOB_MOBILE, "secret2", "Bob", "male", "http://img.app.example/bob.jpg");
        server.mine.profile(ann).level = 2;
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera_roll/clip.mp4");
        clip.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(clip);
        out.write(mp4(CLIP_MS));
        out.close();
        System.setProperty("tosipai.camera.video", clip.getPath());
        String take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "aliyun_recorder/take.mp4").getPath();
        registerTake(take, CLIP_MS, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
    }

    @After
    public void putCameraBack() {
        System.clearProperty("tosipai.camera.video");
    }

    /** An MP4 file of that length: ftyp, moov with its mvhd (timescale 1000), and some media data. */
    static byte[] mp4(int durationMs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(20);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isom");
        d.writeInt(116);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(1000);
        d.writeInt(durationMs);
        d.writeInt(0x10000);
        d.writeShort(0x100);
        d.write(new byte[10 + 36 + 24]);
        d.writeInt(2);
        d.writeInt(8 + 4000);
        d.writeBytes("mdat");
        d.write(new byte[4000]);
        d.flush();
        return bytes.toByteArray();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Ann logs in from the start and opens the Me tab once, which brings her level (certified) onto the device. */
    Activity annLogsIn() {
        final Activity home = loginFromStart(ANN_MOBILE, "secret1");
        click(home, R.id.tab_home_mine);
        // The Me tab's own answer (no age set yet) asks for the age.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dialog_update_age") != null;
            }
        });
        return home;
    }

    /** The Shows tab's record button, once the account's config (loaded by the home screen) allows sending videos. */
    SendToShowActivity openPublishing(Activity home) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppSettingsStore.getInstance().getSelfConfig().is_can_send_video == 1;
            }
        });
        click(home, R.id.tab_home_shows);
        click(home, R.id.iv_recode);
        return (SendToShowActivity) follow(home);
    }
    /** Films a clip through the recorder module and the camera stand-in and hands it back to the screen. */
    void record(Activity form, int button) {
        click(form, button);
        film(form);
    }

    /** Films a clip in the recorder module the screen has opened and hands it back to the screen. */
    void film(Activity form) {
        final Activity recorder = follow(form);
        Activity camera = follow(recorder);
        find(camera.getWindow().getDecorView(), Button.class, "录制").performClick();
        deliver(recorder, camera);
        Shadows.shadowOf(recorder).clickMenuItem(R.id.action_send);
        awaitFinish(recorder);
        deliver(form, recorder);
    }

    /** Taps one segment of the price control (0 free, 1 = 199, 2 = 399, 3 = 599 flowers). */
    static void pickPrice(Activity form, int index) {
        SegmentControlView prices = (SegmentControlView) form.findViewById(R.id.sec_show_flower);
        float x = prices.getPaddingLeft() + (prices.getWidth() - prices.getPaddingLeft() - prices.getPaddingRight()) * (index + 0.5f) / 4;
        long t = SystemClock.uptimeMillis();
        prices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        prices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    /**
     * Ann records, describes and prices a video and publishes it; waits until the screen closes. The screen is
     * opened from the Shows tab (fromTab) or straight from the button's intent, which leaves the tab's lists
     * unloaded (they are cached on the device for 30 minutes, for whoever logs in next).
     */
    void publish(Activity home, String description, int priceIndex, boolean fromTab) {
        final SendToShowActivity form = fromTab ? openPublishing(home) : Robolectric.buildActivity(SendToShowActivity.class,
                new Intent(home, SendToShowActivity.class).putExtra("send_type", 1)).setup().get();
        // The first visit's notice about rule-breaking videos, answered with 知道了.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        record(form, R.id.iv_video_add);
        type(form, R.id.ed_showinfo, description);
        pickPrice(form, priceIndex);
        Shadows.shadowOf(form).clickMenuItem(R.id.action_send);
        awaitFinish(form);
    }

    /** The list of one of the Shows tab's pages (HomeShowListFragment, AngelShowListFragment). */
    static RecyclerView showList(FragmentActivity home, Class<? extends Fragment> page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeShowTabFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(p)) return (RecyclerView) p.getView().findViewById(R.id.baseRecyclerView);
                }
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The list of the index-th list fragment of that type in a FragmentActivity (e.g. a tab of UserShowListActivity). */
    static RecyclerView pageList(FragmentActivity a, Class<? extends Fragment> page, int index) {
        int i = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && i++ == index) return (RecyclerView) f.getView().findViewById(R.id.baseRecyclerView);
        }
        throw new AssertionError("no page " + page.getSimpleName() + " " + index);
    }

    /** Waits for a list to hold n data rows, then lays it out. */
    void awaitRows(final RecyclerView rv, final int n) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).y().size() == n;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** The laid-out data rows, in order (those holding the row's own view id). */
    static List<View> rows(RecyclerView rv) {
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.fm_image_content) != null) out.add(rv.getChildAt(i));
        }
        return out;
    }

    /** The bitmap an image view shows once its picture has arrived from the network (not a placeholder). */
    Bitmap shownBitmap(final ImageView v) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bitmapOf(v.getDrawable()) != null;
            }
        });
        return bitmapOf(v.getDrawable());
    }

    static Bitmap bitmapOf(Drawable d) {
        if (d instanceof LayerDrawable && ((LayerDrawable) d).getNumberOfLayers() > 0) {
            LayerDrawable layers = (LayerDrawable) d;
            return bitmapOf(layers.getDrawable(layers.getNumberOfLayers() - 1));
        }
        if (d instanceof GlideBitmapDrawable) return ((GlideBitmapDrawable) d).getBitmap();
        return null;
    }

    /** Taps the picture of a card and builds the video page it opens; returns the page once its info is shown. */
    Activity openCard(Activity from, View card) {
        card.findViewById(R.id.fm_image_content).performClick();
        idle();
        final Activity page = follow(from);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View name = page.findViewById(R.id.tv_user_leave);
                return name != null && ((TextView) name).length() > 0;
            }
        });
        return page;
    }
}
