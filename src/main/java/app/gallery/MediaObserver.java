/*
 * Watches MediaStore change notifications on the main thread and posts SCREENSHOT_ADDED when a
 * newly seen URI looks like a screenshot. onChange queries the changed URI for its name and path,
 * uses recordUri to handle each URI only once, and matches "screenshot" case-insensitively. Newer
 * APIs check the display name and relative path, older ones the file path.
 */
package app.gallery;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.tellaria.Application;

import app.core.EventBus;

import java.util.ArrayList;

public class MediaObserver extends ContentObserver {
	
	public static volatile MediaObserver instance;
	/**
	 * Grows with every new URI and is never cleared. contains is a linear scan.
	 */
	public final ArrayList<Uri> seenUris = new ArrayList<Uri>();
	
	public static MediaObserver getInstance() {
		if (instance == null) {
			synchronized (MediaObserver.class) {
				if (instance == null) {
					instance = new MediaObserver();
				}
			}
		}
		return instance;
	}
	
	public MediaObserver() {
		// A main-looper Handler means onChange, and the queries inside it, run on the main thread.
		super(new Handler(Looper.getMainLooper()));
	}
	
	/**
	 * Returns true for a URI already recorded; otherwise it records the URI and returns false.
	 */
	public final boolean recordUri(Uri uri) {
		if (seenUris.contains(uri)) {
			return true;
		}
		Log.d("MediaObserver", "onNewMedia: " + uri);
		seenUris.add(uri);
		return false;
	}
	
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		if (uri != null) {
			// RELATIVE_PATH exists only from API 29, so older versions fall back to the DATA
			// column.
			if (Build.VERSION.SDK_INT >= 29) {
				String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH};
				// A null cursor or null column string throws inside the try; the exception is
				// caught and logged.
				try (Cursor cursor = Application.context.getContentResolver().query(uri, projection, null, null, null)) {
					final int idxRelativePath = cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH);
					final int idxDisplayName = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
					while (cursor.moveToNext()) {
						// The URI is recorded on the first row, so any further rows for the same
						// URI are skipped.
						if (recordUri(uri)) {
							continue;
						}
						final String displayName = cursor.getString(idxDisplayName);
						final String relativePath = cursor.getString(idxRelativePath);
						if (displayName.toLowerCase().contains("screenshot") || relativePath.toLowerCase().contains("screenshot")) {
							EventBus.getInstance().post(EventBus.SCREENSHOT_ADDED);
						}
					}
				} catch (Throwable e) {
					Application.logError(e);
				}
			} else {
				String[] projection = {MediaStore.MediaColumns.DATA};
				try (Cursor cursor = Application.context.getContentResolver().query(uri, projection, null, null, null)) {
					final int idxData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					while (cursor.moveToNext()) {
						// Same once-per-URI check as above.
						if (recordUri(uri)) {
							continue;
						}
						final String data = cursor.getString(idxData);
						// For example, a path containing "/Pictures/Screenshots/" matches.
						if (data.toLowerCase().contains("screenshot")) {
							EventBus.getInstance().post(EventBus.SCREENSHOT_ADDED);
						}
					}
				} catch (Throwable e) {
					Application.logError(e);
				}
			}
		}
	}
}
