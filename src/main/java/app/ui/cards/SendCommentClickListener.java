/*
 * Handles the send tap on a comment input. Empty text only triggers the call on the input field,
 * and nothing is sent. Otherwise it hides the keyboard, posts COMMENT_ADDED with a comment built
 * locally, queues a FetchUserTask on PostController.executor and clears the reply target.
 */
package app.ui.cards;

import android.text.TextUtils;
import android.view.View;

import app.controller.PostController;
import app.controller.FetchUserTask;
import app.core.AppUtils;
import app.core.EventBus;

public final class SendCommentClickListener implements View.OnClickListener {

    public final CommentInputView owner;

    public SendCommentClickListener(final CommentInputView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        final String text = owner.getText();
        if (TextUtils.isEmpty(text)) {
            d.e1.b.b.g.j.u.J(owner.inputField);
        } else {
            owner.inputField.setKeyboardVisible(false);
            final PostController controller = PostController.getInstance();
            final long targetId = owner.postId;
            final long replyToId = owner.replyToCommentId;
            // One random value from AppUtils.randomLong(0, 999999) goes to both createComment and
            // FetchUserTask, so the local comment and the queued task carry the same id.
            final long randomId = AppUtils.randomLong(0L, 999999L);
            final EventBus bus = EventBus.getInstance();
            final int event = EventBus.COMMENT_ADDED;
            final Object[] args = new Object[1];
            args[0] = controller.createComment(-1L, targetId, text, randomId);
            bus.post(event, args);
            PostController.executor.post(
                new FetchUserTask(controller, targetId, text, replyToId, randomId));
            // The reply target is cleared after each send; the screen clears the text on COMMENT_ADDED.
            owner.replyToCommentId = 0L;
        }
    }
}
