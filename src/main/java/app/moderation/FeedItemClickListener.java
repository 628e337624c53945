/*
 * Answers a tap on a moderation feed row by opening a PostMenuDialog on the screen's context for
 * the post the feed adapter holds at that index.
 */
package app.moderation;

import android.view.View;

import app.ui.cards.TappableRecyclerView;

import d.y0.postedit.PostMenuDialog;

public final class FeedItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final ModerationFeedScreen screen;

    public FeedItemClickListener(ModerationFeedScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(View view, int index) {
        final ModerationFeedScreen screen = this.screen;
        new PostMenuDialog(screen.context).showFor(screen.feedAdapter.getPostAt(index));
    }
}
