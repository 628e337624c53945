/*
 * On click, copies the dialog's query to the clipboard and closes the dialog. A null or empty
 * query copies nothing and leaves the dialog open.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import app.core.AppUtils;

public final class WhatsAppCopyClickListener implements android.view.View.OnClickListener {
	public final WhatsAppDialog dialog;

	public WhatsAppCopyClickListener(WhatsAppDialog whatsAppDialog) {
		this.dialog = whatsAppDialog;
	}

	@Override
	public final void onClick(View view) {
		if (!TextUtils.isEmpty(dialog.query)) {
			AppUtils.copyToClipboard(dialog.query);
			dialog.dismiss();
		}
	}
}
