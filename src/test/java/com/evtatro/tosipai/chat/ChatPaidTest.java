/*
 * Tests what Ann pays for in Bob's chat, with her diamond balance set on the server. Sending
 * without chat time asks her to buy it. With too low a balance, that purchase and the flower
 * purchase are both refused and change nothing on the server. After a grant, each purchase goes
 * through and its cost is checked against the remaining balance.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evtatro.tosipai.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.Chats;

/** What Ann pays for in Bob's chat: chat time (diamonds) and flowers that make her his guardian. */
public class ChatPaidTest extends ChatTestBase {

    /** Bob wrote first; Ann, with no chat time bought, opens his chat from her Messages tab. */
    private Activity openBobsChat() {
        // Bob's message gives Ann's Messages tab a conversation to open.
        sendText(bob, ann, "Hi Ann");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        messages(chat, 1);
        return chat;
    }

    @Test
    public void chatTimeIsRefusedWithoutBalanceThenBoughtAndTheMessageGoesOut() {
        Activity chat = openBobsChat();
        ((EditText) chat.findViewById(R.id.ed_emojin)).setText("Hello Bob");
        chat.findViewById(R.id.tv_send).performClick();
        // The send tap asks to buy chat time instead of sending, and buyChatTime confirms that
        // question.
        idle();
        buyChatTime();
        assertEquals("余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        // The refused purchase leaves no order, Bob gets nothing, and the draft stays in the input
        // for a retry.
        assertNull(server.chats.chatOrder(ann, bob));
        assertEquals(0, server.em.queued(String.valueOf(bob)));
        assertEquals("Hello Bob", text(chat, R.id.ed_emojin));

        server.giveBalance(ann, 15);
        chat.findViewById(R.id.tv_send).performClick();
        idle();
        buyChatTime();
        Chats.ChatOrder order = server.chats.chatOrder(ann, bob);
        assertEquals(Chats.ORDER_NEW, order.status);
        assertEquals(ann, order.fromId);
        // With the 15 diamonds given, the order leaves her 5, so buying chat time here cost 10.
        assertEquals(5, server.account(ann).diamond);

        // With the order now in place, the same tap sends the draft straight away.
        chat.findViewById(R.id.tv_send).performClick();
        List<JsonObject> toBob = awaitMessagesFor(bob);
        assertEquals("Hello Bob", str(toBob.get(0).getAsJsonObject("body"), "message"));
        // Two rows now: Bob's greeting and Ann's message.
        messages(chat, 2);
        // Sending again within the paid time asks nothing and costs nothing.
        ((EditText) chat.findViewById(R.id.ed_emojin)).setText("Still there?");
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("Still there?", str(awaitMessagesFor(bob).get(0).getAsJsonObject("body"), "message"));
        assertEquals(5, server.account(ann).diamond);
    }

    @Test
    public void flowersMakeAnnBobsGuardianWhenHerBalanceCoversThem() {
        Activity chat = openBobsChat();
        chat.findViewById(R.id.iv_chat_m_flower).performClick();
        idle();
        // The first price, 599 flowers, costs 59 diamonds.
        assertTrue(((RadioButton) latestDialog().findViewById(R.id.rb_money_1)).isChecked());
        // At a zero balance the 59-diamond price is refused, and no guardian link is made.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        awaitToast("钻石不足,请先充值");
        assertFalse(server.mine.guards(ann, bob));

        server.giveBalance(ann, 100);
        chat.findViewById(R.id.iv_chat_m_flower).performClick();
        idle();
        ((RadioButton) latestDialog().findViewById(R.id.rb_money_2)).setChecked(true);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        awaitToast("守护成功");
        assertTrue(server.mine.guards(ann, bob));
        // The second price costs 99, so 100 leaves 1 diamond.
        assertEquals(100 - 99, server.account(ann).diamond);
    }
}
