/*
 * Finishes a user search: calls detachActivity on the search screen, then shows a not-found toast
 * for a null profile or passes the profile's id to StartActivity.setPendingPeer.
 */
package app.moderation;

import android.widget.Toast;

import com.tellaria.StartActivity;

import app.chat.items.Profile;
import app.ui.base.BaseFragment;

public final class UserResultTask implements Runnable {
    public final ModerationSearchScreen screen;
    public final Profile profile;

    public UserResultTask(ModerationSearchScreen screen, Profile profile) {
        this.screen = screen;
        this.profile = profile;
    }

    @Override
    public final void run() {
        final BaseFragment screen = this.screen;
        final Profile profile = this.profile;
        // detachActivity runs before either branch, so it happens whether or not the user was
        // found.
        screen.detachActivity();
        if (profile == null) {
            Toast.makeText(screen.context, "Пользователь не найден", 0).show();
        } else {
            StartActivity.setPendingPeer(screen.context, profile.getId(), null, false);
        }
    }
}
