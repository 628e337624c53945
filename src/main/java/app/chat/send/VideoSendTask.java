/*
 * Uploads the url parameter as video/mp4 through a MessageJob tagged with type byte 8 and
 * duration, blocking on getResult for the message id.
 */
package app.chat.send;

import android.net.Uri;

import app.core.AppUtils;
import app.net.DataJob;
import app.net.api.MessageJob;

public class VideoSendTask extends SendTask {
    @Override
    public long execute() {
            Uri uri = Uri.parse(AppUtils.toStringSafe(params.get("url")));
            DataJob<Long> job = new MessageJob(getPid(), getHash(), getLid(), getLong("duration"), (byte) 8);
            job.setData(uri, "video/mp4");
            return job.getResult().longValue();
    }

}
