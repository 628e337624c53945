package app.screens;

import android.view.View;

import java.util.Collections;

import app.chat.ChatManager;

/**
 * "Hide" on a closed chat: the chat is deleted for this user (here and on the server) and the
 * screen closes.
 */
public final class HideChatClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public HideChatClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        ChatManager.getInstance().deleteChats(false, Collections.singletonList(screen.peerId));
        screen.navigateBack();
    }
}
