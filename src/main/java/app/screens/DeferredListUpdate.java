/*
 * Runnable that applies a batch of items to the chat list when it runs, either as a ranged insert
 * notification or as a scroll to the bottom.
 */
package app.screens;

import app.chat.ChatView;

public final class DeferredListUpdate implements Runnable {
    public final ChatScreen screen;
    public final int count;
    public final boolean animated;
    public final int position;

    public DeferredListUpdate(ChatScreen screen, int count, boolean animated, int position) {
        this.screen = screen;
        this.count = count;
        this.animated = animated;
        this.position = position;
    }

    @Override
    public final void run() {
        ChatScreen chatScreen = this.screen;
        int count = this.count;
        boolean animated = this.animated;
        int earliestPosition = this.position;
        // Inserts are announced only when the count is positive, there is no animation and the
        // item count differs from position. For example, position 10 and count 3 give
        // notifyItemRangeInserted(9, 3), and position 0 clamps the start to 0.
        if (count > 0 && !animated && chatScreen.chatList.getItemCount() != earliestPosition) {
            ChatView chatView = chatScreen.chatList;
            int start = Math.max(0, earliestPosition - 1);
            chatView.messageAdapter.notifyItemRangeInserted(start, count);
        } else if (count > 0) {
            chatScreen.chatList.scrollToBottom();
            chatScreen.scrollToBottomDelayed();
        }
    }
}
