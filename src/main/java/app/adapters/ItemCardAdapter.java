/*
 * Shows a list of Post objects as PostCardView cards. h builds each card with its title and
 * subtitle hidden, Dimens.padding on all sides and full-width layout params. The bind method hands
 * the post at the position to PostCardView.bind.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import app.chat.items.Post;
import app.core.Dimens;
import app.header.PostCardView;
import app.ui.cards.TappableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemCardAdapter extends b.l.b.y.e_2 {
    public final List<Post> items = new ArrayList<>();

    @Override
    public int a() {
        return this.items.size();
    }

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        TappableRecyclerView.ItemHolder itemHolder = (TappableRecyclerView.ItemHolder) holder;
        // The cast holds because h wraps every holder around a PostCardView.
        PostCardView postCardView = (PostCardView) itemHolder.a;
        Post post = this.items.get(position);
        postCardView.bind(post);
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        PostCardView postCardView = new PostCardView(parent.getContext(), false);
        // Title and subtitle are hidden once when the card is created, not on each bind.
        postCardView.titleView.setVisibility(View.GONE);
        postCardView.subtitleView.setVisibility(View.GONE);
        postCardView.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
        postCardView.setLayoutParams(new b.l.b.y.n(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TappableRecyclerView.ItemHolder(postCardView);
    }
}
