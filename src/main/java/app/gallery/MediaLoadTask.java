/*
 * Runs on MediaLoader's executor to fill the shared static media lists. It loads images from
 * external and internal storage only when the image list is empty and read permission is granted.
 * It then sorts them newest first and posts MEDIA_LOADED. After that it builds allMedia from
 * images and videos, again only when that list is empty.
 */
package app.gallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.tellaria.Application;

import app.core.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MediaLoadTask implements Runnable{
	
	public final MediaLoader loader;
	
	public MediaLoadTask(MediaLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		MediaLoader mediaLoader = this.loader;
		Objects.requireNonNull(mediaLoader);
		List images = MediaLoader.images;
		// A non-empty list skips loading, so running the task again does not re-query or add
		// duplicates.
		if (images.size() <= 0 && Application.context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			try {
				images.addAll(mediaLoader.queryImages(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
				images.addAll(mediaLoader.queryImages(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
				Collections.sort(images, MediaDateComparator.CREATOR);
				EventBus.getInstance().post(EventBus.MEDIA_LOADED);
			} catch (Throwable e) {
				Application.logError(e);
			}
		}
		List allMedia = MediaLoader.allMedia;
		// This runs even if image loading was skipped or failed. allMedia is filled once, so items
		// added to images or videos later are not merged in.
		if (allMedia.size() <= 0) {
			allMedia.addAll(MediaLoader.images);
			allMedia.addAll(MediaLoader.videos);
			Collections.sort(allMedia, RecentMediaComparator.CREATOR);
		}
	}
	
	
}
