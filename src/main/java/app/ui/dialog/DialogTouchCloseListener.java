/*
 * Cancels the dialog on click, but only if it is cancelable and showing, and only if the theme
 * allows closing on an outside touch.
 */
package app.ui.dialog;

import android.content.res.TypedArray;
import android.view.View;

public final class DialogTouchCloseListener implements android.view.View.OnClickListener {
	public final ActionDialog dialog;

	public DialogTouchCloseListener(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		ActionDialog dialog = this.dialog;
		if (dialog.cancelable && dialog.isShowing()) {
			// The theme attribute is read only once and cached on the dialog. If the attribute is
			// absent it defaults to true, and the TypedArray is recycled straight after the read.
			if (!dialog.attrLoaded) {
				TypedArray styledAttributes = dialog.getContext()
						.obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
				dialog.closeOnTouchOutside = styledAttributes.getBoolean(0, true);
				styledAttributes.recycle();
				dialog.attrLoaded = true;
			}
			if (dialog.closeOnTouchOutside) {
				dialog.cancel();
			}
		}
	}
}
