/*
 * Holds one image or video found on the device, with its URI, pixel size, date and orientation.
 * getThumbnailUri lazily derives and caches a thumbnail URI from the media URI, and toJson
 * serialises the fixed fields, which toString reuses.
 */
package app.gallery;

import android.net.Uri;
import android.util.Size;

import com.tellaria.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem{
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_VIDEO = 1;
	/**
	 * Only set for videos, by MediaLoader.queryVideos, which divides the stored millisecond
	 * duration by 1000.
	 */
	public long durationSeconds=0;
	public Uri thumbUri=null;
	public final int type;
	public final Size size;
	/**
	 * In seconds: the loader stores the largest of date modified, date taken divided by 1000, and
	 * date added.
	 */
	public final long date;
	public final Uri mediaUri;
	public final int orientation;
	
	public MediaItem(int type, Uri uri, Size size, long date, int orientation) {
		this.type=type;
		this.mediaUri = uri;
		this.size = size;
		this.date = date;
		this.orientation=orientation;
	}
	
	public Uri getThumbnailUri() {
		if(thumbUri==null) {
			// Makes sure the loader exists before the thumbnail is requested.
			MediaLoader.getInstance();
			Uri thumb=mediaUri;
			if(!"1".equals(thumb.getQueryParameter("thumb"))){
				Uri.Builder builder=thumb.buildUpon();
				builder.appendQueryParameter("thumb","1");
				thumb=builder.build();
			}
			thumbUri=thumb;
		}
		return thumbUri;
	}
	
	public boolean isVideo() {
		return type==TYPE_VIDEO;
	}
	
	/**
	 * durationSeconds and thumbUri are not written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type",type);
		json.put("uri", mediaUri.toString());
		json.put("width", size.getWidth());
		json.put("height", size.getHeight());
		json.put("date", date);
		json.put("o",orientation);
		return json;
	}
	
	/**
	 * If serialisation throws, the error is logged and "{}" is returned.
	 */
	@Override
	public String toString() {
		try {
			JSONObject json = toJson();
			return json.toString();
		} catch (Throwable e) {
			Application.logError(e);
		}
		return "{}";
	}
}
