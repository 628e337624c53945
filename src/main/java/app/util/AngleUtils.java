package app.util;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.content.Context;
import android.util.Size;
import android.view.View;

import com.tellaria.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Small helpers: vector angles, input-error feedback on views, and image files. */
public class AngleUtils {

    /** The signed angle in degrees from vector (ux, uy) to vector (vx, vy), in -180..180. */
    public static float angleBetween(float ux, float uy, float vx, float vy) {
        double angle = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
        return (float) Math.toDegrees(angle);
    }

    /** Shakes the view sideways to show that its input was refused. */
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        float d = 6f * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -d, d, -d, d, -d / 2, d / 2, 0f);
        animator.setDuration(400L);
        animator.start();
    }

    /** Shakes the view and gives a short vibration: the entered value is invalid. */
    public static void showError(View view) {
        shake(view);
        try {
            Vibrator vibrator = (Vibrator) Application.context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(200L);
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    /** A fresh file in the cache folder for an image about to be written. */
    public static File createTempFile() throws IOException {
        return File.createTempFile("img", ".tmp", getCacheDirectory());
    }

    public static File getCacheDirectory() {
        return Application.getCacheDirectory();
    }

    /** Opens the content a URI names (file or content scheme). */
    public static InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = Application.context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /**
     * Decodes the stream into a bitmap whose longer side is at most maxSize pixels, sampling by
     * powers of two first and scaling the rest. Returns null when the data is not an image.
     */
    public static Bitmap decodeSampled(InputStream input, int maxSize) throws IOException {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } finally {
            input.close();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            float scale = maxSize / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** Writes the bitmap to the file in the given format and quality. */
    public static void compressTo(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("failed to compress image");
            }
        }
    }

    /** Width and height of the image a URI names, read without decoding it; null when unknown. */
    public static Size getImageSize(Uri uri) {
        try (InputStream in = openInput(uri)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            return new Size(bounds.outWidth, bounds.outHeight);
        } catch (Throwable e) {
            Application.logError(e);
            return null;
        }
    }
}
