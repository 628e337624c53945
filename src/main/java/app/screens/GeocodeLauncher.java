package app.screens;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.tellaria.Application;

import java.util.ArrayList;
import java.util.List;

import app.core.AppUtils;

/**
 * A debounced place search of the location filter: looks the query up with the system geocoder
 * off the main thread and hands the addresses (none on failure) to the screen on the main thread.
 */
public final class GeocodeLauncher implements Runnable {
    public static final int MAX_RESULTS = 10;

    public final AddLocationScreen screen;
    public final String query;

    public GeocodeLauncher(AddLocationScreen screen, String query) {
        this.screen = screen;
        this.query = query;
    }

    @Override
    public void run() {
        AppUtils.logger.post(() -> {
            List<Address> found = new ArrayList<>();
            if (!TextUtils.isEmpty(query) && Geocoder.isPresent()) {
                try {
                    // from Android 13 the geocoder answers through a listener (the blocking form is
                    // deprecated there)
                    if (Build.VERSION.SDK_INT >= 33) {
                        screen.geocoder.getFromLocationName(query, MAX_RESULTS, result -> Application.postDelayed(() -> screen.showResults(result, query), 0L));
                        return;
                    }
                    List<Address> result = screen.geocoder.getFromLocationName(query, MAX_RESULTS);
                    if (result != null)
                        found.addAll(result);
                } catch (Throwable t) {
                    Application.logError(t);
                }
            }
            Application.postDelayed(() -> screen.showResults(found, query), 0L);
        });
    }
}
