package com.notification;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.chat.CrashDbWriter;
import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.emoji.EmojiHelper;
import app.notification.NotificationChannels;

/**
 * Receives the "reply" action of a chat notification: the text typed under "msg.reply" is sent
 * to the chat named by the "peer_id" extra, the way the chat screen sends a text, and the
 * notification is cleared.
 */
public class ReplyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        long peerId = intent.getLongExtra("peer_id", 0L);
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results != null ? results.getCharSequence("msg.reply") : null;
        if (peerId == 0L || TextUtils.isEmpty(reply)) {
            return;
        }
        String text = reply.toString().trim();
        if (text.length() == 0) {
            return;
        }
        Profile peer = UserDatabase.getInstance().getUserOrPlaceholder(peerId);
        CrashDbWriter.getInstance().sendMessage(peerId, peer.getName(), (byte) 99, text,
                EmojiHelper.countEmoji(text), 0, false);
        NotificationChannels.getInstance();
        NotificationChannels.manager.cancelAll();
    }
}
