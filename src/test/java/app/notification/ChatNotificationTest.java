package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aPushedMessageShowsTheBubbleAndANotificationWhoseReplyReachesThePeer() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        StartActivity activity = rule.start();
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "are you there", "lid", 1);

        Thread push = new Thread(new MessagePushTask(bea, 2));
        push.start();
        push.join(10000);
        rule.idle();
        assertEquals(bea, activity.messageBubble.chatId);
        assertEquals("are you there", activity.messageBubble.textLayout.getText().toString());
        // Shown for 2.5 s, then slid away.
        assertEquals(View.GONE, activity.messageBubble.getVisibility());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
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
        rule.idle();
        assertEquals("1:yes, here", rule.server.messages(bea, me).get(2));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
