/*
 * Drives certification from start to finish under Robolectric. Each test logs a seeded account in
 * from the start, goes from the "Me" tab to the certification screen and into a form, and supplies
 * media through the recorder module or the image picker. It then checks what the server stored and
 * what status the screen shows. The helpers share the user and home fields, so openCertification
 * (or the same steps done by hand) must run before reopenCertification, openForm, addPhotos or
 * awaitReview. Review decisions are made directly on server.auth, and awaitStatus is how the
 * screen is brought to show them.
 */
package com.evtatro.tosipai.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.ui.auth.authtype.RenzhengSexUserActivity;
import com.evtatro.tosipai.ui.auth.authtype.RenzhengVideoActivity;
import com.evtatro.tosipai.util.StorageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import appserver.Auth;
import videochat.prd.com.qupai_library.recoervideo.RecorderVideoActivity2;

/** Certification from the app's start: the "Me" tab's certification row, its forms, the recorder and the picker. */
public class AuthTest extends AppTestBase {
    /**
     * Login number of the one account each test registers; openCertification and the demo-video
     * test both create and log in with it.
     */
    private static final String MOBILE = "13800000021";

    /**
     * Server id of that account; photo seeding, review polling and decisions all pass it to the
     * server.
     */
    private long user;
    /**
     * Home screen after login; reopenCertification follows the activity it started, so it must be
     * set before that call.
     */
    private Activity home;

    /** A user with an avatar logs in from the start and opens the certification screen from the "Me" tab. */
    private ActivityController<Activity> openCertification() {
        user = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        home = loginFromStart(MOBILE, "secret1");
        // Idling after the tab switch lets the Me tab finish loading before its certification row
        // is clicked.
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        home.findViewById(R.id.ll_auth).performClick();
        return reopenCertification();
    }

