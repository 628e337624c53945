/*
 * Runs on RequestManager's queue, looks the user up with UserDatabase's getCachedUser, and posts
 * the result, null included, to a UserResultTask through Application.postDelayed with zero delay.
 */
package app.moderation;

import com.tellaria.Application;

import app.controller.UserDatabase;
import app.chat.items.Profile;

public final class UserLoadTask implements Runnable {
    public final ModerationSearchScreen screen;
    public final long userId;

    public UserLoadTask(ModerationSearchScreen screen, long userId) {
        this.screen = screen;
        this.userId = userId;
    }

    @Override
    public final void run() {
        final ModerationSearchScreen screen = this.screen;
        final Profile profile = UserDatabase.getInstance().getCachedUser(this.userId);
        Application.postDelayed(new UserResultTask(screen, profile), 0L);
    }
}
