package app.tasks;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.api.ApiRequest;
import app.screens.SaveAccountScreen;
import app.ui.base.BaseFragment;
import app.worker.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Account files: the session (user id and token) saved to a file the user picks, sealed with the
 * 4-digit code typed on the account screen (AES-GCM under a key derived from the code), and
 * opened again from such a file with the same code. File work runs on executor.
 */
public class StorageManager {
    public static final int REQUEST_OPEN = 5401;
    public static final int REQUEST_SAVE = 5402;
    public static final int REQUEST_WRITE = 5403;
    public static final int REQUEST_PICK = 5404;

    public static final String MIME_TYPE = "application/octet-stream";
    public static final byte[] MAGIC = {'T', 'L', 'A', 'C', 1};
    public static final int SALT_LENGTH = 16;
    public static final int IV_LENGTH = 12;

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile StorageManager instance;

    /**
     * The sealed export waiting for the document the user creates (REQUEST_WRITE); null when none.
     */
    public volatile String pendingPath;

    /** The account file picked on the start screen, opened with the code typed next; null when none. */
    public volatile Uri pickedFile;

    public static StorageManager getInstance() {
        StorageManager result = instance;
        if (result == null) {
            synchronized (StorageManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new StorageManager();
                }
            }
        }
        return result;
    }

    /**
     * From Android 10 the document picker needs no storage permission; before, external storage
     * access must be granted.
     */
    public boolean isPermissionGranted(BaseFragment fragment) {
        return Build.VERSION.SDK_INT >= 29
                || fragment.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void openFilePicker(BaseFragment fragment) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Seals the current session with code into a file in the cache folder, then asks the user
     * where to save it (REQUEST_WRITE; WriteFileTask copies it there).
     */
    public void startExport(final BaseFragment fragment, final String code) {
        if (!isPermissionGranted(fragment)) {
            fragment.requestPermissionsCompat(REQUEST_SAVE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        final SessionManager session = SessionManager.getInstance();
        final long userId = session.userId;
        final String token = session.token;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(code)) {
                        throw new IllegalStateException("nothing to export");
                    }
                    File file = new File(Application.getCacheDirectory(), "account_" + userId + ".bin");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(seal(userId + ":" + token, code));
                    }
                    path = file.getAbsolutePath();
                } catch (Throwable error) {
                    Application.logError(error);
                }
                final String result = path;
                Application.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingPath = result;
                        if (result == null) {
                            Toast.makeText(Application.context, R.string.failed_file_save, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(MIME_TYPE);
                        intent.putExtra(Intent.EXTRA_TITLE, "account_" + userId + ".bin");
                        fragment.startActivityForResult(intent, REQUEST_WRITE);
                    }
                }, 0L);
            }
        });
    }

    /**
     * Opens an account file with the code typed on the account screen and signs in with the
     * session it holds; a wrong code or an unreadable file shows an error.
     */
    public void importFile(final BaseFragment fragment, final Uri uri) {
        final String code = fragment instanceof SaveAccountScreen ? ((SaveAccountScreen) fragment).codeInput.getTextString() : null;
        if (uri == null || TextUtils.isEmpty(code)) {
            Toast.makeText(Application.context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.reloadActivity();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String session = null;
                try (InputStream in = Application.context.getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        session = open(ApiRequest.readAll(in), code);
                    }
                } catch (Throwable error) {
                    Application.logError(error);
                }
                final String opened = session;
                Application.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.detachActivity();
                        int split = opened != null ? opened.indexOf(':') : -1;
                        if (split <= 0) {
                            Toast.makeText(Application.context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        long userId;
                        try {
                            userId = Long.parseLong(opened.substring(0, split));
                        } catch (NumberFormatException error) {
                            Toast.makeText(Application.context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SessionManager.getInstance().saveSession(opened.substring(split + 1), userId, null, null);
                        pickedFile = null;
                        StartActivity activity = fragment.getStartActivity();
                        if (activity != null) {
                            // The main screen is the only screen: the account screen is left behind.
                            activity.fragmentStack.clear();
                            activity.showMainFragment();
                        }
                    }
                }, 0L);
            }
        });
    }

    public static byte[] seal(String text, String code) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(code, salt), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        ByteBuffer out = ByteBuffer.allocate(MAGIC.length + SALT_LENGTH + IV_LENGTH + sealed.length);
        out.put(MAGIC).put(salt).put(iv).put(sealed);
        return out.array();
    }

    /**
     * The sealed text, or null when the file is not an account file or the code is wrong.
     */
    public static String open(byte[] file, String code) {
        int header = MAGIC.length + SALT_LENGTH + IV_LENGTH;
        if (file.length <= header || !Arrays.equals(Arrays.copyOf(file, MAGIC.length), MAGIC)) {
            return null;
        }
        try {
            byte[] salt = Arrays.copyOfRange(file, MAGIC.length, MAGIC.length + SALT_LENGTH);
            byte[] iv = Arrays.copyOfRange(file, MAGIC.length + SALT_LENGTH, header);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(code, salt), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(file, header, file.length - header), StandardCharsets.UTF_8);
        } catch (Throwable wrongCode) {
            return null;
        }
    }

    public static SecretKeySpec key(String code, byte[] salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] key = factory.generateSecret(new PBEKeySpec(code.toCharArray(), salt, 20000, 256)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
