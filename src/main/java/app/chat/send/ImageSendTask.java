/*
 * Sends a picture described by the JSON in the picture parameter. It decodes a downsampled bitmap,
 * writes it as WebP to a temp file and uploads that file through a MessageJob. The reported size
 * is the width and height from the JSON, not the size of the decoded bitmap.
 */
package app.chat.send;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Size;

import app.controller.AppSettings;
import app.core.AppUtils;
import app.util.AngleUtils;
import app.net.DataJob;
import app.net.api.MessageJob;

import java.io.File;

import org.json.JSONObject;

public class ImageSendTask extends SendTask {
    @Override
    public long execute() throws Throwable {
        String json = AppUtils.toStringSafe(params.get("picture"));
        JSONObject info = new JSONObject(json);
        // These values are discarded, but the getters throw if the key is missing or not a number,
        // so such JSON fails before any decoding.
        info.getInt("type");
        Uri uri = Uri.parse(info.getString("uri"));
        int width = info.getInt("width");
        int height = info.getInt("height");
        info.getLong("date");
        info.getInt("o");
        File tempFile = AngleUtils.createTempFile();

        // The decode target drops from 1024 to 640 when the aggressive_compression preference is
        // on.
        int requestedSize = 1024;
        boolean safeMode = AppSettings.getInstance().prefs.prefs.getBoolean("aggressive_compression", false);
        if (safeMode) {
            requestedSize = 640;
        }

        Bitmap bitmap = AngleUtils.decodeSampled(AngleUtils.openInput(uri), requestedSize);
        if (bitmap == null) {
            // A Throwable here is caught by SendMessageRunnable, which counts it as a failed
            // attempt.
            throw new Throwable("failed get bitmap");
        }

        int quality = 85;
        // From API 30 the lossless WebP format is used at quality 100; older devices use lossy
        // WebP at quality 85.
        if (Build.VERSION.SDK_INT >= 30) {
            AngleUtils.compressTo(bitmap, Bitmap.CompressFormat.WEBP_LOSSLESS, 100, tempFile);
        } else {
            AngleUtils.compressTo(bitmap, Bitmap.CompressFormat.WEBP, quality, tempFile);
        }
        Uri fileUri = Uri.fromFile(tempFile);

        Size size = new Size(width, height);
        DataJob<Long> job = new MessageJob(
                getPid(),
                getHash(),
                getLid(),
                size
        );

        job.setData(fileUri, "image/webp");
        return job.getResult().longValue();
    }
}
