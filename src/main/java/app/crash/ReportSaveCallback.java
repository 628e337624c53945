/*
 * When a chat item arrives, sends the item's name and type to the crash writer together with the
 * captured time, source text and its emoji count, the count and the fatal flag, then announces the
 * updated item. A null item only posts the bare update event.
 */
package app.crash;

import app.core.EventBus;
import app.chat.items.ChatListItem;
import app.emoji.EmojiHelper;
import app.chat.ChatManager;
import app.chat.CrashDbWriter;

public final class ReportSaveCallback implements ChatManager.ReportCallback {
    public final long time;
    public final String source;
    public final int count;
    public final boolean fatal;

    public ReportSaveCallback(long time, String source, int count, boolean fatal) {
        this.time = time;
        this.source = source;
        this.count = count;
        this.fatal = fatal;
    }

    @Override
    public void onResult(ChatListItem item) {
        if (item != null) {
            CrashDbWriter writer = CrashDbWriter.getInstance();
            String name = item.getName();
            // item count is computed lazily
            if (item.cachedType == -1) {
                item.cachedType = item.data.active();
            }
            writer.sendMessage(this.time, name, item.cachedType, this.source, EmojiHelper.countEmoji(this.source), this.count, fatal);
            EventBus.getInstance().post(EventBus.CHAT_ITEM_UPDATED, item);
        } else {
            EventBus.getInstance().post(EventBus.CHAT_ITEM_UPDATED);
        }
    }
}
