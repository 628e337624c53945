package app.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.requests.RequestManager;

/**
 * Receives the server's pushes (declared in the manifest for com.google.firebase.MESSAGING_EVENT).
 * A push names a new message by "chat_id" and "message_id": MessagePushTask fetches and saves it,
 * on the thread the push arrives on. A new token is handed to the token sync (TokenCacheTask).
 */
public class MessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        try {
            long chatId = Long.parseLong(data.get("chat_id"));
            long messageId = Long.parseLong(data.get("message_id"));
            new MessagePushTask(chatId, messageId).run();
        } catch (NumberFormatException e) {
            // not a message push
        }
    }

    @Override
    public void onNewToken(String token) {
        RequestManager.getInstance().queue.post(new TokenCacheTask(token));
    }
}
