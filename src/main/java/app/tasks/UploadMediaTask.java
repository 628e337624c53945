/*
 * Uploads a picked file to "photos.upload" on the calling thread and keeps the returned MediaInfo
 * on the attachment, reporting progress through EventBus. The whole file is read into memory
 * before the request is sent. Progress 0 is posted before sending and progress 1 plus
 * EVENT_PHOTO_UPDATED after a non-null answer. Any failure is caught and logged.
 */
package app.tasks;

import android.net.Uri;

import com.tellaria.Application;

import app.models.data.MediaInfo;
import app.api.ApiRequest;
import app.chat.items.Attachment;
import app.core.EventBus;
import app.gallery.MediaItem;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * "photos.upload": sends the picked file's bytes (media type in "type"); the answer is the stored
 * photo's MediaInfo, kept on the attachment. Posts uploadProgress(id, progress) and
 * EVENT_PHOTO_UPDATED(attachment) once uploaded.
 */
public final class UploadMediaTask implements Runnable {
    public final MediaItem source;
    public final Uri uri;
    public final int type;
    public final Attachment attachment;

    public UploadMediaTask(MediaItem source, Uri uri, int type, Attachment attachment) {
        this.source = source;
        this.uri = uri;
        this.type = type;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        try (InputStream in = Application.context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // A null stream becomes an exception so the catch below logs it, before any
                // progress is posted.
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            // If the request fails or answers null after this, no 1.0 progress follows, so
            // listeners see only 0.
            EventBus.getInstance().post(EventBus.uploadProgress, attachment.id, 0.0f);
            ApiRequest<MediaInfo> request = new ApiRequest<MediaInfo>("photos.upload", true) {
                @Override
                public MediaInfo parseResponse(ByteBuffer buffer) {
                    return MediaInfo.parseRoot(buffer);
                }
            };
            request.putParam("type", type);
            // The content type sent with the bytes comes from the resolver for this uri.
            request.setUpload(ApiRequest.readAll(in), Application.context.getContentResolver().getType(uri));
            MediaInfo info = request.execute();
            // A null answer ends the task without touching attachment.stored or posting
            // completion.
            if (info == null) {
                return;
            }
            // stored is set before the events are posted, so EVENT_PHOTO_UPDATED listeners read
            // the new MediaInfo.
            attachment.stored = info;
            EventBus.getInstance().post(EventBus.uploadProgress, attachment.id, 1.0f);
            EventBus.getInstance().post(EventBus.EVENT_PHOTO_UPDATED, attachment);
        } catch (Throwable error) {
            Application.logError(error);
        }
    }
}
