/*
 * Checks reporting a chat peer from the chat's options. Bob sends Alex a message, and the app
 * opens that chat with loadPeer. The test triggers the header's "more" action and clicks "Report"
 * twice, then expects one report on the server and the report-sent toast.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import java.util.Collections;

import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class ReportUserTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Chat options, "Report", then the report sheet's button: the server holds the report. */
    @Test
    public void reportingAChatPeerSendsTheReport() throws Exception {
        long me = app.signUp("Alex");
        long peer = app.server.createUser("Bob");
        // The peer gets preset counters before sending, as the other chat tests do before a first
        // message.
        app.server.setCounters(peer, 0, 0, 1, 0, 0, 0);
        app.server.callAs(peer, "messages.send", "pid", me, "text", "hello", "lid", 1);
        StartActivity activity = app.start();
        // loadPeer puts the chat with the peer on top; the false argument is passed unchanged.
        StartActivity.loadPeer(activity, peer, false);
        app.idle();
        ChatScreen chat = (ChatScreen) Ui.top(activity);

        chat.headerView.listener.onChange(false); // the header's "more" icon
        app.idle();
        // The first "Report" is the entry in the options dialog, which opens the report sheet.
        Ui.clickInDialog(activity.getString(R.string.report));
        app.idle();
        // The second "Report" is the sheet's button, found in the newest dialog.
        Ui.clickInDialog(activity.getString(R.string.report));
        app.idle();

        // The server's reports are listed as "reporter>reported", so exactly one entry must read
        // me>peer.
        assertEquals(Collections.singletonList(me + ">" + peer), app.server.reports());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.report_sent)));
    }
}
