package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import android.graphics.SurfaceTexture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.tellaria.AppRule;

import app.chat.view.ActionCardView;
import app.screens.ChatScreen;
import app.ui.tabs.Dating;

@RunWith(RobolectricTestRunner.class)
public class VideoNoteRingTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aReceivedVideoNotesRingMovesWhileItPlays() throws Exception {
        // The host's media player plays any source as a one-minute clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(bea, 0, 0, 1, 0, 0, 0);
        // Bea's app sends a video note: messages.send with the file as the body.
        HttpURLConnection send = (HttpURLConnection) new URL("http://127.0.0.1:" + rule.server.port()
                + "/messages.send?pid=" + me + "&hash=&lid=1&type=8&duration=60000").openConnection(Proxy.NO_PROXY);
        send.setRequestProperty("Authorization", "Bearer " + bea + "." + rule.server.userField(bea, "secret"));
        send.setRequestProperty("Content-Type", "video/mp4");
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(new byte[] {9, 8, 7, 6});
        }
        assertEquals(200, send.getResponseCode());
        ChatScreen chat = ChatTestUtil.openChat(rule, bea);
        ActionCardView card = Dating.find(chat.chatList, ActionCardView.class);

        // The card's video surface comes up, as the device's would; a tap plays the note.
        card.image.textureView.setSurfaceTexture(new SurfaceTexture(0));
        card.image.performClick();
        rule.idle();
        assertTrue(card.progressBar.isShown());
        assertTrue(String.valueOf(card.progressBar.getProgress()), card.progressBar.getProgress() > 0f);
        // A second tap pauses it, which also stops the player's progress timer.
        card.image.performClick();
    }
}
