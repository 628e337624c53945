/*
 * Click handler on the chat screen. It executes ReadStateTask with the chat id, true and a fresh
 * local id, posts a MarkReadEvent with the same ids to ChatManager's queue, and then restarts the
 * chat.
 */
package app.screens;

import android.view.View;

import app.chat.ChatManager;
import app.data.conversations.MarkReadEvent;
import app.tasks.ReadStateTask;
import app.worker.SessionManager;

public final class ShareProfileClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public ShareProfileClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        ChatScreen chatScreen = this.screen;
        ChatManager chatManager = ChatManager.getInstance();
        long chatId = chatScreen.chat.getId();
        // One value from nextLocalId goes to both the task and the event, so both carry the same
        // local id.
        long localId = SessionManager.getInstance().nextLocalId();
        (new ReadStateTask(chatId, true, localId)).execute();
        MarkReadEvent event = new MarkReadEvent(chatManager, chatId, localId);
        chatManager.queue.post(event);
        chatScreen.restartChat();
    }
}
