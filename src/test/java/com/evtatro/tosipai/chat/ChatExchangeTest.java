package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.chat.ConvPostInfo;

import org.junit.Test;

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
        return logIn(logOut(home), mobile, password);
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

        // His reply starts the chat time Ann paid for.
        typeAndSend(bobChat, "Nice photo");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.chats.chatOrder(ann, bob).status == Chats.ORDER_STARTED;
            }
        });
        messages(bobChat, 3);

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
