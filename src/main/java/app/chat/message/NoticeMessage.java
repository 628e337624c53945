/*
 * A row of kind 3 that draws nothing and is never given a media banner.
 */
package app.chat.message;

import android.graphics.Canvas;

public class NoticeMessage extends ChatMessage {
    /**
     * The date is stored in the chatId slot; every other ID is 0 and every string is null.
     */
    public NoticeMessage(long date) {
        this(0, (byte) 3, 0, 0, 0L, date, 0L, 0L, 0L, 0L, null, null, null);
    }

    public NoticeMessage(int spanStyle, byte kind, int width, int height, long messageId, long chatId, long senderId, long clientId, long remoteId, long durationMs, String fileName, String previewData, String content) {
        super(spanStyle, kind, width, height, messageId, chatId, senderId, clientId, remoteId, durationMs, fileName, previewData, content, null);
    }

    @Override
    public void draw(Canvas canvas) {

    }
}
