// Stand-in image fetcher/decoder for the image pipeline. Decodes the image a request names:
// file, content and android.resource URIs through the ContentResolver, data: URIs from base64,
// http URLs over HttpURLConnection. https is not fetched (the caller keeps its placeholder).
// Work runs off the UI thread; results are posted back to the main thread. Decoded bitmaps are
// kept in a small memory cache.
package d.b1.j.c;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import d.b1.j.q.b_2;

public final class a {
    /** Told on the main thread: a bitmap, or the failure. */
    public interface Callback {
        void done(Bitmap bitmap, Throwable error);
    }

    private static final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount());
        }
    };

    private static Handler main;

    private a() {
    }

    /** The decoded image for the request if it is in memory. */
    public static Bitmap cached(b_2 request) {
        if (request == null) return null;
        synchronized (cache) {
            return cache.get(request.cacheKey());
        }
    }

    /** Loads the request off the UI thread and reports on the main thread. */
    public static void load(final b_2 request, final Callback callback) {
        final Handler handler = mainHandler();
        pool.execute(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = decode(request);
                synchronized (cache) {
                    cache.put(request.cacheKey(), bitmap);
                }
            } catch (Throwable t) {
                error = t;
            }
            final Bitmap b = bitmap;
            final Throwable e = error;
            handler.post(() -> callback.done(b, e));
        });
    }

    private static synchronized Handler mainHandler() {
        if (main == null) main = new Handler(Looper.getMainLooper());
        return main;
    }

    /**
     * Fresco can render a progressive JPEG in steps when the request asks for it (k) and keeps
     * fetched files in its small or main disk cache by the cache choice (f); this stub reads
     * neither field and keeps no disk cache, so each load that misses memory fetches the source
     * again.
     */
    private static Bitmap decode(b_2 request) throws IOException {
        byte[] bytes = read(request.a);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (request.c != null && request.c.a > 0 && request.c.b > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= request.c.a && bounds.outHeight / (sample * 2) >= request.c.b) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) throw new IOException("Could not decode image: " + request.a);
        return bitmap;
    }

    private static byte[] read(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path == null) throw new FileNotFoundException(String.valueOf(uri));
            try (InputStream in = new FileInputStream(new File(path))) {
                return readAll(in);
            }
        }
        if ("data".equals(scheme)) {
            String s = uri.toString();
            int comma = s.indexOf(',');
            if (comma < 0 || !s.substring(0, comma).endsWith(";base64")) {
                throw new IOException("Unsupported data uri");
            }
            return Base64.decode(s.substring(comma + 1), Base64.DEFAULT);
        }
        if ("http".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + uri);
                try (InputStream in = connection.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                connection.disconnect();
            }
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            Context context = appContext();
            if (context == null) throw new IOException("No context to open " + uri);
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new FileNotFoundException(String.valueOf(uri));
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        }
        throw new IOException("Not fetched: " + uri);
    }

    /** The running application, found through the platform's activity thread. */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
