/*
 * Tap handler for the chat message list that opens a report dialog for a highlighted message. Taps
 * on a missing or non-highlighted message are ignored. Otherwise the screen's ReportDialog is
 * created on first use and kept in pendingMessage; it is then filled with the peer id and the
 * message id and shown.
 */
package app.screens;

import android.view.View;

import app.chat.MessageAdapter;
import app.chat.message.ChatMessage;
import app.ui.cards.TappableRecyclerView;
import app.ui.dialog.ReportDialog;

public final class ItemClickOpenDialog implements TappableRecyclerView.OnItemClickListener {
    public final ChatScreen screen;

    public ItemClickOpenDialog(ChatScreen outerScreen)
    {
        this.screen = outerScreen;
    }

    @Override
    public final void onItemClick(View v, int position)
    {
        final ChatScreen screen = this.screen;

        MessageAdapter adapter = screen.chatList.messageAdapter;
        ChatMessage chatMessage = adapter.getMessageAt(position);
        if (chatMessage == null || !chatMessage.highlighted)
        {
            return;
        }

        long messageId = chatMessage.messageId;

        // The same dialog is reused across taps, so each show overwrites the user and message ids
        // set by the previous tap.
        if (screen.pendingMessage == null)
        {
            screen.pendingMessage = new ReportDialog(screen.context);
        }

        ReportDialog pendingMessageDialog = screen.pendingMessage;
        pendingMessageDialog.userId = screen.peerId;
        pendingMessageDialog.messageId = messageId;

        pendingMessageDialog.show();
    }

}
