/*
 * Handles the option picked by index from a chat message's action menu. Index 0 sends a report for
 * the chat and message ids and shows a toast. Index 1 copies the message text. Index 2 passes the
 * text to the translator link. Index 3 posts a divider event for the message and then queues a
 * database task for it.
 */
package app.screens;

import android.content.Context;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.MessageDatabase;
import app.chat.MessageTask;
import app.chat.message.ChatMessage;
import app.chat.message.DividerMessage;
import app.controller.StartupController;
import app.core.AppUtils;
import app.core.ExternalLinks;
import app.report.ReportRequest;
import app.ui.dialog.ActionMenu;

import java.util.Objects;

public final class ReportActionListener implements ActionMenu.ActionListener {
    public final ChatScreen screen;
    public final ChatMessage chat;

    public ReportActionListener(ChatScreen screen, ChatMessage messageItem) {
        this.screen = screen;
        this.chat = messageItem;
    }

    @Override
    public final void onOptionSelected(int selectedIndex) {
        ChatScreen outerThis = this.screen;
        ChatMessage messageItem = chat;
        Objects.requireNonNull(outerThis);

        switch (selectedIndex) {
            case 0:
                StartupController controller = StartupController.getInstance();
                long chatId = outerThis.peerId;
                long messageId = messageItem.messageId;
                ReportRequest reportRequest = new ReportRequest(chatId, messageId);
                reportRequest.send();

                Context context = Application.context;
                Toast.makeText(context, R.string.report_sent, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                String content = AppUtils.toStringSafe(messageItem.content);
                AppUtils.copyToClipboard(content);
                break;
            case 2:
                String contentCopy = AppUtils.toStringSafe(messageItem.content);
                ExternalLinks.sendToTranslator(contentCopy);
                break;
            case 3:
                MessageDatabase db = MessageDatabase.getInstance();

                // The divider is built from the same five ids as the message, and it is posted as
                // an event before the database task is queued.
                DividerMessage unreadDivider = new DividerMessage(
                        messageItem.messageId,
                        messageItem.chatId,
                        messageItem.senderId,
                        messageItem.clientId,
                        messageItem.remoteId
                );
                db.postMessageEvent(unreadDivider);

                MessageTask dbTask = new MessageTask(db, messageItem);
                db.log.post(dbTask);
                break;
        }

        // This runs after every branch, so indices outside 0 to 3 still close the menu.
        outerThis.messageMenu.dismiss();
    }
}
