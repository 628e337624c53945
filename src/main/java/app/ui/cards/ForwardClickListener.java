/*
 * On click, plays a pulse scale on the clicked view and, when the ProfileActionBar has a callback,
 * calls onChoice(true).
 */
package app.ui.cards;

import android.view.View;

import app.core.AnimationUtils;

public final class ForwardClickListener implements android.view.View.OnClickListener {
	
	public final ProfileActionBar target;

	@Override
	public final void onClick(View view) {
		ProfileActionBar target = this.target;
		AnimationUtils.pulseScale(view);
		ProfileActionBar.ActionCallback callback = target.callback;
		if (callback != null) {
			callback.onChoice(true);
		}
	}

    public ForwardClickListener(ProfileActionBar target) {
		this.target = target;
    }
}
