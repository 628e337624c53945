/*
 * Checks that setting a chat wallpaper shows the clear button and removing it hides the button
 * again. A fake media store provider and a registered input stream make the picked gallery Uri
 * answer with a 40 x 30 PNG. The picker's result is then delivered through Own.answer.
 */
package app.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;

import app.gallery.MediaLoader;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void removingTheWallpaperHidesItsButton() throws Exception {
        // Storage read and write permissions are granted before the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The gallery's picture, as the media store answers for it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is encoded once into memory; PNG is lossless, so the quality value has no
        // effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The provider is registered under the "media" authority, the same one the picked Uri
        // uses.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The supplier builds a new stream on each open, so every read of the picture starts at
        // its first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

        Own.start(app);
        StyleScreen style = (StyleScreen) Own.open(app, "Appearance");
        // Not visible covers both gone and invisible: with no wallpaper yet, there is nothing to
        // clear.
        assertNotEquals(View.VISIBLE, style.clearWallpaperButton.getVisibility());
        Own.tap(app, "Chat wallpaper");
        // The Uri comes back as the result of the picker the wallpaper row opened.
        Own.answer(app, new Intent().setData(picked));
        assertEquals(View.VISIBLE, style.clearWallpaperButton.getVisibility());

        Own.tap(app, "Remove wallpaper");
        assertNotEquals(View.VISIBLE, style.clearWallpaperButton.getVisibility());
    }

    /** The media store's row for the picked picture: 40 x 30. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same single row, whatever the Uri, columns, selection or order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(MediaLoader.PROJECTION);
            // Values follow MediaLoader.PROJECTION's column order; the 7 repeats the Uri's id and
            // 40, 30 the bitmap's size.
            row.addRow(new Object[]{7, 1L, 1L, 1L, 40, 30, 100, 0});
            return row;
        }
        /**
         * The type matches the PNG that the input stream returns.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not used by the test: insert answers null, delete and update answer 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
