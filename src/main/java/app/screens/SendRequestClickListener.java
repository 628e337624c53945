/*
 * Creates a group chat from NewGroupChatScreen's name field on tap. The CreateGroupTask is queued
 * on ChatManager's queue and the screen closes right away, without waiting for the task to run.
 */
package app.screens;

import android.view.View;

import app.chat.ChatManager;
import app.chat.CreateGroupTask;

public final class SendRequestClickListener implements View.OnClickListener {
    public final NewGroupChatScreen screen;

    public SendRequestClickListener(NewGroupChatScreen newGroupChatScreen) {
        this.screen = newGroupChatScreen;
    }

    @Override
    public final void onClick(View view) {
        NewGroupChatScreen newGroupChatScreen = this.screen;
        // With an invalid name length the tap does nothing and the screen stays open.
        if (newGroupChatScreen.nameField.isLengthValid()) {
            ChatManager manager = ChatManager.getInstance();
            String name = newGroupChatScreen.nameField.getTextString();
            CreateGroupTask task = new CreateGroupTask(manager, name);
            manager.queue.post(task);
            newGroupChatScreen.navigateBack();
        }
    }
}
