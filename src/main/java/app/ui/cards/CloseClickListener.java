/*
 * Close-button handler that plays a pulse animation on the tapped view, then reports a negative
 * choice, onChoice(false), to the bar's callback if one is set.
 */
package app.ui.cards;

import android.view.View;

import app.core.AnimationUtils;

public final class CloseClickListener implements View.OnClickListener {

    public final ProfileActionBar owner;

    public CloseClickListener(final ProfileActionBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        AnimationUtils.pulseScale(v);

        if (owner.callback != null) {
            owner.callback.onChoice(false);
        }
    }
}
