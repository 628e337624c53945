package app.ui.tabs;

import app.controller.SearchController;

public final class ClearChatTask implements Runnable {
    public final ChatListFragment owner;

    public ClearChatTask(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clears the search controller first, then restarts the typing animation.
        ChatListFragment.TypingView typingView = owner.typingView;
        SearchController.getInstance().clear();
        typingView.restart();
    }
}
