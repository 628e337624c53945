package app.chat;

import app.chat.send.SendTask;

/**
 * Sends the user's text messages: each becomes an outgoing text message (kind 1) that is stored
 * as pending in the message database at once and uploaded by the send queue ("messages.send").
 */
public class CrashDbWriter {
    private static volatile CrashDbWriter instance;

    public static CrashDbWriter getInstance() {
        CrashDbWriter local = instance;
        if (local == null) {
            synchronized (CrashDbWriter.class) {
                local = instance;
                if (local == null) {
                    instance = local = new CrashDbWriter();
                }
            }
        }
        return local;
    }

    /** Makes the writer and opens the message database before a run of sends. */
    public static void prepare() {
        getInstance();
        MessageDatabase.getInstance();
    }

    /**
     * Sends text to peerId in the chat named hash. emoji is the text's emoji style
     * (EmojiHelper.countEmoji), writingDuration how long it was typed, parseText whether the
     * server should look for links in it.
     */
    public void sendMessage(long peerId, String hash, int chatState, String text, int emoji, int writingDuration, boolean parseText) {
        if (text == null || text.isEmpty()) {
            return;
        }
        SendTask.OutgoingMessage message = new SendTask.OutgoingMessage(peerId, hash, (byte) 1, (byte) chatState);
        message.text = text;
        message.fields.put("text", text);
        message.replyId = emoji;
        message.fields.put("flag", emoji);
        message.fields.put("writing_duration", Math.max(0, writingDuration));
        message.fields.put("parse_text", parseText);
        message.dispatch();
    }
}
