/*
 * Robolectric tests that drive the profile editor through its screens against the in-process fake
 * `server`, then check that each change reached the server and shows again in a freshly launched
 * app. Each test first registers Ann with `addAnn`, logs in with `loginFromStart` and reaches the
 * editor through `openEditor`. `restartToEditor` later repeats the launch from the splash screen
 * on the stored session. `clickDialogItem`, `pickImage` and `pagerUrls` stand in for the taps and
 * picker replies a user would give. The order matters: an account must exist before login, and
 * each `pickImage` must follow exactly one picker launch.
 */
package com.evtatro.tosipai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.user.UserAlbum;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.ui.home.mine.edite.UserEditeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Editing one's own profile from the Me tab; each edit shows again after the app starts anew. */
public class MineEditTest extends AppTestBase {
    /**
     * Phone number Ann registers and logs in with; every test here uses it for both.
     */
    private static final String MOBILE = "13800000001";

    /**
     * The avatar address given here is the starting value that the avatar test later waits to see
     * replaced; the returned id is the key for all `server` lookups.
     */
    private long addAnn() {
        return server.addUser(MOBILE, "secret1", "Ann", "female", "http://img.app.example/a.jpg");
    }

    /** From the Me tab of a home screen to the profile editor, with the account loaded into it. */
    private UserEditeActivity openEditor(Activity home) {
        // The Me tab must be shown before its edit row can be clicked, and each click is followed
        // by `idle()` so the started screen exists before `follow` looks for it.
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        home.findViewById(R.id.rl_edited_info).performClick();
        idle();
        final UserEditeActivity editor = (UserEditeActivity) follow(home);
        // A non-empty profession text is taken as the sign that the account has been bound to the
        // editor; reading other fields before this could see an unloaded screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(editor, R.id.tv_profession).isEmpty();
            }
        });
        return editor;
    }

    /** The app started anew with the stored session: launcher, home, Me tab, editor. */
    private UserEditeActivity restartToEditor() {
        // `setup()` takes the splash through create, start and resume; `follow(splash)` then
        // yields the home screen the stored session leads to.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return openEditor(follow(splash));
    }

    /** Clicks the row with that label in the list of the dialog shown last. */
    private static void clickDialogItem(String label) {
        // Compares each adapter item's string form with the label and clicks the first match,
        // passing its position as both position and id; with no match the test fails with the
        // label named.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Answers the image picker the editor opened, as the picker does, with a fresh JPEG. */
    private void pickImage(UserEditeActivity editor, String name) throws Exception {
        // Takes the screen the editor launched for a result, so a second call without a new launch
        // finds nothing; the assertion proves that screen was the image picker.
        Intent picker = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        File f = new File(editor.getCacheDir(), name);
        // A real 8×8 JPEG at quality 90 is written, so the editor has an actual file to upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        ArrayList<BaseMedia> result = new ArrayList<BaseMedia>();
        result.add(new BaseMedia(f.getPath()));
        // The result goes back with the same intent the editor sent, so it reaches the editor's
        // result handling as the picker's reply, with the media list under `Boxing.EXTRA_RESULT`.
        Shadows.shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, result));
        idle();
    }

    private static List<String> pagerUrls(UserEditeActivity editor) {
        ViewPager pager = (ViewPager) editor.findViewById(R.id.albumPager);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each pager page carries its `UserAlbum` in the "album" argument; only its url is
            // collected, in page order.
            UserAlbum album = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getArguments().getParcelable("album");
            out.add(album.url);
        }
        return out;
    }

    @Test
    public void editedDetailsShowAgainAfterARestart() {
        long id = addAnn();
        UserEditeActivity editor = openEditor(loginFromStart(MOBILE, "secret1"));
        // Before any edit the hometown shows the unfilled placeholder, so the later value can only
        // come from this test's edit.
        assertEquals("未填写", text(editor, R.id.tv_hometown));
        Activity details = clickAndFollow(editor, R.id.tv_edited_data);
        details.findViewById(R.id.rl_affective).performClick();
        clickDialogItem("单身");
        details.findViewById(R.id.rl_profession).performClick();
        clickDialogItem("模特");
        details.findViewById(R.id.rl_charm_site).performClick();
        clickDialogItem("眼睛");
        details.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` takes a zero-based month, so 5 is June; this is why the server and the
        // restarted editor hold "1990-6-15".
        date.updateDate(1990, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        details.findViewById(R.id.rl_hometown).performClick();
        idle();
        // The hometown dialog lists place names; clicking the one reading 深圳 yields the combined
        // province-city text checked next.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "深圳").performClick();
        idle();
        assertEquals("广东-深圳", text(details, R.id.tv_hometown));
        // The send action submits the details screen, and `awaitFinish` waits for it to close
        // before the server is read.
        Shadows.shadowOf(details).clickMenuItem(R.id.action_send);
        awaitFinish(details);
        assertEquals("广东-深圳", server.mine.profile(id).hometown);
        assertEquals("1990-6-15", server.account(id).birthday);

        UserEditeActivity again = restartToEditor();
        assertEquals("单身", text(again, R.id.tv_affective));
        assertEquals("模特", text(again, R.id.tv_profession));
        assertEquals("眼睛", text(again, R.id.tv_charm_site));
        assertEquals("广东-深圳", text(again, R.id.tv_hometown));
        assertEquals("1990-6-15", text(again, R.id.tv_birthday));
        // The constellation is never picked by hand; it follows from the birthday, 15 June giving
        // 双子座.
        assertEquals("双子座", text(again, R.id.tv_constellation));
    }

    @Test
    public void submittingUnchangedDetailsSendsNothing() {
        long id = addAnn();
        UserEditeActivity editor = openEditor(loginFromStart(MOBILE, "secret1"));
        Activity details = clickAndFollow(editor, R.id.tv_edited_data);
        // Sending with no field touched must leave the screen open with a toast and must not
        // change the server, where affective is still the empty starting value.
        Shadows.shadowOf(details).clickMenuItem(R.id.action_send);
        idle();
        assertEquals("暂无修改", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertEquals("", server.mine.profile(id).affective);
    }

    /** The interests screen, once it shows the server's suggestions. */
    private Activity openHobbies(UserEditeActivity editor) {
        // Waits until the suggestion group has at least one tag, since clicking suggestions before
        // the server's reply would find none.
        final Activity hobby = clickAndFollow(editor, R.id.tv_add_hoby);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) hobby.findViewById(R.id.tag_group_sug)).getChildCount() > 0;
            }
        });
        return hobby;
    }

    @Test
    public void chosenAndTypedInterestsShowAgainAfterARestart() {
        long id = addAnn();
        UserEditeActivity editor = openEditor(loginFromStart(MOBILE, "secret1"));
        Activity hobby = openHobbies(editor);
        // Two suggestions are picked, then a typed tag is added with the screen's add button; the
        // edit group keeps that order.
        find(hobby.findViewById(R.id.tag_group_sug), TextView.class, "电影").performClick();
        find(hobby.findViewById(R.id.tag_group_sug), TextView.class, "旅游").performClick();
        ((EditText) hobby.findViewById(R.id.ed_input_tag)).setText("露营");
        hobby.findViewById(R.id.tv_add_hoby).performClick();
        assertEquals(Arrays.asList("电影", "旅游", "露营"), tags(hobby, R.id.tag_group_edit));
        Shadows.shadowOf(hobby).clickMenuItem(R.id.action_send);
        awaitFinish(hobby);
        // The server holds the interests in the order they were added.
        assertEquals(Arrays.asList("电影", "旅游", "露营"), server.mine.profile(id).interests);

        UserEditeActivity again = restartToEditor();
        assertEquals(Arrays.asList("电影", "旅游", "露营"), tags(again, R.id.tag_hobby));
    }

    @Test
    public void moreThanEightInterestsAreRefused() {
        addAnn();
        UserEditeActivity editor = openEditor(loginFromStart(MOBILE, "secret1"));
        Activity hobby = openHobbies(editor);
        // Nine clicks on whatever suggestion is first, one past the limit of eight; the ninth
        // click brings the toast and leaves the count at 8.
        for (int i = 0; i < 9; i++) {
            ((ViewGroup) hobby.findViewById(R.id.tag_group_sug)).getChildAt(0).performClick();
        }
        assertEquals("最多设定8个", ShadowToast.getTextOfLatestToast());
        assertEquals(8, tags(hobby, R.id.tag_group_edit).size());
        // A typed ninth tag is refused the same way.
        ShadowToast.reset();
        ((EditText) hobby.findViewById(R.id.ed_input_tag)).setText("露营");
        hobby.findViewById(R.id.tv_add_hoby).performClick();
        assertEquals("最多设定8个", ShadowToast.getTextOfLatestToast());
        assertEquals(8, tags(hobby, R.id.tag_group_edit).size());
    }

    @Test
    public void uploadedAvatarAndAlbumShowAgainAfterARestartAndAPhotoCanBeDeleted() throws Exception {
        final long id = addAnn();
        final UserEditeActivity editor = openEditor(loginFromStart(MOBILE, "secret1"));
        // The menu row opens a dialog whose item starts the image picker for the avatar.
        editor.findViewById(R.id.tv_menu_update_info).performClick();
        idle();
        clickDialogItem("更换头像");
        pickImage(editor, "head.jpg");
        // The upload runs off the main thread, so the test waits until the server's avatar address
        // differs from the one `addAnn` set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.account(id).imageUrl.equals("http://img.app.example/a.jpg");
            }
        });
        String avatar = server.account(id).imageUrl;
        // `stored` must find the new avatar address, showing the uploaded image itself reached the
        // server.
        assertNotNull(stored(avatar));

        // Album photos use the same picker; one thumbnail in the row means the photo was added.
        editor.findViewById(R.id.iv_add_album).performClick();
        idle();
        pickImage(editor, "photo.jpg");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) editor.findViewById(R.id.ll_images_layout)).getChildCount() == 1;
            }
        });

        final UserEditeActivity again = restartToEditor();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) again.findViewById(R.id.ll_images_layout)).getChildCount() == 1;
            }
        });
        List<String> pages = pagerUrls(again);
        // After the restart the pager shows the avatar first and then the one album photo, two
        // pages in all.
        assertEquals(2, pages.size());
        assertEquals(avatar, pages.get(0));
        assertNotNull(stored(pages.get(1)));

        ((ViewGroup) again.findViewById(R.id.ll_images_layout)).getChildAt(0).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) again.findViewById(R.id.ll_images_layout)).getChildCount() == 0;
            }
        });
        // After a further restart only the avatar page is left, so the deletion was kept on the
        // server.
        assertEquals(Arrays.asList(avatar), pagerUrls(restartToEditor()));
    }

    @Test
    public void nicknameAndSignatureShowAgainAfterARestartAndDetailsChangedLaterKeepTheSignature() {
        final long id = addAnn();
        UserEditeActivity editor = openEditor(loginFromStart(MOBILE, "secret1"));
        editor.findViewById(R.id.tv_user_name).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a null text, `find` takes the dialog's edit field without matching on its content.
        EditText name = find(d.getWindow().getDecorView(), EditText.class, null);
        name.setText("Annie");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The nickname is saved in the background, so the test waits for the server rather than
        // for the screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.account(id).nickname.equals("Annie");
            }
        });

        Activity sign = clickAndFollow(editor, R.id.tv_signature);
        ((EditText) sign.findViewById(R.id.ed_signature)).setText("Hello there");
        sign.findViewById(R.id.tv_sumbit).performClick();
        awaitFinish(sign);
        assertEquals("Hello there", server.mine.profile(id).signature);

        // Details are submitted after the signature; asserting the signature again checks that a
        // details submission leaves the stored signature unchanged.
        Activity details = clickAndFollow(editor, R.id.tv_edited_data);
        details.findViewById(R.id.rl_affective).performClick();
        clickDialogItem("单身");
        details.findViewById(R.id.rl_profession).performClick();
        clickDialogItem("模特");
        Shadows.shadowOf(details).clickMenuItem(R.id.action_send);
        awaitFinish(details);
        assertEquals("Hello there", server.mine.profile(id).signature);
        assertEquals("模特", server.mine.profile(id).profession);

        UserEditeActivity again = restartToEditor();
        assertEquals("Annie", text(again, R.id.tv_user_name));
        assertEquals("Hello there", text(again, R.id.tv_signature));
        assertEquals("单身", text(again, R.id.tv_affective));
        assertEquals("模特", text(again, R.id.tv_profession));
    }
}
