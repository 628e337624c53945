/*
 * Sizes an image row. The width is always maxWidth and the height follows the media aspect ratio,
 * capped at dp(320). The result is computed once and cached in size.
 */
package app.chat.message;

import android.graphics.Canvas;
import android.util.Size;

import app.chat.ChatView;
import app.chat.data.Banner;
import app.chat.data.Session;
import app.core.Dimens;

public class ImageMessage extends ChatMessage {
    /**
     * Computed once at class load from ChatView.contentWidth, so that width must be set before
     * this class is first used.
     */
    public static final int maxWidth = Math.min(ChatView.contentWidth - Dimens.sideMargin, Dimens.dp(220.0F));
    public Size size = null;

    public ImageMessage(int width,
                        int height,
                        long messageId,
                        long chatId,
                        long senderId,
                        long clientId,
                        long remoteId,
                        String fileName,
                        String previewData,
                        Banner banner) {
        super(0, (byte) 5, width, height, messageId, chatId, senderId, clientId, remoteId, 0L, fileName, previewData, null, banner);
    }

    public ImageMessage(Session payload) {
        super(payload);
    }

    @Override
    public void draw(Canvas canvas) {

    }

    public final Size getSize() {
        if (size == null) {
            MediaMessage m = getOrCreateMediaInfo();
            if (m == null) {
                size = new Size(100, 100);
            } else {
                // Without media the size is 100 by 100. Media of 800 by 600 with a maxWidth of 600
                // gives a height of 450 before the cap. A media height of 0 makes the ratio
                // infinite and the height 0.
                float aspectRatio = (float) m.width / (float) m.height;
                int w = maxWidth;
                int h = Math.min((int) (w / aspectRatio), Dimens.dp(320.0F));
                size = new Size(w, h);
            }
        }

        return size;
    }

    @Override
    public int getWidth2() {
        return getSize().getWidth();
    }

    @Override
    public int getHeight2() {
        return getSize().getHeight();
    }


}
