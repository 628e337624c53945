/*
 * Checks that a photo sent after the sender is blocked ends up shown as failed rather than
 * pending. The server is seeded with eight text messages, and a moderator blocks Alex once the
 * chat is open. A 40 by 30 PNG is then passed to the activity's photo-picked callback. The test
 * checks that the server still holds only the eight messages and that the new card's spinner
 * overlay is hidden.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.view.MediaCardView;
import app.gallery.MediaItem;
import app.screens.ChatScreen;
import app.ui.tabs.Dating;

@RunWith(RobolectricTestRunner.class)
public class RefusedMessageTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aPhotoTheServerRefusesStopsShowingAsPending() throws Exception {
        // Storage permissions are granted up front so the photo path can read the PNG file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        long mia = rule.server.createUser("Mia");
        // Mia is made a moderator so that her moderation.block call below is accepted.
        rule.server.makeModerator(mia, 4);
        rule.server.setCounters(bea, 0, 0, 1, 0, 0, 0);
        // Four rounds of one message each way give eight messages, the count the server must still
        // hold after the refused photo.
        for (int i = 0; i < 4; i++) {
            rule.server.callAs(bea, "messages.send", "pid", me, "text", "b" + i, "lid", 1 + i);
            rule.server.callAs(me, "messages.send", "pid", bea, "text", "a" + i, "lid", 1 + i);
        }
        // The file starts empty and is then overwritten with a real PNG whose 40 by 30 size
        // matches the Size given to the MediaItem.
        File png = MediaMessageTest.file("pic.png", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StartActivity activity = rule.start();
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        // A moderator blocks Alex while the chat is open: the server refuses what Alex sends.
        rule.server.callAs(mia, "moderation.block", "id", me, "hours", 1, "comment", "spam");

        chat.attachButton.performClick();
        rule.idle();
        // The picked photo goes straight to the activity's result callback as a single image item.
        activity.activityResultHandler.callback.onPhotosPicked(Collections.singletonList(
                new MediaItem(MediaItem.TYPE_IMAGE, Uri.fromFile(png), new Size(40, 30), 1000L, 0)));
        rule.idle();
        // Still eight messages, so the refused photo was not stored in this conversation.
        assertEquals(8, rule.server.messages(bea, me).size());
        // The newest shown entry starts with "5:", so the photo is still listed first even though
        // the server refused it.
        assertEquals("5:", ChatTestUtil.shown(chat).get(0).substring(0, 2));
        // Shown failed, as the reopened chat shows it: the pending spinner is gone.
        MediaCardView card = Dating.find(chat.chatList, MediaCardView.class);
        assertEquals("pending spinner", View.GONE, card.overlayView.getVisibility());
    }
}
