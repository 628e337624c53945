/*
 * Orders MediaItem objects newest first by their date field, and its shared CREATOR instance sorts
 * the image list after loading.
 */
package app.gallery;

import java.util.Comparator;

public final class MediaDateComparator implements Comparator{
	
	public static final MediaDateComparator CREATOR = new MediaDateComparator();
	
	@Override
	public final int compare(Object o1, Object o2) {
		MediaItem first = (MediaItem) o1;
		MediaItem second = (MediaItem) o2;
		// Reading the field makes sure MediaLoader is initialised.
		int thumbSize = MediaLoader.thumbSize;
		// For dates 200 and 100, compare returns -1, so 200 sorts before 100; equal dates give 0.
		return first.date < second.date ? 1: first.date > second.date ? -1: 0;
	}
	
}
