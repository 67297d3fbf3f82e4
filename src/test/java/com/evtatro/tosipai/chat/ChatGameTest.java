/*
 * Drives the H5 game PK end to end in Robolectric. Ann opens Bob's chat and taps the game button.
 * The test builds the game list from the intent that chat launched and picks the first of the two
 * games shown. It checks that an empty rule creates no game order, then submits a rule and checks
 * the stored order and the custom message queued for Bob. It then opens the game screen and fires
 * the page's report URLs at its web view client, checking that the score reaches the order.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.GameListActivity;
import com.evtatro.tosipai.ui.home.coversation.chat.gamepk.gameview.H5GameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.Callable;

import appserver.Chats;

/** The H5 game PK: Ann picks a game in Bob's chat, sets its rule, plays it in the web view and her score is set. */
public class ChatGameTest extends ChatTestBase {

    @Test
    public void gamePkIsCreatedPlayedInTheWebViewAndScored() {
        server.chats.addChatOrder(ann, bob);
        sendText(bob, ann, "Hi Ann");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        messages(chat, 1);

        chat.findViewById(R.id.iv_chat_m_game).performClick();
        // Robolectric records but does not start launched screens, so the game list is built from
        // the intent the chat passed to startActivityForResult.
        final GameListActivity games = (GameListActivity) Robolectric.buildActivity(GameListActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        forgetStartedScreens(chat);
        final RecyclerView list = (RecyclerView) games.findViewById(R.id.baseRecyclerView);
        // The game rows arrive asynchronously; waiting for exactly two children means the server's
        // game list has been bound.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        list.getChildAt(0).performClick();
        idle();
        // Pressing OK with the rule field still empty must be refused with a toast.
        latestDialog().findViewById(R.id.ok).performClick();
        assertEquals("请输入游戏规则", ShadowToast.getTextOfLatestToast());
        // The refused submit left no order; the accepted submit below creates one under id 1.
        assertNull(server.chats.gameOrder(1));
        ((EditText) latestDialog().findViewById(R.id.ed_content)).setText("Most taps wins");
        latestDialog().findViewById(R.id.ok).performClick();
        awaitFinish(games);
        Chats.GameOrder order = server.chats.gameOrder(1);
        assertEquals(ann, order.fromId);
        assertEquals(bob, order.toId);
        assertEquals("Most taps wins", order.content);
        List<JsonObject> toBob = awaitMessagesFor(bob);
        // The first message queued for Bob marks the PK through custom_type in its attributes.
        assertEquals("gameweb", str(toBob.get(0).getAsJsonObject("attributes"), "custom_type"));

        // The game page loads in the web view; it reports the score, then the end, through the URLs it navigates to.
        final H5GameActivity game = (H5GameActivity) follow(games);
        WebView web = (WebView) game.findViewById(R.id.webView);
        ShadowWebView page = Shadows.shadowOf(web);
        String url = page.getLastLoadedUrl();
        assertEquals("http://api.service.example/gameweb/play/1.html?game_id=1", url);
        // Builds a report URL from the loaded page path plus the query prefix the client listens
        // for, e.g. ".../play/1.html?action_togame=togame&score=17".
        String report = url.substring(0, url.indexOf('?')) + "?action_togame=togame&";
        // Calling the client directly stands in for the page navigating; the score is reported
        // before status=end, which closes the screen and uploads.
        page.getWebViewClient().shouldOverrideUrlLoading(web, report + "score=17");
        page.getWebViewClient().shouldOverrideUrlLoading(web, report + "status=end");
        awaitFinish(game);
        assertEquals("上传分数成功", ShadowToast.getTextOfLatestToast());
        // Ann created the order, so her score lands in fromScore.
        assertEquals(17, server.chats.gameOrder(1).fromScore);
    }
}
