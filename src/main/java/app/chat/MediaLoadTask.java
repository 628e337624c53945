package app.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tellaria.Application;

import app.core.Dimens;
import app.core.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Runs on the message database's queue: decodes the picked image (scaled down to about the
 * screen's size), stores it as the chat wallpaper file (WebP), drops the cached wallpaper drawable
 * and posts EVENT_WALLPAPER_CHANGED. An image that cannot be read leaves the wallpaper as it was.
 */
public class MediaLoadTask implements Runnable {
    public final MessageDatabase database;
    public final Uri uri;

    public MediaLoadTask(MessageDatabase database, Uri uri) {
        this.database = database;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = Application.context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int longest = Math.max(Dimens.displaySize.x, Dimens.displaySize.y);
            int sample = 1;
            while (longest > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= longest) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = Application.context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return;
            }
            File file = database.getWallpaperFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            }
            bitmap.recycle();
            MessageDatabase.placeholderDrawable = null;
            EventBus.getInstance().post(EventBus.EVENT_WALLPAPER_CHANGED);
        } catch (Throwable error) {
            Application.logError(error);
        }
    }
}
