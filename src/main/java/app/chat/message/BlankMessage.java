/*
 * A row of kind 4, built from a Session payload, that draws nothing.
 */
package app.chat.message;

import android.graphics.Canvas;

import app.chat.data.Session;

public class BlankMessage extends ChatMessage {
    public BlankMessage(Session payload) {
        super(payload);
    }

    @Override
    public void draw(Canvas canvas) {

    }
}
