package app.chat.transfer;

import android.net.Uri;

import app.chat.message.ChatMessage;

/**
 * One media download waiting in or running through the TransferQueue: the message whose media is
 * fetched into its cache file, and the address it comes from.
 */
public final class QueueEntry {
    public final ChatMessage message;
    public final Uri source;
    /** Fraction of the file received so far, 0 to 1. */
    public volatile float progress;

    public QueueEntry(ChatMessage message, Uri source) {
        this.message = message;
        this.source = source;
    }
}
