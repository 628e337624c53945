/*
 * Queries the device MediaStore for images and videos and turns each cursor row into a MediaItem.
 * load posts a MediaLoadTask to the "media" executor, and that task calls queryImages. queryImages
 * and queryVideos run a query and hand the cursor to readItems or read video rows themselves.
 * getItemsFromIntent routes the URIs of a picker intent through queryVideos. Results go into the
 * static images, videos and allMedia lists, which are shared with MediaLoadTask and read by the
 * comparators.
 */
package app.gallery;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Size;

import com.tellaria.Application;

import app.core.Dimens;
import app.core.LooperThread;
import app.util.AngleUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
	
	public static volatile MediaLoader instance = null;
	/**
	 * A quarter of the smaller display side, but at least 180. A 1080-wide display gives 270, and
	 * a 600-wide one gives 150, raised to 180.
	 */
	public static final int thumbSize=Math.max(Math.min(Dimens.displaySize.x,Dimens.displaySize.y)/4,180);
	
	/**
	 * Columns are looked up by name with getColumnIndex, so their order here does not matter.
	 */
	public static final String[] PROJECTION={"_id", "date_modified", "datetaken", "date_added", "width", "height", "_size","orientation"};
	public static final LooperThread executor = new LooperThread("media");
	
	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the lock stops two threads creating separate ones.
	 */
	public static MediaLoader getInstance(){
		if(instance == null){
			synchronized(MediaLoader.class){
				if(instance == null){
					instance = new MediaLoader();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Filled by MediaLoadTask and left in place, because that task only loads into an empty list.
	 */
	public static final List<MediaItem> images = new ArrayList<MediaItem>();
	public static final List<MediaItem> videos = new ArrayList<MediaItem>();
	public static final List<MediaItem> allMedia = new ArrayList<MediaItem>();
	
	/**
	 * A null intent gives an empty list. Clip data wins over getData; a video entry is read as
	 * video, any other as an image.
	 */
	public ArrayList<MediaItem> getItemsFromIntent(Intent intent){
		ArrayList<MediaItem> items=new ArrayList<MediaItem>();
		if(intent==null){
			return items;
		}
		if(intent.getClipData()!=null){
			ClipData clipData=intent.getClipData();
			// Each clip item is queried on its own, and the results are added in clip order.
			for(int i=0;i<clipData.getItemCount();i++){
				items.addAll(queryVideos(clipData.getItemAt(i).getUri()));
			}
		}else if(intent.getData()!=null){
			items.addAll(queryVideos(intent.getData()));
		}
		return items;
	}
	
	public void load() {
		// Returns at once; the query runs later on the executor thread.
		executor.post(new MediaLoadTask(this));
	}
	
	public final List<MediaItem> queryImages(Uri uri) {
		Cursor cursor;
		// From API 26 the limit and sort order go in a query Bundle. Older versions put LIMIT
		// inside the sort-order string. Both return the 250 most recently modified rows.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Bundle bundle = new Bundle();
			bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 250);
			bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "date_modified DESC");
			cursor = Application.context.getContentResolver().query(uri, PROJECTION, bundle, null);
		}else {
			cursor = Application.context.getContentResolver().query(uri, PROJECTION, null, null, "date_modified DESC LIMIT 250");
		}
		return readItems(uri, cursor);
	}
	
	public final List<MediaItem> queryVideos(Uri uri) {
		// The MIME type decides the path: a null type or anything not starting with "video/" is
		// read as an image by readItems.
		String type = Application.context.getContentResolver().getType(uri);
		boolean isVideo = type != null && type.startsWith("video/");
		Cursor cursor = Application.context.getContentResolver().query(uri, isVideo ? new String[]{"_id", "date_modified", "datetaken", "date_added", "width", "height", "_size","orientation", MediaStore.Video.VideoColumns.DURATION} : PROJECTION, null, null, null);
		List<MediaItem> items = isVideo ? new ArrayList<MediaItem>() : readItems(uri, cursor);
		if(isVideo) {
			// This is a reference comparison, so only the exact MediaStore constant objects count
			// as a base URI. Then each row gets its id appended; otherwise every row reuses the
			// given URI.
			boolean isBaseUri = uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI || uri == MediaStore.Video.Media.INTERNAL_CONTENT_URI;
			items = new ArrayList<MediaItem>();
			if(cursor != null) {
				final int idxID=cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
				final int idxWidth=cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
				final int idxHeight=cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
				final int idxDateTaken=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
				final int idxDateAdded=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
				final int idxDateModified=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
				final int idxOrientation=cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
				final int idxDuration=cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
				while(cursor.moveToNext()) {
					final int id=cursor.getInt(idxID);
					final int width=cursor.getInt(idxWidth);
					final int height=cursor.getInt(idxHeight);
					final long dateModified=cursor.getLong(idxDateModified);
					final long taken=cursor.getLong(idxDateTaken);
					final long added=cursor.getLong(idxDateAdded);
					// datetaken is in milliseconds and the other two columns are in seconds. So
					// modified 100, taken 250000 and added 90 give max(100, 250, 90) = 250.
					final long date=Math.max(Math.max(dateModified,taken/1000),added);
					final int orientation= cursor.getInt(idxOrientation);
					Uri mediaUri=isBaseUri ? ContentUris.withAppendedId(uri, id) : uri;
					MediaItem item=new MediaItem(MediaItem.TYPE_VIDEO,mediaUri,new Size(width,height),date,orientation);
					final long duration=cursor.getLong(idxDuration);
					// Integer division truncates: 61999 ms becomes 61 seconds.
					item.durationSeconds=duration/1000;
					items.add(item);
				}
				cursor.close();
			}
		}
		return items;
	}
	
	public final List<MediaItem> readItems(Uri baseUri, Cursor cursor) {
		// Reference comparison against the image constants, as in queryVideos: a base URI gets the
		// row id appended, any other URI is used as is.
		boolean isBaseUri=baseUri==MediaStore.Images.Media.EXTERNAL_CONTENT_URI|| baseUri==MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		ArrayList<MediaItem> items=new ArrayList<MediaItem>();
		// A null cursor yields an empty list.
		if(cursor==null){
			return items;
		}
		final int idxID=cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
		final int idxDateModified=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
		final int idxDateTaken=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
		final int idxDateAdded=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
		final int idxWidth=cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
		final int idxHeight=cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
		final int idxOrientation=cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
		while(cursor.moveToNext()) {
			final int id=cursor.getInt(idxID);
			int width=cursor.getInt(idxWidth);
			int height=cursor.getInt(idxHeight);
			final long dateModified=cursor.getLong(idxDateModified);
			final long dateTaken=cursor.getLong(idxDateTaken);
			final long dateAdded=cursor.getLong(idxDateAdded);
			final long date=Math.max(Math.max(dateModified,dateTaken/1000),dateAdded);
			final int orientation= cursor.getInt(idxOrientation);
			Uri mediaUri=isBaseUri ? ContentUris.withAppendedId(baseUri, id) : baseUri;
			try{
				// A missing size is read from the image itself. If that read throws, the row is
				// dropped.
				if(width==0||height==0){
					Size size=AngleUtils.getImageSize(mediaUri);
					width=size.getWidth();
					height=size.getHeight();
				}
			}catch (Throwable ignored){
				continue;
			}
			items.add(new MediaItem(MediaItem.TYPE_IMAGE,mediaUri,new Size(width,height),date,orientation));
		}
		// readItems owns the cursor and closes it, so callers must not reuse it.
		cursor.close();
		return items;
	}
}
