package app.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Size;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.core.EventBus;
import app.gallery.MediaItem;
import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class MediaMessageTest {
    @Rule
    public final AppRule rule = new AppRule();

    static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void photoVoiceAndVideoNoteUploadTheirFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        // Photos need a chat under way: a few messages each side.
        for (int i = 0; i < 4; i++) {
            rule.server.callAs(bea, "messages.send", "pid", me, "text", "b" + i, "lid", 1 + i);
            rule.server.callAs(me, "messages.send", "pid", bea, "text", "a" + i, "lid", 1 + i);
        }
        StartActivity activity = rule.start();
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();

        // Photo: the picker hands its picked file to the callback pickImage set.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.pickImage();
        activity.activityResultHandler.callback.onPhotosPicked(Collections.singletonList(
                new MediaItem(MediaItem.TYPE_IMAGE, Uri.fromFile(png), new Size(40, 30), 1000L, 0)));
        rule.idle();
        String photo = last(rule.server.messages(bea, me));
        assertEquals("5:", photo.substring(0, 2));
        Bitmap sent = BitmapFactory.decodeByteArray(rule.server.uploaded(photo), 0, rule.server.uploaded(photo).length);
        assertNotNull(sent);
        assertEquals(40, sent.getWidth());

        // Voice: the recorder's AUDIO_DONE (peer, file, ms) while the chat is open.
        byte[] voice = {1, 2, 3, 4, 5};
        EventBus.getInstance().post(EventBus.AUDIO_DONE, bea, file("v.aac", voice), 4500L);
        rule.idle();
        String audio = last(rule.server.messages(bea, me));
        assertEquals("7:", audio.substring(0, 2));
        assertArrayEquals(voice, rule.server.uploaded(audio));

        // Video note: the record dialog startVideoCapture opens gets the encoder's EVENT_VIDEO_DONE.
        chat.startVideoCapture();
        rule.idle();
        byte[] video = {9, 8, 7, 6};
        EventBus.getInstance().post(EventBus.EVENT_VIDEO_DONE, bea, file("n.mp4", video), 3000L);
        rule.idle();
        String note = last(rule.server.messages(bea, me));
        assertEquals("8:", note.substring(0, 2));
        assertArrayEquals(video, rule.server.uploaded(note));
        assertEquals("8:", ChatTestUtil.shown(chat).get(0).substring(0, 2));
    }
}
