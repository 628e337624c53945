/*
 * Forwards a click to the callback of the given ProfileActionBar by calling onFilters, and does
 * nothing while that callback is null.
 */
package app.ui.cards;

import android.view.View;

public final class ActionClickListener implements android.view.View.OnClickListener {
	public final ProfileActionBar target;

	@Override
	public final void onClick(View view) {
		ProfileActionBar.ActionCallback callback = target.callback;
		if (callback != null) {
			callback.onFilters();
		}
	}

	public ActionClickListener(ProfileActionBar target) {
		this.target = target;
    }
}
