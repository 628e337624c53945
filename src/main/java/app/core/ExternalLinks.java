/*
 * Static launchers for screens in other apps: this app's system settings page, a support email
 * draft, social profile pages, web URLs and text translation. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK because it starts from the application context rather than from an
 * Activity. The profile openers first target a specific app package and fall back to openUrl,
 * which lets any browser handle the link. Failures are logged rather than thrown, except in
 * sendToTranslator, which reports success as a boolean through tryStart.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.worker.SessionManager;

public class ExternalLinks {

    /**
     * Package names of preferred translator apps, tried in array order by sendToTranslator.
     */
    public static final String[] TRANSLATE_PACKAGES = {
            "com.google.android.apps.translate",
            "ru.yandex.translate",
            "at.nk.tools.iTranslate"
    };

    /**
     * Opens the system app-details page for this package, where the user can change permissions.
     * Any failure is logged.
     */
    public static void openAppSettings() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String pkg = Application.context.getPackageName();
            // Builds a "package:<name>" URI, the form the app-details settings action expects.
            i.setData(Uri.fromParts("package", pkg, null));
            Application.context.startActivity(i);
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    /**
     * Opens a mail composer through ACTION_SENDTO with a mailto URI, so only email apps respond.
     * The recipient is given both in the URI and in EXTRA_EMAIL.
     */
    public static void sendSupportEmail() {
        try {
            Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
            // The subject combines the localized prefix, the profile name and the user id, for
            // example "Question from Ann (42)" if the string resource reads that way.
            String subject = Application.context.getString(R.string.question_from)
                    + " " + profile.getName()
                    + " (" + SessionManager.getInstance().userId + ")";

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The subject is URI-encoded so that spaces and parentheses survive inside the mailto
            // query.
            intent.setData(Uri.parse("mailto:" +
                    "support@help.example" + "?&subject=" + Uri.encode(subject)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@help.example"});
            Application.context.startActivity(intent);
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    public static void openInstagram(String username) {
        if (username == null) {
            return;
        }
        String value = "https://instagram.com/" + username.replaceAll("@", "");
        try {
            Application.context.startActivity(
                    new Intent(Intent.ACTION_VIEW)
                            .setPackage("com.instagram.android")
                            .setData(Uri.parse(value))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } catch (Throwable e) {
            // Starting fails when the target package cannot handle the intent, for example when it
            // is not installed. The same URL then goes to openUrl, which any browser can open.
            openUrl(value);
        }

    }

    public static void openUrl(String url) {
        try {
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }

            Application.context.startActivity(
                    new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable e) {
            Application.logError(e);
        }

    }

    /**
     * Same flow as openInstagram: strip "@", try the app package, fall back to openUrl.
     */
    public static void openTelegram(String username) {
        if (username == null) {
            return;
        }
        String value = "https://t.me/" + username.replaceAll("@", "");
        try {
            Application.context.startActivity(
                    new Intent(Intent.ACTION_VIEW)
                            .setPackage("org.telegram.messenger")
                            .setData(Uri.parse(value))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } catch (Throwable e) {
            openUrl(value);
        }
    }

    public static void openTikTok(String username) {
        if (username == null) {
            return;
        }

        String value = "https://tiktok.com/@" + username.replaceAll("@", "");
        try {
            Application.context.startActivity(
                    new Intent(Intent.ACTION_VIEW)
                            .setPackage("com.zhiliaoapp.musically")
                            .setData(Uri.parse(value))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } catch (Throwable e) {
            openUrl(value);
        }
    }

    /**
     * Sends text through ACTION_PROCESS_TEXT to each preferred translator in turn and returns true
     * at the first one that starts.
     */
    public static boolean sendToTranslator(String text) {
        Intent i = new Intent();
        i.setType("text/plain");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_PROCESS_TEXT);
        i.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        for (int j = 0; j < TRANSLATE_PACKAGES.length; j++) {
            i.setPackage(TRANSLATE_PACKAGES[j]);
            if (tryStart(i)) {
                return true;
            }
        }

        // With no preferred translator available, the package is cleared so that the system picks
        // any app handling the intent. The result is whether that last attempt started.
        i.setPackage(null);

        return tryStart(i);
    }

    /**
     * Returns false instead of throwing when the activity cannot start, and logs the cause, so
     * callers can try the next option.
     */
    public static boolean tryStart(Intent i) {
        try {
            Application.context.startActivity(i);
            return true;
        } catch (Throwable e) {
            Application.logError(e);
            return false;
        }
    }

}
