/*
 * Builds a device id string by joining a DRM unique id, the Android ID, normalized model, maker
 * and language values, the SDK level and the display size, then stripping newlines and spaces.
 * getInstance lazily creates one shared object under the class lock, and normalize is applied to
 * each free-text part.
 */
package app.controller;

import android.graphics.Point;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Size;

import app.core.AppUtils;
import app.core.Dimens;

import com.tellaria.Application;

import java.util.UUID;

public class DeviceInfo {

    public static volatile DeviceInfo instance = null;

    /**
     * getDeviceId tries these in array order, and the first scheme that yields a unique id is the
     * one used.
     */
    public static UUID[] DRM_UUIDS = {
            new UUID(1186680826959645954L, -5988876978535335093L), // Common PSSH
            new UUID(-2129748144642739255L, 8654423357094679310L), // ClearKey
            new UUID(-1301668207276963122L, -6645017420763422227L), // Widevine
            new UUID(-7348484286925749626L, -6083546864340672619L), // PlayReady
    };

    public static DeviceInfo getInstance() {
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo();
            }
        }
        return instance;
    }

    /**
     * Builds a device id from the first DRM unique id that can be read, the Android ID,
     * the device model and maker, the SDK level, the language and the display size.
     */
    public String getDeviceId() {
        StringBuilder sb = new StringBuilder();

        String secureId = "";
        for (int i = 0; i < DRM_UUIDS.length; i++) {
            MediaDrm mediaDrm = null;
            // Any failure here, such as an unsupported scheme or a missing property, moves on to
            // the next UUID; if none works, the DRM part stays empty.
            try {
                mediaDrm = new MediaDrm(DRM_UUIDS[i]);
                byte[] widevineDeviceId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                // Base64.DEFAULT output can contain line breaks, which the final replaceAll
                // removes.
                secureId = Base64.encodeToString(widevineDeviceId, Base64.DEFAULT);
                break;
            } catch (Throwable ignored) {

            } finally {
                // Every MediaDrm that was created is freed here, including the one whose id was
                // read; close is used from API 28 on, release before that.
                if (mediaDrm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mediaDrm.close();
                    } else {
                        mediaDrm.release();
                    }
                }
            }
        }
        sb.append(secureId);

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    Application.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            // A failed read is logged and the Android ID part stays empty, so the rest of the id
            // is still built.
            Application.logError(e);
        }
        sb.append(androidId);

        sb.append(normalize(Build.MODEL));
        sb.append(normalize(Build.MANUFACTURER));
        sb.append(Build.VERSION.SDK_INT);

        String lang = AppUtils.getCurrentLanguage();
        sb.append(normalize(lang));

        Point point = Dimens.displaySize;
        // Size.toString joins width and height with "x", for example "1080x2340".
        sb.append(new Size(point.x, point.y).toString());

        return sb.toString().replaceAll("\n", "").replaceAll(" ", "");
    }

    /**
     * Lowercases the value and drops hyphens, so "en-US" becomes "enus".
     */
    public final String normalize(String input) {
        return input.toLowerCase().replaceAll("-", "");
    }

}
