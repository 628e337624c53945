/*
 * A row of kind 6 that draws nothing.
 */
package app.chat.message;

import android.graphics.Canvas;

import app.chat.data.Session;

import app.layout.LayoutFactory;

public class TimeMessage extends ChatMessage {
    /**
     * The clientId argument is stored as remoteId, LayoutFactory.now() fills the clientId slot,
     * and messageId is 0.
     */
    public TimeMessage(long chatId, long senderId, long clientId) {
        super(0, (byte) 6, 0, 0, 0L, chatId, senderId, LayoutFactory.now(), clientId, 0L, null, null, null, null);
    }

    public TimeMessage(Session payload) {
        super(payload);
    }

    @Override
    public void draw(Canvas canvas) {

    }
}
