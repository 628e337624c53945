/*
 * Walks the join screens from a fresh start to the main screen, as a user would, and checks the
 * account the server made from the answers. A shadow for TextureView hands the camera step a fixed
 * bitmap. The sticker the server stores therefore carries that bitmap's colour, which is checked
 * channel by channel within a tolerance. The step screens are read from the pager adapter's
 * fragment array. Views are looked up by a depth-first search on type and an optional exact text.
 */
package com.tellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.adapters.TabPagerAdapter;
import app.screens.join.JoinFourthStepScreen;
import app.screens.join.JoinSecondStepScreen;
import app.screens.join.JoinThirdStepScreen;
import app.ui.tabs.MainFragment;
import app.worker.SessionManager;
import join.JoinStickerScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignUpTest.CameraFrame.class)
public class SignUpTest {
    @Rule
    public final AppRule app = new AppRule();

    /** The camera's part: the preview hands out the frame a test gives it. */
    @Implements(TextureView.class)
    public static class CameraFrame extends org.robolectric.shadows.ShadowView {
        /**
         * Static, so every TextureView hands out the same frame.
         */
        static Bitmap frame;

        @Implementation
        protected Bitmap getBitmap() {
            return frame;
        }
    }

    @Test
    public void joinScreensCreateTheAccountAndOpenTheMainScreen() throws Exception {
        // Camera permission is granted so that the sticker step can use the preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        StartActivity activity = app.start();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        JoinStepScreenSet steps = new JoinStepScreenSet((TabPagerAdapter) pager.getAdapter());

        click(activity.getString(R.string.join_start));
        steps.name.nameInput.setText("Alex");
        steps.name.nextButton.performClick();
        app.idle();
        steps.sex.womanButton.performClick();
        app.idle();
        // Digits are appended one at a time to the editable, so whatever the field does on each
        // change runs as it would on typing. The age is then read from the field itself rather
        // than worked out here.
        for (char c : "01012000".toCharArray()) steps.date.dateField.getEditableText().append(c);
        int age = steps.date.dateField.getAge();
        steps.date.nextButton.performClick();
        app.idle();
        // Item 4 is the sticker step, the last one the set holds.
        assertEquals(4, pager.getCurrentItem());

        // The camera shows; the user takes the picture the preview holds.
        CameraFrame.frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A single plain colour fixes the expected head colour at 200, 160, 120.
        CameraFrame.frame.eraseColor(Color.rgb(200, 160, 120));
        steps.sticker.createButton.performClick();
        // Allows up to 60 idle rounds for the main fragment to appear once the server answers.
        // Each round runs the looper ten times for 500 ms, with a 50 ms sleep each time.
        for (int i = 0; i < 60 && !(activity.mainFragment instanceof MainFragment); i++) app.idle();

        long me = SessionManager.getInstance().userId;
        // The session's token must map on the server to the same user id the app stored.
        assertEquals(me, app.server.userIdOf(SessionManager.getInstance().token));
        assertEquals("Alex", app.server.userField(me, "name"));
        assertEquals("2", app.server.userField(me, "sex"));
        assertEquals(String.valueOf(age), app.server.userField(me, "age"));
        // The avatar is the server's sticker code, its head in the photo's colour (JPEG may shift it).
        String sticker = app.server.userField(me, "sticker");
        // The colour code is whatever follows the first slash. A sticker without a slash is passed
        // whole, since indexOf gives -1 and substring(0) is the full string.
        int head = new app.sticker.StickerColors(sticker.substring(sticker.indexOf('/') + 1)).head;
        // Each channel may drift by up to 3 from the frame's colour.
        assertEquals(200, Color.red(head), 3);
        assertEquals(160, Color.green(head), 3);
        assertEquals(120, Color.blue(head), 3);
        MainFragment main = (MainFragment) activity.mainFragment;
        assertNotNull(main);
        assertTrue(main.w().isShown());
    }

    private void click(String text) throws InterruptedException {
        View view = find(app.controller.get().getWindow().getDecorView(), View.class, text);
        view.performClick();
        app.idle();
    }

    /**
     * Takes the steps from their fixed positions 1 to 4 in the adapter, so a change in step order
     * breaks the casts.
     */
    static final class JoinStepScreenSet {
        final JoinSecondStepScreen name;
        final JoinThirdStepScreen sex;
        final JoinFourthStepScreen date;
        final JoinStickerScreen sticker;

        JoinStepScreenSet(TabPagerAdapter adapter) {
            name = (JoinSecondStepScreen) adapter.fragments[1];
            sex = (JoinThirdStepScreen) adapter.fragments[2];
            date = (JoinFourthStepScreen) adapter.fragments[3];
            sticker = (JoinStickerScreen) adapter.fragments[4];
        }
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the given type.
     * With text null any such view matches; otherwise it must be a TextView whose text equals text
     * exactly. Gives null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
