package app.messaging;

import app.api.ChatPrivacyRequest;
import app.chat.ChatManager;

/**
 * Runs on the chat queue: stores the chat's privacy flags on the server, then reads the chat back
 * so its cached item (whose count is the privacy) holds the new value.
 */
public class PrivacyUpdate implements Runnable {
    public final ChatManager manager;
    public final long peerId;
    public final int privacy;

    public PrivacyUpdate(ChatManager manager, long peerId, int privacy) {
        this.manager = manager;
        this.peerId = peerId;
        this.privacy = privacy;
    }

    @Override
    public void run() {
        if (new ChatPrivacyRequest(peerId, privacy).execute()) {
            manager.update(peerId);
        }
    }
}
