/*
 * Forwards any click to the dialog's confirm method, always passing false.
 */
package app.ui.dialog;

import android.view.View;

public final class ConfirmOnClickListener implements View.OnClickListener {
	public final ConfirmDialog dialog;

	public ConfirmOnClickListener(ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.confirm(false);
	}
}
