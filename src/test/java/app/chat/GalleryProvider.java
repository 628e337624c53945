/*
 * file maps a URI to the cache file named by its last path segment. query and openFile both go
 * through it, so a URI answers with real data only once that file exists. insert, delete and
 * update change nothing.
 */
package app.chat;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

/**
 * A phone's gallery app as the system picker hands its photos on: content://gallery/NAME is the
 * PNG file NAME in the cache folder, queried as a media row and opened as a file descriptor.
 */
public class GalleryProvider extends ContentProvider {
    static final String AUTHORITY = "gallery";

    static File file(Uri uri) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        // Returns true so the provider counts as started; it has no state to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Builds one row in the caller's projection order: "_id" is 1, "_size" is the file's
        // length (0 if the file is absent), and any other column is 0.
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = "_id".equals(projection[i]) ? 1 : "_size".equals(projection[i]) ? file(uri).length() : 0;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file read-only whatever mode is asked; a missing file ends in
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a PNG, whatever its name.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
