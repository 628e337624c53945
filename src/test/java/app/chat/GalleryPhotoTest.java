package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.List;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;
import app.ui.dialog.PhotoPickerScreen;

@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void twoPhotosPickedInTheGalleryAreUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(bea, 0, 0, 1, 0, 0, 0);
        for (int i = 0; i < 4; i++) {
            rule.server.callAs(bea, "messages.send", "pid", me, "text", "b" + i, "lid", 1 + i);
            rule.server.callAs(me, "messages.send", "pid", bea, "text", "a" + i, "lid", 1 + i);
        }
        // With i = 1 this gives g1.png at 20x10 pixels; with i = 2 it gives g2.png at 40x10.
        for (int i = 1; i <= 2; i++) {
            // MediaMessageTest.file first creates an empty file of this name, and the stream then
            // overwrites it with the PNG.
            try (FileOutputStream out = new FileOutputStream(MediaMessageTest.file("g" + i + ".png", new byte[0]))) {
                Bitmap.createBitmap(20 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        StartActivity activity = rule.start();
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();

        // The picker's "open gallery" button; the gallery answers with two photos.
        chat.pickImage();
        rule.idle();
        PhotoPickerScreen picker = activity.activityResultHandler;
        ((ViewGroup) picker.rootLayout.getChildAt(0)).getChildAt(1).performClick();
        // The result is given to this exact started intent, so it answers the request the app
        // made.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The first URI goes into newRawUri and the second is added as an item, so both arrive as
        // ClipData items.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://gallery/g1.png"));
        clip.addItem(new ClipData.Item(Uri.parse("content://gallery/g2.png")));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, picked);
        rule.idle();
        picker.photoList.onItemClickListener.onItemClick(null, 0);
        picker.photoList.onItemClickListener.onItemClick(null, 1);
        picker.sendButton.performClick();
        rule.idle();

        List<String> sent = rule.server.messages(bea, me);
        // Eight seeded texts plus two photos make 10, so indexes 8 and 9 are the photos.
        assertEquals(10, sent.size());
        for (int i = 8; i < 10; i++) {
            byte[] bytes = rule.server.uploaded(sent.get(i));
            assertEquals("5:", sent.get(i).substring(0, 2));
            assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
