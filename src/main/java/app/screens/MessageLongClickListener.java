package app.screens;

import android.view.View;

import app.chat.message.ChatMessage;
import app.ui.cards.TappableRecyclerView;

/**
 * Long press on a message of a chat: the message menu opens (report, copy, translate, delete),
 * its choice handled for that message by ReportActionListener.
 */
public final class MessageLongClickListener implements TappableRecyclerView.OnItemLongClickListener {
    public final ChatScreen screen;

    public MessageLongClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        ChatMessage message = screen.chatList.messageAdapter.getMessageAt(position);
        if (message == null || screen.isChatClosed)
            return false;
        screen.messageMenu.listener = new ReportActionListener(screen, message);
        screen.messageMenu.show();
        return true;
    }
}
