/*
 * Clears the search controller's state, then restarts the search screen's typing view.
 * ChatClickListener hands this task to its confirmation dialog.
 */
package app.ui.tabs;

import app.controller.SearchController;

public final class ClearChatTask implements Runnable {
    public final SearchScreen owner;

    public ClearChatTask(SearchScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SearchScreen.TypingView typingView = owner.typingView;
        SearchController.getInstance().clear();
        typingView.restart();
    }
}
