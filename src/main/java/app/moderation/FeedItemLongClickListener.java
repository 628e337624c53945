/*
 * Shows the moderation feed's action menu on a long press. The menu is built once with three
 * entries and cached on the screen. Each press only replaces its listener with a new
 * FeedMenuActionListener bound to the pressed post.
 */
package app.moderation;

import android.view.View;

import com.tellaria.R;

import app.ui.cards.TappableRecyclerView;
import app.ui.dialog.ActionMenu;
import app.chat.items.Post;

public final class FeedItemLongClickListener implements TappableRecyclerView.OnItemLongClickListener {
    public final ModerationFeedScreen screen;

    public FeedItemLongClickListener(ModerationFeedScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onItemLongClick(View view, int index) {
        final ModerationFeedScreen screen = this.screen;
        final Post item = screen.feedAdapter.getPostAt(index);

        // Returning false leaves the long press unhandled when no post sits at that index.
        if (item == null)
            return false;

        if (screen.menu == null) {
            screen.menu = new ActionMenu(screen.context);
            screen.menu.addItem(R.drawable.ic_messages, R.string.message);
            screen.menu.addItem(R.drawable.ic_antiscam, R.string.block);
            screen.menu.addItem(R.drawable.ic_translate, R.string.translate);
        }

        screen.menu.listener = new FeedMenuActionListener(screen, item);
        screen.menu.show();
        return true;
    }
}
