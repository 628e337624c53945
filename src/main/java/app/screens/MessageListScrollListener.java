/*
 * Scroll listener for the chat list that does two jobs in each b callback. First, an upward scroll
 * faster than Dimens.SCROLL_THRESHOLD calls b.e.b.b_2.Z on the activity while the input field has
 * focus, at most once per second. Second, unless a loading row is present or the last message has
 * kind 3, it measures how far the last fully visible row is from the end of the list. Within 7
 * items, it appends a LoadingItem and posts a GapFillRequest, carrying the last message's id and
 * the peer id, to MessageDatabase's log queue.
 */
package app.screens;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellaria.Application;

import app.chat.GapFillRequest;
import app.chat.MessageAdapter;
import app.chat.MessageDatabase;
import app.chat.MessageGapFiller;
import app.chat.ShowLoadingRunnable;
import app.chat.message.ChatMessage;
import app.core.Dimens;

public class MessageListScrollListener extends b.l.b.y.r {
    public final ChatScreen screen;
    public long lastLoadTime = 0L;

    public MessageListScrollListener(ChatScreen screen) {

        this.screen = screen;
    }

    @Override
    public void b(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        // When scrolling up (dy < 0), dismiss keyboard if input is focused
        if (dy < 0 - Dimens.SCROLL_THRESHOLD) {
            // lastLoadTime stamps the last trigger. For example, after a trigger at 10000 ms, the
            // next one needs the clock past 11000 ms.
            if (lastLoadTime + 1000L < System.currentTimeMillis()) {
                lastLoadTime = System.currentTimeMillis();

                final EditText inputField = screen.inputField;
                if (inputField != null && inputField.isFocused()) {
                    b.e.b.b_2.Z(screen.getStartActivity());
                }
            }
        }

        MessageAdapter messageAdapter = screen.chatList.messageAdapter;

        if (!messageAdapter.hasLoadingItem()) {

            final ChatMessage oldestMessage = screen.chatList.getLastMessage();

            // A last message of kind 3 stops paging. An empty list (null) still pages.
            if (oldestMessage == null || oldestMessage.kind != 3) {

                int totalItems = screen.chatList.getItemCount();

                LinearLayoutManager layoutManager = screen.chatList.getLinearLayoutManager();

                int lastVisibleReversed = layoutManager.getChildCount() - 1;

                View lastVisibleView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());

                int lastVisibleFromTop = -1;
                if (lastVisibleView != null) {
                    lastVisibleFromTop = layoutManager.getPosition(lastVisibleView);
                }

                // Counts from the last fully visible adapter position. For example, 50 items with
                // position 44 visible give 6, which is within 7 and loads. If no row is fully
                // visible the position stays -1 and the distance is totalItems + 1, so a list of 6
                // or fewer items still loads.
                int distanceFromBottom = totalItems - lastVisibleFromTop;
                if (distanceFromBottom <= 7) {

                    if (!messageAdapter.hasLoadingItem()) {
                        messageAdapter.items.add(new MessageAdapter.LoadingItem());
                        Application.postDelayed(new ShowLoadingRunnable(messageAdapter), 0L);
                    }

                    final MessageGapFiller filler = MessageGapFiller.getInstance();

                    long peerId = screen.peerId;
                    // With no messages yet, 0 is sent as the starting id.
                    long oldestMessageId = (oldestMessage != null) ? oldestMessage.messageId : 0L;

                    MessageDatabase messageDatabase = MessageDatabase.getInstance();

                    GapFillRequest gapFillRequest = new GapFillRequest(filler, oldestMessageId, peerId);

                    messageDatabase.log.post(gapFillRequest);
                }
            }
        }
    }
}
