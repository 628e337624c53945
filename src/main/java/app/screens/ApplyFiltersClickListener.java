/*
 * Handles the submit tap on FeedPostScreen. It validates the editor text, builds a local Post from
 * the screen's options and hands it to PostController at once. It then queues a SaveProfileTask
 * carrying the same values on PostController.executor and closes the screen. When
 * showRatingIfEligible returns true, that takes the tap and nothing is posted.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import app.emoji.EmojiHelper;
import app.util.AngleUtils;
import app.core.AppUtils;
import app.controller.PostController;
import app.controller.SaveProfileTask;
import app.chat.data.Person;
import app.chat.items.Post;
import app.ui.cards.CounterEditText;
import app.worker.SessionManager;
import app.layout.LayoutFactory;

public final class ApplyFiltersClickListener implements View.OnClickListener {
    public final FeedPostScreen screen;

    public ApplyFiltersClickListener(FeedPostScreen newPostScreen) {
        this.screen = newPostScreen;
    }

    @Override
    public final void onClick(View view) {
        FeedPostScreen postTextScreen = this.screen;
        if (postTextScreen.showRatingIfEligible()) {
            return;
        }

        TextView textView = postTextScreen.editorView.contentField;
        // A field that is not a CounterEditText counts as invalid, as does one whose length check
        // fails; either case shows the error and shakes the editor without posting anything.
        if (textView instanceof CounterEditText ? !((CounterEditText) textView).isLengthValid() : true) {
            postTextScreen.editorView.showError(true);
            AngleUtils.shake(postTextScreen.editorView);
            return;
        }

        PostController postCenter = PostController.getInstance();
        final String trimText = postTextScreen.editorView.getText();
        final boolean publicVisibility = postTextScreen.isFlirtingChecked();
        final boolean premium = postTextScreen.pinOption.isChecked();
        final Person selectedTag = postTextScreen.categorySelector.getSelected();
        final boolean photoRequired = postTextScreen.commentOption.isChecked();
        // linksCount0 falls back to 0 when the screen has no post, and requiredTagId below falls
        // back to 0 when no category is selected.
        int linksCount0 = postTextScreen.post == null ? 0 : postTextScreen.post.getReplyCount();

        // With no account the post is marked anonymous and gets an id from LayoutFactory.randomId
        // instead of the account id.
        boolean anonymous = postCenter.getAccount() == null;
        long sessionId0 = anonymous ? LayoutFactory.randomId() : postCenter.getAccount().getId();
        postCenter.storage.prefs.edit().putBoolean("feed.state.my.state.hide", false).apply();
        String color = AppUtils.toHexColor(-1);
        // The same localId goes into both the local Post record and the SaveProfileTask.
        long localId = SessionManager.getInstance().nextLocalId();
        int emoji = EmojiHelper.countEmoji(trimText);
        long requiredTagId = selectedTag == null ? 0 : selectedTag.revision();

        final Post post1 = new Post(Post.buildRecord(-1L, trimText, -1, localId, emoji, publicVisibility, premium, sessionId0, requiredTagId, photoRequired, linksCount0), true);

        // updatePost receives the local post before SaveProfileTask is queued on the executor.
        postCenter.updatePost(post1, (byte) 1);

        PostController.executor.post(new SaveProfileTask(postCenter,
                trimText,
                color,
                localId,
                emoji,
                publicVisibility,
                premium,
                requiredTagId,
                photoRequired,
                anonymous,
                -1, sessionId0, linksCount0
        ));

        postTextScreen.navigateBack();
    }
}
