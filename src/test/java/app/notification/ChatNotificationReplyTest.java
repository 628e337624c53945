/*
 * Checks that a reply sent from a notification reaches the chat that notification belongs to when
 * two chats have notifications. Alex has open chats with Bea and Cid. The app is paused after the
 * push token is registered, so each new message becomes a system notification. The test then sends
 * the inline reply through the older, Bea, notification's RemoteInput action. It ends by reading
 * both conversations on the server.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;

import app.chat.ChatTestUtil;

/** A class of its own: the push token is registered once per JVM (see ChatNotificationTest). */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationReplyTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aReplyFromTheOlderOfTwoChatsNotificationsReachesThatChat() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        long cid = rule.server.createUser("Cid");
        rule.server.setCounters(me, 0, 0, 2, 0, 0, 0);
        // Alex writes to Bea and to Cid first, so both chats exist before the incoming messages
        // arrive.
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        rule.server.callAs(me, "messages.send", "pid", cid, "text", "hi", "lid", 2);
        rule.start();
        // Pushes can reach the app only after its token is registered with the server.
        ChatTestUtil.awaitPushToken(rule, me);
        // Pausing the activity moves the app to the background, so incoming messages post
        // notifications.
        rule.controller.pause();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        rule.server.callAs(bea, "messages.send", "pid", me, "text", "from bea", "lid", 1);
        // Bea's message is awaited before Cid's is sent, so her notification is the older one.
        // Each wait gives up after 40 idles.
        for (int i = 0; i < 40 && text(manager, "from bea") == null; i++) rule.idle();
        rule.server.callAs(cid, "messages.send", "pid", me, "text", "from cid", "lid", 1);
        for (int i = 0; i < 40 && text(manager, "from cid") == null; i++) rule.idle();

        Notification.Action reply = null;
        // The loop picks the action that carries remote inputs, which is the inline reply; if
        // several do, the last one wins.
        for (Notification.Action action : text(manager, "from bea").actions) {
            if (action.getRemoteInputs() != null) reply = action;
        }
        assertNotNull(reply);
        Intent answer = new Intent();
        Bundle text = new Bundle();
        // The key "msg.reply" must match the key of the action's RemoteInput, or the reply text is
        // not delivered.
        text.putCharSequence("msg.reply", "hi bea");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, text);
        reply.actionIntent.send(RuntimeEnvironment.getApplication(), 0, answer);
        // The loop waits until Bea's conversation holds three messages, or for at most 40 idles.
        for (int i = 0; i < 40 && rule.server.messages(bea, me).size() < 3; i++) rule.idle();
        assertEquals(Arrays.asList("1:hello", "1:from bea", "1:hi bea"), rule.server.messages(bea, me));
        // Cid's conversation must stay at two messages, which proves the reply did not go to the
        // newer chat.
        assertEquals(Arrays.asList("1:hi", "1:from cid"), rule.server.messages(cid, me));
    }

    /** The shown notification whose text is text, or null. */
    private static Notification text(NotificationManager manager, String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text
            // simply fails to match.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        }
        return null;
    }
}
