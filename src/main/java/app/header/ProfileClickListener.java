package app.header;

import android.view.View;

import com.tellaria.StartActivity;

/**
 * Header of a moderation log row: opens the user the row is about.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final PermissionsView owner;
    public final long userId;

    public ProfileClickListener(PermissionsView owner, long userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view) {
        if (userId > 0)
            StartActivity.setPendingPeer(owner.getContext(), userId, null, false);
    }
}
