/*
 * A row of kind 2 that draws nothing. It is built either from a Session payload or from IDs alone,
 * with empty strings and no media banner.
 */
package app.chat.message;

import android.graphics.Canvas;

import app.chat.data.Session;

public class DividerMessage extends ChatMessage {
    public DividerMessage(long messageId, long chatId, long senderId, long clientId, long remoteId) {
        super(0, (byte) 2, 0, 0, messageId, chatId, senderId, clientId, remoteId, 0L, "", "", "", null);
    }

    public DividerMessage(Session payload) {
        super(payload);
    }

    @Override
    public void draw(Canvas canvas) {

    }
}
