/*
 * Long-press opens the moderation screen for the owner card's profile, keyed by getLimit(). It
 * returns true, consuming the press even when there is no profile.
 */
package app.ui.cards;

import android.view.View;

import com.tellaria.StartActivity;

public final class ProfileLongClickListener implements View.OnLongClickListener {

    public final ProfileCardView owner;

    public ProfileLongClickListener(final ProfileCardView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View v) {
        if (owner.profile != null) {
            StartActivity.openModeration(v.getContext(), owner.profile.getLimit());
        }

        return true;
    }
}
