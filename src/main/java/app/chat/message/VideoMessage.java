/*
 * ChatMessage subclass that SendTask creates for message type 7. It is built either from a decoded
 * Session or from explicit fields passed through to the base constructor. It reports
 * Dimens.mediaHeight as its height and draws nothing itself.
 */
package app.chat.message;

import android.graphics.Canvas;

import app.chat.ChatView;
import app.chat.data.Banner;
import app.chat.data.Session;
import app.core.Dimens;

public class VideoMessage extends ChatMessage {
    /**
     * Caps media size at the narrower of the chat content width minus a margin and 220 dp: a 300
     * px content width with a 20 px margin and dp(220) = 440 gives 280.
     */
    public static final int MAX_SIZE = Math.min(ChatView.contentWidth - Dimens.margin, Dimens.dp(220.0f));

    public VideoMessage(Session session) {
        // The Session values are passed by position, so their order must follow the base
        // constructor's parameter order.
        super(
            session.retries(),
            session.level(),
            session.port(),
            session.timeout(),
            session.createdAt(),
            session.revisionNo(),
            session.startedAt(),
            session.endedAt(),
            session.lastSeen(),
            session.deadline(),
            session.url(),
            session.note(),
            session.source(),
            session.settings());
    }

    /**
     * Caption, hash and banner are the base's last three arguments.
     */
    public VideoMessage(int messageId, byte kind, int width, int height, long cid, long pid, long aid, long date, long lid, long flag, String url, String caption, String hash, Banner banner) {
        super(messageId, kind, width, height, cid, pid, aid, date, lid, flag, url, caption, hash, banner);
    }

    @Override
    public int getHeight2() {
        return Dimens.mediaHeight;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
