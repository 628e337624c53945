package app.screens;

import android.view.View;

import app.chatlist.ChatListView;

/**
 * Follows the request list: the empty-state view is shown exactly while the list is empty.
 * Requests can't be selected, so selection changes end selection mode again.
 */
public final class ToggleVisibilityListener implements ChatListView.ListCallback {
    public final ChatRequestListScreen screen;

    public ToggleVisibilityListener(ChatRequestListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelectionCountChanged(int count) {
    }

    @Override
    public void onOffsetChanged(int offset) {
        if (screen.emptyView != null)
            screen.emptyView.setVisibility(screen.chatList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelectionModeChanged(boolean inSelectionMode) {
    }
}
