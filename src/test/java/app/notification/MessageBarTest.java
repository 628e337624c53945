package app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.ChatTestUtil;
import app.ui.cards.SlideBar;

/** The new-message bar over the open app; a class of its own, as the push token is sent once a run. */
@RunWith(RobolectricTestRunner.class)
public class MessageBarTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void theMessageBarTappedWhileItSlidesAwayIsHidden() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        StartActivity activity = rule.start();
        ChatTestUtil.awaitPushToken(rule, me);

        rule.server.callAs(bea, "messages.send", "pid", me, "text", "are you there", "lid", 1);
        SlideBar bar = activity.messageBubble;
        for (int i = 0; i < 400 && bar.getVisibility() != View.VISIBLE; i++) step();
        // It slides in, stays for 2.5 s, then slides away; the user taps it on its way out.
        for (int i = 0; i < 400 && bar.getTranslationY() < 0; i++) step();
        for (int i = 0; i < 400 && bar.getTranslationY() == 0; i++) step();
        step();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        rule.idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }
}
