package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;

import com.tellaria.StartActivity;

import app.requests.RequestManager;

/**
 * Opens the activity's app sheets: AppSearchDialog (apps to open a nickname in) and WhatsAppDialog
 * (messengers for a phone number). Each sheet is made once and kept in its StartActivity field,
 * which the activity drops on a theme change so the next call builds it anew.
 */
public final class AppSheets {
    private AppSheets() {
    }

    public static AppSearchDialog showAppSearch(Context context, String nickname) {
        StartActivity activity = StartActivity.findActivity(context);
        if (activity == null || TextUtils.isEmpty(nickname)) {
            return null;
        }
        if (activity.appSearchDialog == null) {
            activity.appSearchDialog = new AppSearchDialog(activity);
        }
        AppSearchDialog dialog = activity.appSearchDialog;
        dialog.query = nickname;
        // The installed apps are looked up once, off the main thread; APPS_LOADED shows them.
        if (AppSearchDialog.results.isEmpty()) {
            RequestManager.getInstance().queue.post(AppLoader.instance);
        } else {
            dialog.showApps();
        }
        dialog.show();
        return dialog;
    }

    public static WhatsAppDialog showWhatsApp(Context context, String number) {
        StartActivity activity = StartActivity.findActivity(context);
        if (activity == null || TextUtils.isEmpty(number)) {
            return null;
        }
        if (activity.stickerScreen == null) {
            activity.stickerScreen = new WhatsAppDialog(activity);
        }
        WhatsAppDialog dialog = activity.stickerScreen;
        dialog.query = number;
        WhatsAppDialog.loadData();
        dialog.show();
        return dialog;
    }

    /** The first phone number written in text (at least 7 digits), or null. */
    public static String phoneIn(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.PHONE.matcher(text);
        while (matcher.find()) {
            String found = matcher.group();
            if (found.replaceAll("[^0-9]", "").length() >= 7) {
                return found;
            }
        }
        return null;
    }
}
