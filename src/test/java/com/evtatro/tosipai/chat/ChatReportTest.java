/*
 * Tests the path of a report about Bob. From his avatar in Ann's chat the test opens his profile,
 * then its report menu item, then the report screen. Submitting with no reason only shows a toast,
 * and after a reason and a note one user report carrying both reaches the server.
 */
package com.evtatro.tosipai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.coversation.chat.ReportActivity;
import com.evtatro.tosipai.ui.user.mvpuserinfo.UserinfoActivityNew;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.Mine;

/** Reporting the account Ann chats with: from his message's avatar, through his profile, to the server. */
public class ChatReportTest extends ChatTestBase {

    @Test
    public void reportFromTheChatReachesTheServer() {
        sendText(bob, ann, "Send me money");
        Activity home = loginFromStart(ANN_MOBILE, "secret1");
        Activity chat = openChat(home, openMessages(home, "Bob"), "Bob");
        // Tapping the avatar on Bob's message starts his profile, and follow builds whichever
        // screen was started.
        messageRow(messages(chat, 1), 0).findViewById(R.id.chat_iv_avatar).performClick();
        Activity profile = follow(chat);
        assertTrue(profile instanceof UserinfoActivityNew);
        Shadows.shadowOf(profile).clickMenuItem(R.id.action_report);
        final ReportActivity report = (ReportActivity) follow(profile);

        report.findViewById(R.id.tv_report_submit).performClick();
        // Without a chosen reason the submit shows the reason prompt and sends nothing.
        assertEquals(report.getString(R.string.chat_report_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(server.mine.reports().isEmpty());

        ((RadioButton) report.findViewById(R.id.rb_report_fraud)).setChecked(true);
        ((EditText) report.findViewById(R.id.et_report_note)).setText("asks for money");
        report.findViewById(R.id.tv_report_submit).performClick();
        awaitFinish(report);
        List<Mine.Report> reports = server.mine.reports();
        assertEquals(1, reports.size());
        assertEquals(ann, reports.get(0).fromId);
        assertEquals(String.valueOf(bob), reports.get(0).toId);
        assertEquals("user", reports.get(0).type);
        // The label is the chosen reason's text, a colon, then the typed note.
        assertEquals("欺诈骗钱:asks for money", reports.get(0).label);
    }
}
