/*
 * Handles a choice from the profile action bar. It may first ask for an app review, then sends the
 * chat-enabled setting for the profile's checked item unless a chat task already exists. It then
 * posts the choice on the event bus under likeRemoved and leaves the screen.
 */
package app.screens;

import app.core.EventBus;
import app.tasks.ProfileTasks;
import app.ui.cards.CallbackUtil;
import app.ui.cards.ProfileActionBar;

public final class ChatSwitchListener implements ProfileActionBar.ActionCallback {
    public final ProfileScreen screen;

    public ChatSwitchListener(ProfileScreen profileScreen) {
        this.screen = profileScreen;
    }

    @Override
    public final void onChoice(boolean z) {
        ProfileScreen screen = this.screen;
        if (screen.canShowRating()) {
            screen.requestAppReview();
        }
        // When chatTask is already set, no new request is sent, but the event is still posted and
        // the screen still closes.
        if (screen.chatTask == null) {
            ProfileTasks.getInstance().setChatEnabled(screen.profile.checkedAt(), screen.profile.item(0).getId(), z, screen.profile);
        }
        EventBus.getInstance().post(EventBus.likeRemoved, screen.profile.checkedAt(), z);
        screen.navigateBack();
    }

    @Override
    public void onFilters() {
        CallbackUtil.notify(this);
    }
}
