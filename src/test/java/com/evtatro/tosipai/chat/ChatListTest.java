/*
 * Exercises the Messages tab against the test server and the chat client. Conversations come from
 * text sent through the chat client, while order status comes from the server's chat list. Helpers
 * open a row's long-press menu, read its labels and pick an item by index through the latest
 * dialog. One test checks digests, unread counts and which menus offer delete, collecting any
 * RxJava errors along the way. Another checks that a gagged account cannot open a chat before or
 * after the gag dialog. The last checks that pinning moves a row and that delete removes it from
 * the list and the chat client.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/** The Messages tab: conversations from the chat client and the server's chat list; pin and delete. */
public class ChatListTest extends ChatTestBase {

    private long addCat() {
        return server.addUser("13800000003", "secret3", "Cat", "female", "http://img.app.example/cat.jpg");
    }

    /** Long-presses a row and returns the items of the menu it opens. */
    private String[] longPressMenu(ListView list, View row) {
        // A child index matches the adapter position only while the list is scrolled to the top,
        // as it is in these tests.
        int position = list.indexOfChild(row);
        // The listener is called directly, with the position also passed as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        idle();
        ListAdapter items = latestDialog().getListView().getAdapter();
        String[] out = new String[items.getCount()];
        // Each menu entry's toString is its shown label.
        for (int i = 0; i < out.length; i++) out[i] = items.getItem(i).toString();
        return out;
    }

    private void chooseMenuItem(int which) {
        ListView items = latestDialog().getListView();
        items.performItemClick(items.getChildAt(which), which, which);
        idle();
    }

    @Test
    public void receivedMessagesAndTheServersChatListFillTheList() {
        // The header's video-chat users (none here) are shown without an error on the main thread.
        final List<Throwable> errors = new ArrayList<Throwable>();
        // A global handler collects errors that would otherwise be rethrown and crash; it is reset
        // at the end so other tests keep the default.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                errors.add(error);
            }
        });
        long cat = addCat();
        // Bob gets an order towards Ann, so her row for him later shows an order status from the
        // server's chat list.
        server.chats.addChatOrder(bob, ann);
        sendText(bob, ann, "Hi Ann");
        sendText(cat, ann, "Meow");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        final ListView list = openMessages(home, "Bob", "Cat");

        assertEquals("Hi Ann", text(row(list, "Bob"), R.id.tv_chat_history_digest));
        View catRow = row(list, "Cat");
        assertEquals("Meow", text(catRow, R.id.tv_chat_history_digest));
        assertEquals("1", text(catRow, R.id.tv_chat_history_unread));

        // Bob's paid chat time comes from the server's chat list: an open order, which the list offers no delete for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = row(list, "Bob");
                return ((ConvPostInfo) list.getAdapter().getItem(list.indexOfChild(row))).status == 1;
            }
        });
        // Bob's open order leaves only pin and cancel, while Cat's row below also offers delete.
        assertArrayEquals(new String[]{"置顶", "取消"}, longPressMenu(list, row(list, "Bob")));
        // Picks cancel to close Bob's menu before opening Cat's.
        chooseMenuItem(1);
        assertArrayEquals(new String[]{"置顶", "删除", "取消"}, longPressMenu(list, row(list, "Cat")));
        RxJavaPlugins.setErrorHandler(null);
        // Comparing against "[]" prints any collected errors in the failure message.
        assertEquals("[]", errors.toString());
    }

    @Test
    public void aGaggedAccountIsRefusedFromTheStartAndStaysRefusedAfterTheGagQuery() {
        // The gag dialog later expects 60 minutes left, so the 3600 given here is a count of
        // seconds.
        server.gagUser(ann, 3600);
        sendText(bob, ann, "Hi Ann");
        final Activity home = loginFromStart(ANN_MOBILE, "secret1");
        ListView list = openMessages(home, "Bob");
        // The gag value reaches the session store only after a query made after login, so the
        // refusal is checked once before it and again after it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSessionStore.getInstance().getGag() > 0;
            }
        });
        // Leaving the tab and coming back is what shows the gag banner.
        home.findViewById(R.id.tab_home_users).performClick();
        openMessages(home, "Bob");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_fenghaoview).getVisibility());

        View row = row(list, "Bob");
        list.performItemClick(row, list.indexOfChild(row), 0);
        // A refused tap starts no chat screen and opens a dialog instead.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        // The positive button leads to a second alert whose message gives the remaining time.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && latestDialog().isShowing();
            }
        });
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("剩余60分钟"));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // After dismissing with the negative button, the same row is still refused.
        list.performItemClick(row, list.indexOfChild(row), 0);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pinAndDeleteWorkOnTheList() {
        long cat = addCat();
        sendText(bob, ann, "Hi Ann");
        sendText(cat, ann, "Meow");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        final ListView list = openMessages(home, "Bob", "Cat");

        longPressMenu(list, row(list, "Bob"));
        // Item 0 is pin; Bob moves to child 1, because child 0 is not a conversation row (after
        // the delete, two children remain with Bob at 1).
        chooseMenuItem(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.indexOfChild(row(list, "Bob")) == 1 && row(list, "Bob").findViewById(R.id.tv_chat_history_top).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, row(list, "Cat").findViewById(R.id.tv_chat_history_top).getVisibility());

        longPressMenu(list, row(list, "Cat"));
        // Item 1 on Cat's three-item menu is delete.
        chooseMenuItem(1);
        assertEquals(2, list.getChildCount());
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_chat_history_nick));
        // Delete also removes the conversation from the chat client, not only the row.
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(cat)));
    }
}
