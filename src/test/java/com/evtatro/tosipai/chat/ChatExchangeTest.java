package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;
import com.evtatro.tosipai.ui.home.coversation.chat.mediaview.BurnImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import appserver.Chats;

/**
 * Two accounts on one phone, one after the other, both through the app: what Ann sends reaches Bob's conversation
 * list and chat screen when he signs in, and his reply starts the chat time she paid for and reaches her.
 */
public class ChatExchangeTest extends ChatTestBase {

    /** Signs out from the Me tab's settings and signs in with another account; returns its home screen. */
    private Activity switchAccount(Activity home, String mobile, String password) {
        forgetStartedScreens(home);
        home.findViewById(R.id.tab_home_mine).performClick();
        idle();
        home.findViewById(R.id.ll_setting).performClick();
        idle();
        Activity settings = follow(home);
        settings.findViewById(R.id.ll_login_out).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        final Activity login = follow(settings);
        login.findViewById(R.id.bt_login).performClick();
        idle();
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

    private void awaitOrderStatus(final ListView list, final String nick, final int status) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ConvPostInfo) list.getAdapter().getItem(list.indexOfChild(row(list, nick)))).status == status;
            }
        });
    }

    @Test
    public void annAndBobExchangeTextAndABurnAfterReadingPhotoThroughTheServer() throws Exception {
        server.giveBalance(ann, 10);
        sendText(bob, ann, "Hi Ann");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        messages(chat, 1);

        // Ann buys chat time, then sends a text and a photo.
        typeAndSend(chat, "Hello Bob");
        buyChatTime();
        chat.findViewById(R.id.tv_send).performClick();
        chat.findViewById(R.id.iv_chat_m_image).performClick();
        pickPhoto(chat);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.em.queued(String.valueOf(bob)) == 2;
            }
        });

        // Bob signs in on the phone: Ann's conversation, with both messages unread.
        Activity bobHome = switchAccount(home, BOB_MOBILE, "secret2");
        ListView list = openMessages(bobHome, "Ann");
        assertEquals("[图片]", text(row(list, "Ann"), R.id.tv_chat_history_digest));
        assertEquals("2", text(row(list, "Ann"), R.id.tv_chat_history_unread));
        awaitOrderStatus(list, "Ann", Chats.ORDER_NEW);
        Activity bobChat = openChat(bobHome, list, "Ann");
        ListView rows = messages(bobChat, 2);
        assertEquals("Hello Bob", text(messageRow(rows, 0), R.id.chat_tv_content));
        assertEquals("来自于相册", text(messageRow(rows, 1), R.id.chat_tv_source));

        // He opens the photo: it comes from the server and burns.
        messageRow(rows, 1).findViewById(R.id.chat_click_view).performClick();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(bobChat).getNextStartedActivityForResult();
        final BurnImageActivity viewer = Robolectric.buildActivity(BurnImageActivity.class, opened.intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(viewer).getResultCode() == Activity.RESULT_OK;
            }
        });
        Shadows.shadowOf(bobChat).receiveResult(opened.intent, Activity.RESULT_OK, Shadows.shadowOf(viewer).getResultIntent());
        messages(bobChat, 1);

        // His reply starts the chat time Ann paid for.
        typeAndSend(bobChat, "Nice photo");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.chats.chatOrder(ann, bob).status == Chats.ORDER_STARTED;
            }
        });
        messages(bobChat, 2);

        // Ann signs in again and finds his reply.
        Activity annHome = switchAccount(bobHome, ANN_MOBILE, "secret1");
        final ListView annList = openMessages(annHome, "Bob");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Nice photo".equals(text(row(annList, "Bob"), R.id.tv_chat_history_digest));
            }
        });
    }
}
