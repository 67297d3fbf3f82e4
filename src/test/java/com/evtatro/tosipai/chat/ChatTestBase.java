package com.evtatro.tosipai.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.evtatro.tosipai.AppTestBase;
import com.evtatro.tosipai.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.schedulers.Schedulers;

/**
 * The chat tests' shared steps. Ann (logged in through the app) chats with Bob, whom the test plays through the
 * server stand-in: his messages are queued for Ann with EmRelay.sendAs, and what Ann sends him is taken from his
 * queue, as his own chat client would poll it.
 */
abstract class ChatTestBase extends AppTestBase {
    static final String ANN_MOBILE = "13800000001";
    static final String BOB_MOBILE = "13800000002";
    long ann;
    long bob;

    /**
     * The host runs every test in one JVM: the conversation store is one per thread (ConversationDaoHolder), and the
     * background threads that use it outlive a test. Fresh scheduler threads, as after a new start (AppTestBase
     * gives the main thread a fresh store).
     */
    @Before
    public void freshAppThreads() {
        Schedulers.shutdown();
        Schedulers.start();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(screens);
        ann = server.addUser(ANN_MOBILE, "secret1", "Ann", "female", "http://img.app.example/ann.jpg");
        bob = server.addUser(BOB_MOBILE, "secret2", "Bob", "male", "http://img.app.example/bob.jpg");
    }

    /** Closes the screens the test opened, as the end of the app would: none of them goes on taking messages. */
    @After
    public void closeScreens() {
        for (int i = screens.opened.size() - 1; i >= 0; i--) {
            if (!screens.opened.get(i).isFinishing()) screens.opened.get(i).finish();
        }
        idle();
    }

    /** The screens the app creates during a test. */
    private final Screens screens = new Screens();

    private static class Screens implements Application.ActivityLifecycleCallbacks {
        final List<Activity> opened = new ArrayList<Activity>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            opened.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** A text message from one account to another, queued on the server as its chat client sends it. */
    String sendText(long from, long to, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return server.em.sendAs(from, to, "txt", body, null);
    }

    /** Home, on the Messages tab, once it lists exactly the conversations with these nicknames. */
    ListView openMessages(Activity home, final String... nicks) {
        home.findViewById(R.id.tab_home_messages).performClick();
        idle();
        final ListView list = (ListView) home.findViewById(R.id.baselistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // position 0 is the list's header
                if (list.getAdapter() == null || list.getAdapter().getCount() != nicks.length + 1 || list.getChildCount() != nicks.length + 1) return false;
                for (String nick : nicks) {
                    if (findRow(list, nick) == null) return false;
                }
                return true;
            }
        });
        return list;
    }

    /** The conversation row that shows this nickname. */
    static View row(ListView list, String nick) {
        View row = findRow(list, nick);
        if (row == null) throw new AssertionError("no conversation row for " + nick);
        return row;
    }

    private static View findRow(ListView list, String nick) {
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (nick.equals(text(row, R.id.tv_chat_history_nick))) return row;
        }
        return null;
    }

    /** Taps a conversation row and builds the chat screen it opens. */
    Activity openChat(Activity home, ListView list, String nick) {
        View row = row(list, nick);
        list.performItemClick(row, list.indexOfChild(row), 0);
        return follow(home);
    }

    /** The chat screen's message list once it holds the given number of messages. */
    ListView messages(Activity chat, final int rows) {
        final ListView list = (ListView) chat.findViewById(R.id.baselistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows && (rows == 0 || list.getChildCount() > 0);
            }
        });
        return list;
    }

    /** The row of the message at this position: the one on screen, or as the list would show it. */
    static View messageRow(ListView list, int position) {
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** The messages queued for an account once there are some (what its chat client's next poll gets). */
    List<JsonObject> awaitMessagesFor(final long user) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.em.queued(String.valueOf(user)) > 0;
            }
        });
        return server.em.take(user);
    }

    /** Confirms the chat screen's "buy chat time" question and waits until it has the server's answer (its loading closes). */
    void buyChatTime() {
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }

    /** Answers the photo picker the chat screen opened, as the picker does, with a fresh JPEG; returns the file. */
    File pickPhoto(Activity chat) throws Exception {
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        ArrayList<BaseMedia> picked = new ArrayList<BaseMedia>();
        picked.add(new BaseMedia(photo.getPath()));
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked));
        return photo;
    }

    /** Forgets the screens started so far (those the test has already dealt with). */
    static void forgetStartedScreens(Activity a) {
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Types a text in the chat screen's input and taps send. */
    void typeAndSend(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.ed_emojin)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        idle();
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
