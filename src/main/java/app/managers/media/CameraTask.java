package app.managers.media;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

import app.screens.SaveAccountScreen;
import app.tasks.StorageManager;
import app.ui.base.BaseFragment;

/**
 * Picks a file for the screen it is bound to: asks for storage access where it is needed, then
 * starts the document picker. Results are accepted only by the bound screen. Once an account
 * file was picked, the account screen opens, where the file's code is typed and that file opened.
 */
public final class CameraTask {
    public static final int PERMISSION_REQUEST = 7101;
    public static final int PICK_IMAGE_REQUEST = 7102;

    public static volatile CameraTask instance;

    /** The screen that started the current pick; null when none is pending. */
    public WeakReference<BaseFragment> boundScreen;

    public static CameraTask getInstance() {
        CameraTask result = instance;
        if (result == null) {
            synchronized (CameraTask.class) {
                result = instance;
                if (result == null) {
                    instance = result = new CameraTask();
                }
            }
        }
        return result;
    }

    /** True when fragment is the screen this task is bound to. */
    public boolean canHandle(BaseFragment fragment) {
        return boundScreen != null && boundScreen.get() == fragment;
    }

    /** Binds fragment and starts the pick, asking for storage access first where it is needed. */
    public void open(BaseFragment fragment) {
        boundScreen = new WeakReference<>(fragment);
        if (StorageManager.getInstance().isPermissionGranted(fragment)) {
            startPicker(fragment);
        } else {
            fragment.requestPermissionsCompat(PERMISSION_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** After the permission answer: picks when access was granted, otherwise drops the binding. */
    public void handlePermission(BaseFragment fragment) {
        if (StorageManager.getInstance().isPermissionGranted(fragment)) {
            startPicker(fragment);
        } else {
            boundScreen = null;
        }
    }

    public void startPicker(BaseFragment fragment) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * The picked file: the binding ends, and the account screen opens to take the file's code and
     * open it (StorageManager.pickedFile).
     */
    public void handleResult(BaseFragment fragment, Uri uri) {
        boundScreen = null;
        if (uri == null)
            return;
        StorageManager.getInstance().pickedFile = uri;
        SaveAccountScreen screen = new SaveAccountScreen();
        fragment.pushScreen(screen);
    }
}
