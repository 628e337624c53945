package app.data.chats;

import java.nio.ByteBuffer;

import com.tellaria.Application;

import app.api.ApiRequest;
import app.chat.ChatManager;

/**
 * Runs on the chat queue for a "tellaria://...?link=TOKEN" link: asks the server which user the
 * link token belongs to ("links.resolve"; answer field 0 is the user id) and fetches that chat for
 * the callback. An unknown token or a failed call gives the callback null, which only hides the
 * progress.
 */
public class ResolveLinkTask implements Runnable {
    public final String link;
    public final ChatManager.ReportCallback callback;

    public ResolveLinkTask(String link, ChatManager.ReportCallback callback) {
        this.link = link;
        this.callback = callback;
    }

    public static class ResolveLinkRequest extends ApiRequest<Long> {
        public ResolveLinkRequest(String link) {
            super("links.resolve", false);
            putParam("link", link);
        }

        @Override
        public Long parseResponse(ByteBuffer buffer) {
            int p = field(buffer, rootTable(buffer), 0);
            return p != 0 ? buffer.getLong(p) : null;
        }
    }

    @Override
    public void run() {
        Long peerId = null;
        try {
            peerId = new ResolveLinkRequest(link).execute();
        } catch (Throwable t) {
            Application.logError(t);
        }
        if (peerId == null || peerId == 0L) {
            Application.postDelayed(() -> callback.onResult(null), 0L);
            return;
        }
        ChatManager.getInstance().fetch(peerId, callback);
    }
}
