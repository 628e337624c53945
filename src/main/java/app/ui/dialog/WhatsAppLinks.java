package app.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import com.tellaria.Application;

/**
 * Opens a chat with a phone number in a messenger: WhatsApp through its wa.me link, Viber through
 * its chat link. A package that is missing falls back to any app that opens the link.
 */
public final class WhatsAppLinks {
    private WhatsAppLinks() {
    }

    public static Uri chatUri(String packageName, String number) {
        String digits = number.replaceAll("[^0-9+]", "");
        if ("com.viber.voip".equals(packageName)) {
            return Uri.parse("viber://chat?number=" + Uri.encode(digits));
        }
        return Uri.parse("https://wa.me/" + Uri.encode(digits.replace("+", "")));
    }

    public static void open(String packageName, String number) {
        Intent intent = new Intent(Intent.ACTION_VIEW, chatUri(packageName, number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        try {
            Application.context.startActivity(intent);
        } catch (Throwable missing) {
            intent.setPackage(null);
            intent.setData(chatUri("com.whatsapp", number));
            Application.context.startActivity(intent);
        }
    }
}
