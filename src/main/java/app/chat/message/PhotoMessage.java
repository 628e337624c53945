/*
 * ChatMessage subclass that SendTask creates for message type 8. It is built either from a decoded
 * Session or from explicit fields passed straight to the base constructor. It reports
 * ActionCardView.ICON_SIZE as its height and draws nothing itself.
 */
package app.chat.message;

import android.graphics.Canvas;

import app.chat.data.Banner;
import app.chat.data.Session;
import app.chat.view.ActionCardView;

public class PhotoMessage extends ChatMessage {

    public PhotoMessage(Session session) {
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
    public PhotoMessage(int messageId, byte kind, int width, int height, long cid, long pid, long aid, long date, long lid, long flag, String url, String caption, String hash, Banner banner) {
        super(messageId, kind, width, height, cid, pid, aid, date, lid, flag, url, caption, hash, banner);
    }

    @Override
    public int getHeight2() {
        // A fixed height, independent of the message's width and height fields.
        return ActionCardView.ICON_SIZE;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
