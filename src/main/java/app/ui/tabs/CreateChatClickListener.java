/*
 * On click, pushes FeedPostScreen.newInstance(false) onto the home screen. The feed uses the same
 * call for the user's own post.
 */
package app.ui.tabs;

import android.view.View;

import app.screens.FeedPostScreen;

public final class CreateChatClickListener implements View.OnClickListener {

    public final HomeScreen owner;

    public CreateChatClickListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.pushScreen(FeedPostScreen.newInstance(false));
    }
}
