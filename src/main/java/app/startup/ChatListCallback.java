/*
 * Handles the result of a chat lookup for StartActivity: the progress indicator is always hidden,
 * and the chat is opened only when one was found.
 */
package app.startup;

import com.tellaria.StartActivity;

import app.chat.manager.CallbackDefaults;
import app.chat.ChatManager;
import app.chat.items.ChatListItem;

public final class ChatListCallback implements ChatManager.ReportCallback {
    
    public final StartActivity activity;
    
    public ChatListCallback(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean isActive() {
        // Reports active exactly when CallbackDefaults.isDefault says so for this callback.
        return CallbackDefaults.isDefault(this);
    }
    
    @Override
    public void onResult(ChatListItem chat) {
        StartActivity activity = this.activity;
        activity.hideProgress();
        if (chat != null) {
            StartActivity.showChat(activity, chat.getId(), chat, false);
        }
    }
}
