package app.header;

import android.view.View;

import app.chat.message.ChatMessage;
import app.core.AppUtils;

/**
 * Long press on a reported message's text in a moderation card: copies the message text to the
 * clipboard (with the "copied" toast); a message without text copies nothing.
 */
public final class MessageLongClickListener implements View.OnLongClickListener {
    public final ChatMessage message;

    public MessageLongClickListener(ChatMessage message) {
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        if (message == null) {
            return false;
        }
        AppUtils.copyToClipboard(AppUtils.toStringSafe(message.content));
        return true;
    }
}
