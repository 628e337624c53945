/*
 * Opens a chat for the tapped row of the liked-me list by passing the row's id and title to
 * StartActivity.setPendingPeer.
 */
package app.screens;

import android.view.View;

import com.tellaria.StartActivity;

import app.adapters.ListingAdapter;
import app.chat.items.MessageHolder;
import app.ui.cards.TappableRecyclerView;

// Opens the tapped entry of the list through StartActivity.
public final class MediaItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final LikedMeScreen screen;

    public MediaItemClickListener(LikedMeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(View view, int position) {
        ListingAdapter adapter = this.screen.likedAdapter;
        MessageHolder item;
        // A position outside the list, such as -1, gives null, and the tap is ignored.
        if (position >= 0 && position < adapter.listings.size()) {
            item = adapter.listings.get(position);
        } else {
            item = null;
        }
        if (item != null) {
            StartActivity.setPendingPeer(view.getContext(), item.getId(), item.getTitle(), true);
        }
    }
}
