/*
 * Builds the share-target list used by the app search dialog, one entry per known app name, and
 * then posts APPS_LOADED on the event bus.
 */
package app.ui.dialog;

import app.chat.items.ShareTarget;
import app.core.EventBus;

public final class AppLoader implements Runnable {
	public static final AppLoader instance = new AppLoader();

	@Override
	public final void run() {
		for (String str : AppSearchDialog.knownApps) {
			// Entries whose ShareTarget construction throws are skipped. The search entry on the
			// next line is appended last in every case.
			try {
				AppSearchDialog.results.add(new ShareTarget(str));
			} catch (Throwable ignored) {
			}
		}
		AppSearchDialog.results.add(new ShareTarget("_search_app", "_search_app", null));
		EventBus.getInstance().post(EventBus.APPS_LOADED);
	}
}
