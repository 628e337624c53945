/*
 * Opens the sender of a tapped message in the moderation context list: the tap index is looked up
 * in the screen's adapter, and the sender id goes to StartActivity.setPendingPeer.
 */
package app.moderation;

import android.view.View;

import com.tellaria.StartActivity;

import app.ui.cards.TappableRecyclerView;
import app.chat.message.ChatMessage;

public final class ContextItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final ModerationContextScreen screen;

    public ContextItemClickListener(ModerationContextScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(View view, int index) {
        final ChatMessage message = this.screen.adapter.getMessageAt(index);
        // A tap at an index where getMessageAt returns null is ignored.
        if (message != null) {
            StartActivity.setPendingPeer(view.getContext(), message.senderId, null, false);
        }
    }
}
