/*
 * Checks a chat notification from delivery to inline reply. Alex has an open chat with Bea and
 * registers the push token, and the app is paused. Bea then sends two messages, which must produce
 * a single notification and update the in-app message bar. Replying through the notification's
 * RemoteInput must add the reply to the conversation on the server and clear the notification.
 * shownText joins the texts of all notifications for waiting and for assert messages.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.ChatTestUtil;

@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aMessageSentWhileTheAppIsPausedRaisesANotificationWhoseReplyReachesThePeer() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        // The started activity is kept so its messageBubble can be checked after the pushes
        // arrive.
        StartActivity activity = rule.start();
        ChatTestUtil.awaitPushToken(rule, me);
        // Pausing sends the app to the background, so Bea's messages raise notifications.
        rule.controller.pause();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        rule.server.callAs(bea, "messages.send", "pid", me, "text", "are you there", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "answer me", "lid", 2);
        // The test waits for the second message's text to appear, for at most 40 idles.
        for (int i = 0; i < 40 && !shownText(manager).contains("answer me"); i++) rule.idle();
        // On failure the assert message shows every notification text currently displayed.
        assertTrue(shownText(manager), shownText(manager).contains("answer me"));
        // One more idle lets the message bar take in the latest message.
        rule.idle();
        // The bar must point at Bea's chat and show her latest text.
        assertEquals(bea, activity.messageBubble.chatId);
        assertEquals("answer me", activity.messageBubble.textLayout.getText().toString());
        // Shown for 2.5 s, then slid away.
        assertEquals(View.GONE, activity.messageBubble.getVisibility());

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Both messages from Bea must share a single notification.
        assertEquals(1, shown.size());
        Notification.Action reply = null;
        for (Notification.Action action : shown.get(0).actions) {
            if (action.getRemoteInputs() != null) reply = action;
        }
        assertNotNull(reply);
        Intent answer = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence("msg.reply", "yes, here");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, text);
        reply.actionIntent.send(RuntimeEnvironment.getApplication(), 0, answer);
        for (int i = 0; i < 40 && rule.server.messages(bea, me).size() < 4; i++) rule.idle();
        // Index 3 is the fourth message, after "hello", "are you there" and "answer me", so the
        // reply is the newest one.
        assertEquals("1:yes, here", rule.server.messages(bea, me).get(3));
        // Sending the reply must also cancel the notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Joins each notification's text followed by a newline, so contains() can find any one of
     * them.
     */
    private static String shownText(NotificationManager manager) {
        StringBuilder text = new StringBuilder();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            text.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return text.toString();
    }
}
