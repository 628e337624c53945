package app.tasks;

import android.Manifest;

import app.crash.CrashController;
import app.screens.SaveAccountScreen;

/**
 * Entry points for user-started background work: reloading the likes list and opening an account
 * file.
 */
public class TaskRunner {
    public static volatile TaskRunner instance;

    public static TaskRunner getInstance() {
        TaskRunner result = instance;
        if (result == null) {
            synchronized (TaskRunner.class) {
                result = instance;
                if (result == null) {
                    instance = result = new TaskRunner();
                }
            }
        }
        return result;
    }

    /**
     * Reloads the first page of the likes list (reset: from the server, dropping the stored page).
     */
    public void refresh(boolean reset) {
        CrashController.getInstance().loadReports(0L, 0L, reset);
    }

    /**
     * Opens the file picker for an account file, asking for storage access first where it is
     * needed (the screen then continues in onPermissionResult with REQUEST_OPEN). A file already
     * picked on the start screen is opened without asking again.
     */
    public void saveAccount(SaveAccountScreen screen) {
        StorageManager storage = StorageManager.getInstance();
        if (storage.pickedFile != null) {
            storage.importFile(screen, storage.pickedFile);
        } else if (storage.isPermissionGranted(screen)) {
            storage.openFilePicker(screen);
        } else {
            screen.requestPermissionsCompat(StorageManager.REQUEST_OPEN, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
