/*
 * Top bar listener for ChatScreen. Back leaves the screen; the other action opens ChatGroupScreen
 * for special chats and shows the options menu otherwise.
 */
package app.screens;

import android.os.Bundle;

import app.chat.items.ChatListItem;
import app.controller.UserDatabase;
import app.ui.cards.TopBar;

import java.util.List;

public final class ResultActionListener implements TopBar.ActionListener {
    public final ChatScreen screen;

    public ResultActionListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean backPressed) {
        ChatScreen screen = this.screen;
        if (backPressed) {
            screen.navigateBack();
        } else if (screen.chat.isSpecial()) {
            ChatListItem chatListItem = screen.chat;
            UserDatabase database = UserDatabase.getInstance();
            // The id list is read now, and the user fetch is posted to the database's syncQueue
            // rather than run in this call.
            List ids = chatListItem.getIdList();
            database.syncQueue.post(() -> database.fetchUsers(ids));
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", chatListItem.serialize());
            ChatGroupScreen chatGroupScreen = new ChatGroupScreen();
            chatGroupScreen.setArguments(bundle);
            // The chat is handed over twice: serialized under "data" in the arguments, and
            // directly as groupInfo.
            chatGroupScreen.groupInfo = chatListItem;
            screen.pushScreen(chatGroupScreen);
        } else {
            screen.optionsMenu.show();
        }
    }
}
