package app.tasks;

import android.net.Uri;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.api.ApiRequest;
import app.ui.base.BaseFragment;

import java.io.File;
import java.io.OutputStream;

/**
 * Runs on StorageManager.executor: copies the pending sealed export into the document the user
 * created, then removes the temporary file. On the UI thread the screen's progress is hidden and
 * the screen closes, or the failure is shown.
 */
public class WriteFileTask implements Runnable {
    public final StorageManager storage;
    public final Uri uri;
    public final BaseFragment screen;

    public WriteFileTask(StorageManager storage, Uri uri, BaseFragment screen) {
        this.storage = storage;
        this.uri = uri;
        this.screen = screen;
    }

    @Override
    public void run() {
        boolean written = false;
        String path = storage.pendingPath;
        storage.pendingPath = null;
        if (path != null) {
            File file = new File(path);
            try (OutputStream out = Application.context.getContentResolver().openOutputStream(uri)) {
                if (out != null) {
                    out.write(ApiRequest.readFile(file));
                    written = true;
                }
            } catch (Throwable error) {
                Application.logError(error);
            }
            file.delete();
        }
        final boolean done = written;
        Application.postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.detachActivity();
                if (done) {
                    screen.navigateBack();
                } else {
                    Toast.makeText(Application.context, R.string.failed_file_save, Toast.LENGTH_SHORT).show();
                }
            }
        }, 0L);
    }
}