    /** The certification screen as the "Me" tab opens it, once its status has arrived. */
    private ActivityController<Activity> reopenCertification() {
        // followed returns the controller of the screen home started; it is cast to a controller
        // of plain Activity, hence the suppressed warning.
        @SuppressWarnings("unchecked")
        final ActivityController<Activity> c = (ActivityController<Activity>) followed(home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null tag on the video row is taken as the sign that the status has been
                // applied; rows clicked earlier could still be in their default state.
                return c.get().findViewById(R.id.rl_auth_video).getTag() != null;
            }
        });
        return c;
    }

    /**
     * Records a take through the recorder module and the stand-in camera; returns to the form. There is no media
     * decoder under Robolectric: the take's length and frames are registered as a device would read them.
     */
    private void record(Activity form) {
        // registerTake keys a 12000 ms length and a 160x160 frame to this exact path, so it must
        // match where the recorder writes its take.
        String take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "aliyun_recorder/take.avi").getPath();
        registerTake(take, 12000, Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        form.findViewById(R.id.rl_chosevideo).performClick();
        final Activity recorder = follow(form);
        Activity camera = follow(recorder);
        // The camera screen's 录制 button makes the take; deliver then hands the camera's result
        // back to the recorder.
        find(camera.getWindow().getDecorView(), Button.class, "录制").performClick();
        deliver(recorder, camera);
        // The preview's strip offers six frames to choose the cover from.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View strip = recorder.findViewById(videochat.prd.com.qupai_library.R.id.ll_scrollview);
                return strip != null && ((ViewGroup) strip).getChildCount() == 6;
            }
        });
        // send asserts that the recorder has reached preview mode, so it must come after the wait
        // for the six-frame strip.
        send(recorder);
        // The recorder's result goes back to the form, which keeps the take's path in videoPath
        // (the video test compares that file's size with the upload).
        deliver(form, recorder);
    }

    /** Imports a clip through the recorder module's import-and-crop path (star and quality forms); returns to the form. */
    private void importClip(Activity form) throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File clip = new File(cache, "camera_roll/clip.avi");
        clip.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(clip);
        // The picked clip is 4096 zero bytes; the star test expects the stored upload to be
        // exactly that long.
        out.write(new byte[4096]);
        out.close();
        File crop = new File(cache, "aliyun_crop/crop.avi");
        // Metadata is keyed to the crop output, not the clip: the recorder reads the 9000 ms
        // length and a 90x160 frame at time 100 from the cropped file.
        ShadowMediaMetadataRetriever.addMetadata(crop.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        ShadowMediaMetadataRetriever.addFrame(crop.getPath(), 100, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        form.findViewById(R.id.rl_chosevideo).performClick();
        Activity recorder = follow(form);
        Activity cropper = follow(recorder);
        // The cropper asks the system for content; the test answers that request itself with the
        // clip's file Uri and RESULT_OK.
        Intent pick = Shadows.shadowOf(cropper).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Results go back one step at a time: cropper to recorder, then, after send, recorder to
        // form.
        deliver(recorder, cropper);
        send(recorder);
        deliver(form, recorder);
    }

    /**
     * Triggers the recorder's send menu item only in preview mode, and waits for the recorder to
     * finish so its result can then be delivered.
     */
    private void send(final Activity recorder) {
        assertEquals(RecorderVideoActivity2.ViewMode.PREVIEW, ((RecorderVideoActivity2) recorder).mode);
        Shadows.shadowOf(recorder).clickMenuItem(R.id.action_send);
        awaitFinish(recorder);
    }

    /** Opens a form from the certification screen and waits for its album row (n photos). */
    private Activity openForm(ActivityController<Activity> centre, int row, final int photos) {
        centre.get().findViewById(row).performClick();
        // The certification screen stays paused while the form is in front; the pause-and-resume
        // in awaitStatus brings it back.
        centre.pause();
        final Activity form = follow(centre.get());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The album row has one child per photo, so the exact count shows that the form
                // has loaded the album seeded on the server.
                return ((LinearLayout) form.findViewById(R.id.ll_images_layout)).getChildCount() == photos;
            }
        });
        return form;
    }

    /**
     * Seeds n album images named p0, p1 and so on; the counter restarts at 0 on each call, so
     * addPhotos(3) then addPhotos(1) stores p0 twice, though the count still reaches 4.
     */
    private void addPhotos(int n) {
        for (int i = 0; i < n; i++) server.mine.addAlbumImage(user, "http://img.app.example/p" + i + ".jpg");
    }

    /**
     * Brings the screen back through a pause and a resume, then polls the given text view until it
     * reads the expected status.
     */
    private void awaitStatus(final ActivityController<Activity> centre, final int id, final String status) {
        centre.pause().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.equals(text(centre.get(), id));
            }
        });
    }

    /** Clicks a row of the certification screen: it shows this toast and opens nothing. */
    private void refused(ActivityController<Activity> centre, int row, String toast) {
        centre.get().findViewById(row).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // peek leaves any started intent queued, so a null here means the click started no screen
        // at all.
        assertNull(Shadows.shadowOf(centre.get()).peekNextStartedActivity());
    }

    /**
     * Polls the server until the account's submission for this level is under review, which
     * happens only once the form's upload has gone through.
     */
    private void awaitReview(final int level) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.auth.status(user, level) == Auth.REVIEW;
            }
        });
    }

    /**
     * Four photos meet the video form's requirement; the status then moves from 未认证 through 正在审核
     * to 已认证.
     */
    @Test
    public void recordedVideoGoesToReviewAndTheDecisionShows() {
        final ActivityController<Activity> centre = openCertification();
        addPhotos(4);
        assertEquals("未认证", text(centre.get(), R.id.tv_auth_video_status));

        RenzhengVideoActivity form = (RenzhengVideoActivity) openForm(centre, R.id.rl_auth_video, 4);
        record(form);
        form.findViewById(R.id.bt_send_auth).performClick();
        awaitReview(Auth.VIDEO);
        Auth.Submission sub = server.auth.submission(user, Auth.VIDEO);
        // The 12000 ms registered for the take arrives as a duration of 12.
        assertEquals(12, sub.duration);
        // The upload must be as long as the file the form recorded into.
        assertEquals(new File(form.videoPath).length(), stored(sub.fileUrl).length);
        assertNotNull(stored(sub.videoThumb));
        // The closing dialog stays on a back press; only its button leaves the form.
        idle();
        Dialog closing = ShadowDialog.getLatestDialog();
        closing.onBackPressed();
        assertTrue(closing.isShowing());

        awaitStatus(centre, R.id.tv_auth_video_status, "正在审核");
        // While the submission is under review, the row answers with a toast instead of opening
        // the form.
        refused(centre, R.id.rl_auth_video, "正在审核中...");
        server.auth.decide(user, Auth.VIDEO, true);
        awaitStatus(centre, R.id.tv_auth_video_status, "已认证");
    }

    /**
     * With three photos the form refuses both to send (no video yet) and to record (four photos
     * needed); a fourth photo unlocks recording, and a refusal then closes the row for good.
     */
    @Test
    public void refusedVideoShowsAndCannotBeSentAgain() {
        final ActivityController<Activity> centre = openCertification();
        addPhotos(3);
        Activity form = openForm(centre, R.id.rl_auth_video, 3);
        form.findViewById(R.id.bt_send_auth).performClick();
        assertEquals("你还没有拍摄视频哦", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_chosevideo).performClick();
        assertEquals("请先上传4张个人照片", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(form).peekNextStartedActivity());
        // Finishing this form lets the next openForm follow a fresh instance once the fourth photo
        // is in.
        form.finish();

        addPhotos(1);
        // Only refreshes the certification screen after the new photo; the status is still 未认证.
        awaitStatus(centre, R.id.tv_auth_video_status, "未认证");
        form = openForm(centre, R.id.rl_auth_video, 4);
        record(form);
        form.findViewById(R.id.bt_send_auth).performClick();
        awaitReview(Auth.VIDEO);
        server.auth.decide(user, Auth.VIDEO, false);
        awaitStatus(centre, R.id.tv_auth_video_status, "审核拒绝");
        refused(centre, R.id.rl_auth_video, "你不能发起认证");
    }

    @Test
    public void starAndQualityNeedTheVideoLevelAndStarBlocksQualityWhileUnderReview() throws Exception {
        ActivityController<Activity> centre = openCertification();
        refused(centre, R.id.rl_auth_sex_user, "必须通过视频认证,才能申请星颜认证");
        refused(centre, R.id.rl_auth_quality_user, "必须通过视频认证,才能申请优选认证");
        // Grants the video level directly on the server, skipping the video flow.
        server.auth.grant(user, Auth.VIDEO);
        addPhotos(4);
        awaitStatus(centre, R.id.tv_auth_video_status, "已认证");

        RenzhengSexUserActivity form = (RenzhengSexUserActivity) openForm(centre, R.id.rl_auth_sex_user, 4);
        importClip(form);
        form.findViewById(R.id.bt_send_auth).performClick();
        awaitReview(Auth.STAR);
        Auth.Submission sub = server.auth.submission(user, Auth.STAR);
        // 9000 ms on the crop path becomes a duration of 9.
        assertEquals(9, sub.duration);
        assertEquals(4096, stored(sub.fileUrl).length);

        awaitStatus(centre, R.id.tv_sex_status, "正在审核");
        refused(centre, R.id.rl_auth_quality_user, "您正在申请星颜认证,不能申请优选认证");
        server.auth.decide(user, Auth.STAR, true);
        awaitStatus(centre, R.id.tv_sex_status, "已认证");
        refused(centre, R.id.rl_auth_quality_user, "星颜用户不能升级优选");
    }

    /**
     * The pictures folder holds just this 80x40 JPEG; accepting the crop as offered must upload a
     * 40x40 square, the shorter side.
     */
    @Test
    public void pickedImageIsCroppedSquareAndJoinsTheAlbum() throws Exception {
        File pictures = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pictures");
        pictures.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pictures, "wide.jpg"));
        Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Cleared in finally so no later test reads this folder.
        System.setProperty("tosipai.pictures.dir", pictures.getPath());
        try {
            ActivityController<Activity> centre = openCertification();
            final RenzhengVideoActivity form = (RenzhengVideoActivity) openForm(centre, R.id.rl_auth_video, 0);
            form.findViewById(R.id.iv_add_album).performClick();
            Activity picker = follow(form);
            ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
            // Item 0 is the picture written above.
            list.performItemClick(null, 0, 0);
            Activity cropper = follow(picker);
            // The cropper's button carries the platform's ok string; clicking it accepts the crop.
            find(cropper.getWindow().getDecorView(), Button.class, cropper.getString(android.R.string.ok)).performClick();
            // Results travel back in order: cropper to picker, then picker to form.
            deliver(picker, cropper);
            deliver(form, picker);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((LinearLayout) form.findViewById(R.id.ll_images_layout)).getChildCount() == 1;
                }
            });
            // Each album child is tagged with its UserAlbum, which gives the uploaded image's URL.
            UserAlbum photo = (UserAlbum) ((LinearLayout) form.findViewById(R.id.ll_images_layout)).getChildAt(0).getTag();
            byte[] jpeg = stored(photo.url);
            Bitmap square = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(40, square.getWidth());
            assertEquals(40, square.getHeight());
        } finally {
            System.clearProperty("tosipai.pictures.dir");
        }
    }

    /**
     * Unlike openCertification, this test grants the video level before login, and it waits for
     * the session level to read 2 before it goes on.
     */
    @Test
    public void demoVideoIsStoredWhereTheDemoDialogPlaysIt() {
        user = server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
        server.auth.grant(user, Auth.VIDEO);
        home = loginFromStart(MOBILE, "secret1");
        home.findViewById(R.id.tab_home_mine).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSessionStore.getInstance().getLevel() == 2;
            }
        });
        // The demo video the server's config names, not yet on this device.
        final File demo = new File(StorageManager.getInstance().getAuthVideoPath(AppSettingsStore.getInstance().getAppConfig().auth_video_demo));
        // Deleting the file first means the length check below proves that opening the
        // certification screen downloaded it again.
        demo.delete();
        home.findViewById(R.id.ll_auth).performClick();
        ActivityController<Activity> centre = reopenCertification();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return demo.length() > 0;
            }
        });
        RenzhengSexUserActivity form = (RenzhengSexUserActivity) openForm(centre, R.id.rl_auth_sex_user, 0);
        // The demo dialog is the fragment tagged "ss" on the star form; its player must use the
        // same stored path.
        View dialog = form.getSupportFragmentManager().findFragmentByTag("ss").getView();
        VideoView player = (VideoView) dialog.findViewById(R.id.vv_demo_video);
        assertEquals(demo.getPath(), Shadows.shadowOf(player).getVideoPath());
    }
}
