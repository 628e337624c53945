/*
 * A row that draws nothing; fromPayload uses it for levels 9 to 11. The ID constructor takes the
 * kind from its caller and leaves every string null.
 */
package app.chat.message;

import android.graphics.Canvas;

import app.chat.data.Session;

public class ExtraMessage extends ChatMessage {
    public ExtraMessage(byte kind, long messageId, long chatId, long senderId, long clientId, long remoteId) {
        super(0, kind, 0, 0, messageId, chatId, senderId, clientId, remoteId, 0L, null, null, null, null);
    }

    public ExtraMessage(Session payload) {
        super(payload);
    }

    @Override
    public void draw(Canvas canvas) {

    }
}
