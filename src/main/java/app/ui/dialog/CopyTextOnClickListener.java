/*
 * On click, copies the search dialog's current query to the clipboard and closes the dialog.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import app.core.AppUtils;

public final class CopyTextOnClickListener implements View.OnClickListener {
	public final AppSearchDialog dialog;

	public CopyTextOnClickListener(AppSearchDialog appSearchDialog) {
		this.dialog = appSearchDialog;
	}

	@Override
	public final void onClick(View view) {
		AppSearchDialog dialog = this.dialog;
		// A null or empty query does nothing, so the dialog stays open and the clipboard is
		// untouched.
		if (!TextUtils.isEmpty(dialog.query)) {
			AppUtils.copyToClipboard(dialog.query);
			dialog.dismiss();
		}
	}
}
