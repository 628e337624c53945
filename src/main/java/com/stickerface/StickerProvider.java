/*
 * Opens a sticker URI as a PNG file. The first open renders the picture and writes it to the disk
 * cache, and later opens of the same URI string read that file without rendering again. The file
 * is first written under a temporary name for each thread and then renamed, so a reader is not
 * given a file that is still being written. The other provider operations return null or 0.
 */
package com.stickerface;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.tellaria.Application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.sticker.StickerRenderer;

/**
 * Serves sticker pictures as PNG files: content://&lt;authority&gt;/&lt;sticker code&gt;?size=N (the URIs
 * StickerRenderer.buildContentUri makes). The picture is drawn by StickerRenderer.renderFromUri
 * and kept in the cache folder under a name made from the URI.
 */
public class StickerProvider extends ContentProvider {

    /** The provider's authority: the app's package name followed by ".stickerface". */
    public static String getAuthority() {
        return Application.context.getPackageName() + ".stickerface";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File dir = new File(getContext().getCacheDir(), "stickerface");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FileNotFoundException("no sticker cache folder");
        }
        // The same URI string gives the same file name, and the size query is part of that string,
        // so each size is cached separately. A hashCode of 255 gives "ff.png"; a negative one
        // gives eight hex digits, so -1 gives "ffffffff.png".
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".png");
        if (!file.isFile()) {
            Bitmap bitmap = StickerRenderer.getInstance().renderFromUri(uri);
            if (bitmap == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // The thread id stops two threads that miss the cache at the same time from writing
            // the same temporary file.
            File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Throwable t) {
                tmp.delete();
                throw new FileNotFoundException(String.valueOf(t));
            }
            // When the rename fails but the target exists anyway, for example written by another
            // thread, that file is served.
            if (!tmp.renameTo(file)) {
                tmp.delete();
                if (!file.isFile()) {
                    throw new FileNotFoundException(uri.toString());
                }
            }
        }
        // Read-only whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
