/*
 * Resets the current post: it updates the post locally through PostController with code 6, sends
 * ResetPostRequest and then leaves the screen.
 */
package app.screens;

import android.view.View;

import app.api.ResetPostRequest;
import app.controller.PostController;

public final class ResetClickListener implements View.OnClickListener {
    public final FeedPostScreen screen;

    public ResetClickListener(final FeedPostScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        final PostController controller = PostController.getInstance();
        controller.updatePost(controller.getCurrent(), (byte) 6);
        new ResetPostRequest().send();
        screen.navigateBack();
    }
}
