/*
 * Handles the result of loading a chat by id. The progress indicator is hidden, then a found chat
 * is shown with the stored context and flag; a null result starts a new chat for the same id
 * instead.
 */
package app.startup;

import android.content.Context;

import com.tellaria.StartActivity;

import app.chat.manager.CallbackDefaults;
import app.chat.ChatManager;
import app.chat.items.ChatListItem;

public final class ChatLoadCallback implements ChatManager.ReportCallback {
    
    
    public final StartActivity activity;
    
    public final long chatId;
    
    public final boolean flag;
    
    public final Context context;
    
    public ChatLoadCallback(StartActivity activity, long chatId, Context context, boolean flag) {
        this.activity = activity;
        this.chatId = chatId;
        this.context = context;
        this.flag = flag;
    }
    
    @Override
    public boolean isActive() {
        // Uses the same activity check as ChatListCallback, delegated to CallbackDefaults.
        return CallbackDefaults.isDefault(this);
    }
    
    @Override
    public void onResult(ChatListItem chat) {
        StartActivity activity = this.activity;
        long chatId = this.chatId;
        Context context = this.context;
        boolean flag = this.flag;
        activity.hideProgress();
        if (chat == null) {
            // The fallback passes fixed values: title "groupchat", mode 0, message id 2 and an
            // empty extra string.
            activity.startNewChat(chatId, "groupchat", 0, 2L, "");
        } else {
            StartActivity.showChat(context, chatId, chat, flag);
        }
    }
}
