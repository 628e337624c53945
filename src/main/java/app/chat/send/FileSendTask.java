/*
 * Uploads the file named by the url parameter through a MessageJob tagged with type byte 7, the
 * duration parameter and the sender fields. It picks a MIME type from the URI and blocks on
 * getResult for the server's message id.
 */
package app.chat.send;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tellaria.Application;

import app.core.AppUtils;
import app.gallery.MediaLoader;
import app.net.DataJob;
import app.net.api.MessageJob;

public class FileSendTask extends SendTask {
    @Override
    public long execute() {
            Uri uri = Uri.parse(AppUtils.toStringSafe(params.get("url")));
            DataJob<Long> job = new MessageJob(getPid(), getHash(), getLid(), getLong("duration"), (byte) 7);

            String mimeType;
            MediaLoader.getInstance();
            // No scheme falls back to a generic binary type; content URIs ask the ContentResolver;
            // anything else is looked up by the lowercased file extension, and an unknown
            // extension yields null.
            if (TextUtils.isEmpty(uri.getScheme())) {
                mimeType = "application/octet-stream";
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                mimeType = Application.context.getContentResolver().getType(uri);
            } else {
                String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }

            job.setData(uri, mimeType);
            return job.getResult().longValue();
    }
}
