/*
 * Receives a report result for ChatSettingsScreen. A non-null item's count becomes privacy and the
 * toggles are rebound; a null result leaves the screen unchanged.
 */
package app.screens;

import app.chat.items.ChatListItem;
import app.chat.ChatManager;

public final class StickerResultListener implements ChatManager.ReportCallback {
    public final ChatSettingsScreen screen;

    public StickerResultListener(ChatSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(ChatListItem result) {
        ChatSettingsScreen screen = this.screen;
        if (result != null) {
            screen.privacy = result.getCount();
            screen.bindToggles();
        }
    }
}
