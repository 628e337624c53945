package app.chat;

import app.api.CreateGroupRequest;
import app.chat.data.Record;
import app.chat.items.ChatListItem;
import app.core.EventBus;

/**
 * Runs on the chat queue: creates the group chat on the server and adds it to the chat list
 * (CHAT_UPDATED with the new chat). A failed call adds nothing.
 */
public class CreateGroupTask implements Runnable {
    public final ChatManager manager;
    public final String name;

    public CreateGroupTask(ChatManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void run() {
        Record record = new CreateGroupRequest(name).execute();
        if (record == null) {
            return;
        }
        ChatListItem item = manager.put(record);
        EventBus.getInstance().post(EventBus.CHAT_UPDATED, item);
    }
}
