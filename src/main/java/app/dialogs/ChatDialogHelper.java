package app.dialogs;

import com.tellaria.StartActivity;

import app.chat.items.ChatListItem;

/**
 * Opens a chat from a dialog of the activity: the chat screen when the item is at hand, else the
 * peer is loaded first.
 */
public class ChatDialogHelper {
    public final StartActivity activity;

    public ChatDialogHelper(StartActivity activity) {
        this.activity = activity;
    }

    public void openChat(long peerId, ChatListItem item, boolean openKeyboard) {
        if (item != null) {
            StartActivity.showChat(activity, peerId, item, openKeyboard);
        } else {
            StartActivity.loadPeer(activity, peerId, openKeyboard);
        }
    }
}
