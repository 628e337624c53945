package app.net;

import com.tellaria.Application;

import app.api.ApiRequest;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads url into file (through a temporary file beside it) and runs onDone once the file is
 * complete. A failed download leaves no file, so the next start tries again.
 */
public class DownloadTask implements Runnable {
    public final String url;
    public final File file;
    public final Runnable onDone;

    public DownloadTask(String url, File file, Runnable onDone) {
        this.url = url;
        this.file = file;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        File temp = new File(file.getPath() + ".part");
        try {
            byte[] bytes = ApiRequest.download(url);
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(bytes);
            }
            if (!temp.renameTo(file)) {
                throw new java.io.IOException("rename failed: " + file);
            }
            if (onDone != null) {
                onDone.run();
            }
        } catch (Throwable error) {
            temp.delete();
            Application.logError(error);
        }
    }
}
