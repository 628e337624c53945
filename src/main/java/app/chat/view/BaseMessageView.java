package app.chat.view;

import android.content.Context;

/**
 * Base of the card-like message rows (media, audio, actions, not-supported ...): a message row
 * whose content is its child views; bind is given the message and the row flags.
 */
public abstract class BaseMessageView extends GradientItemView {

    public BaseMessageView(Context context) {
        super(context);
    }

    @Override
    public abstract void bind(app.chat.message.ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate);
}
