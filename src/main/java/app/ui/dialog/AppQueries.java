package app.ui.dialog;

import app.chat.items.ShareTarget;
import app.core.EventBus;

/**
 * Queries run on the request queue for the share dialogs. WHATSAPP fills WhatsAppDialog.results
 * with the installed messenger apps (an app that is not installed is skipped) and posts
 * EVENT_WHATSAPP_APPS once there is one, on which the dialog shows the list. With none
 * installed nothing is posted.
 */
public final class AppQueries implements Runnable {
    public static final AppQueries WHATSAPP = new AppQueries();

    @Override
    public void run() {
        if (WhatsAppDialog.results.size() == 0) {
            for (String pkg : WhatsAppDialog.knownApps) {
                try {
                    WhatsAppDialog.results.add(new ShareTarget(pkg));
                } catch (Throwable notInstalled) {
                }
            }
        }
        if (WhatsAppDialog.results.size() != 0) {
            EventBus.getInstance().post(EventBus.EVENT_WHATSAPP_APPS);
        }
    }
}
