/*
 * Carries out the option chosen in the feed action menu for the post captured at long-press time,
 * then dismisses the shared menu whichever option was picked.
 */
package app.moderation;

import com.tellaria.StartActivity;

import app.core.ExternalLinks;
import app.ui.dialog.ActionMenu;
import app.chat.items.Post;

public final class FeedMenuActionListener implements ActionMenu.ActionListener {
    public final ModerationFeedScreen screen;
    public final Post menuItem;

    public FeedMenuActionListener(ModerationFeedScreen screen, Post menuItem) {
        this.screen = screen;
        this.menuItem = menuItem;
    }

    @Override
    public final void onOptionSelected(int actionId) {
        final ModerationFeedScreen screen = this.screen;
        final Post item = this.menuItem;
        // Id 0 starts a chat through the screen's logScreenEvent, id 1 opens the author as pending
        // peer, and any other id sends the post's display name to the translator.
        if (actionId == 0) {
            screen.logScreenEvent(item.getAuthorId(), item.getAuthorName(), 1, item.getId(), item.getDisplayName());
        } else if (actionId == 1) {
            StartActivity.setPendingPeer(screen.context, item.getAuthorId(), null, false);
        } else {
            ExternalLinks.sendToTranslator(item.getDisplayName());
        }
        screen.menu.dismiss();
    }
}
