package app.header;

import android.view.View;

import com.tellaria.StartActivity;

import app.chat.items.Post;
import app.screens.FeedCommentScreen;

/**
 * A tap on a post row of PermissionsView: opens the post with its comments.
 */
public final class PostClickListener implements View.OnClickListener {
    public final PermissionsView owner;
    public final Post post;

    public PostClickListener(PermissionsView owner, Post post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        FeedCommentScreen screen = new FeedCommentScreen();
        screen.post = post;
        StartActivity.showFragment(owner.getContext(), screen);
    }
}
