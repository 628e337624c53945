/*
 * When the dialog closes, sets the stored rules.show flag to true and then runs the given action.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import app.core.ObjectStore;

public final class ShowRulesOnDismissListener implements DialogInterface.OnDismissListener {
	public final Runnable action;

	public ShowRulesOnDismissListener(Runnable runnable) {
		this.action = runnable;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		Runnable onDismissAction = this.action;
		// The flag is written before the action runs, so the action already sees it as true.
		ObjectStore.getInstance().putBoolean("rules.show", true);
		onDismissAction.run();
	}
}
