/*
 * Click listener that runs a given action and then dismisses its sliding dialog.
 */
package app.ui.dialog;

import android.view.View;

import java.util.Objects;

public final class DismissAndRunListener implements View.OnClickListener {
	public final SlidingDialog dialog;
	public final Runnable action;

	public DismissAndRunListener(SlidingDialog sheetDialog, Runnable runnable) {
		this.dialog = sheetDialog;
		this.action = runnable;
	}

	@Override
	public final void onClick(View view) {
		SlidingDialog slidingDialog = this.dialog;
		Runnable runnable = this.action;
		// A null dialog throws here, before the action runs, so the action never runs without a
		// dialog to close afterwards.
		Objects.requireNonNull(slidingDialog);
		runnable.run();
		slidingDialog.dismiss();
	}
}
