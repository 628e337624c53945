package app.chat.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tellaria.Application;

import app.chat.message.ChatMessage;

/**
 * Tap on an image message: opens the full image (the cached file when there is one, else its
 * address) in the device's image viewer. Nothing happens when the message has no image or no
 * viewer takes it.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final MediaCardView card;

    public MediaClickListener(MediaCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        ChatMessage message = card.message;
        if (message == null) {
            return;
        }
        Uri uri = message.getSourceUri();
        if (uri == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "image/*")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Application.context.startActivity(intent);
        } catch (Throwable error) {
            Application.logError(error);
        }
    }
}
