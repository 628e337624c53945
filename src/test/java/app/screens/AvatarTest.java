/*
 * Checks the avatar screens write their result to the server: an edited sticker, a chosen color,
 * and a pose from the selfie grid. A locked pose must open the payment sheet instead and leave the
 * stored sticker unchanged. Each check reads the server field directly.
 */
package app.screens;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.worker.SessionManager;

import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.sticker.Sticker;
import app.sticker.StickerRenderer;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void editedStickerIsSavedWithSelfie() throws Exception {
        Own.start(app);
        long me = SessionManager.getInstance().userId;
        FaceEditorScreen editor = (FaceEditorScreen) Own.open(app, "Edit avatar");
        // The sticker is replaced directly with one built from a freshly rendered code; its string
        // form is what the server must store.
        editor.sticker = new Sticker(StickerRenderer.getInstance().buildStickerCode(true));
        String code = editor.sticker.toString();
        Own.tap(app, "Save");
        assertEquals(code, app.server.userField(me, "sticker"));
        assertFalse(app.controller.get().getCurrentFragment() instanceof FaceEditorScreen);
    }

    @Test
    public void colorAndPoses() throws Exception {
        StartActivity activity = Own.start(app);
        long me = SessionManager.getInstance().userId;
        FaceColorScreen color = (FaceColorScreen) Own.open(app, "Color");
        // Setting the field and pressing Back is enough to save; the server keeps a hex string
        // without alpha, so 0xFF4DB6AC is expected as "#4db6ac", compared in lower case.
        color.color = 0xFF4DB6AC;
        activity.onBackPressed();
        app.idle();
        assertEquals("#4db6ac", app.server.userField(me, "color").toLowerCase());

        // A stock pose the user lacks (id 3) asks for payment and sends nothing; a free one is taken.
        String before = app.server.userField(me, "sticker");
        FaceSelfieScreen poses = (FaceSelfieScreen) Own.open(app, "Avatar poses");
        // The listener is built and called directly with no view, only a position, to reach the
        // locked pose.
        new AvatarClickListener(poses).onItemClick(null, 3);
        app.idle();
        assertEquals(before, app.server.userField(me, "sticker"));
        assertTrue(activity.paymentSheet.isShowing());
        // Dismissed so the sheet does not cover the grid for the next tap.
        activity.paymentSheet.dismiss();
        // The path is read before tapping row 1, so the server field can be compared with what the
        // grid showed.
        String path = poses.adapter.getStickerPath(1);
        poses.gridView.onItemClickListener.onItemClick(null, 1);
        app.idle();
        assertEquals(path, app.server.userField(me, "sticker"));
    }
}
