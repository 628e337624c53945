/*
 * For each picked photo, sends one media message to the chat screen's peer carrying the picture's
 * URI, width and height. CrashDbWriter.prepare and ChatManager.init run once, before any message
 * is built.
 */
package app.screens;

import app.chat.ChatManager;
import app.chat.CrashDbWriter;
import app.chat.send.SendTask;
import app.gallery.MediaItem;
import app.ui.dialog.PhotoPickerScreen;

import java.util.List;

public final class ImageListCallback implements PhotoPickerScreen.PhotoPickerListener {
    public final ChatScreen chatScreen;

    public ImageListCallback(ChatScreen chatScreen) {
        this.chatScreen = chatScreen;
    }

    @Override // app.ui.dialog.PhotoPickerScreen.PhotoPickerListener
    public final void onPhotosPicked(List mediaItems) {
        ChatScreen chatScreen = this.chatScreen;
        CrashDbWriter.prepare();
        long peerId = chatScreen.peerId;
        String key = chatScreen.chat.getName();
        ChatManager.init();
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = (MediaItem) mediaItems.get(i);
            // The byte arguments 5 and 99 are the same for every picture. Each value is written
            // both to a typed field and to the fields map under its own key, and the item's string
            // form goes in as "picture".
            SendTask.OutgoingMessage message = new SendTask.OutgoingMessage(peerId, key, (byte) 5, (byte) 99);
            String uri = mediaItem.mediaUri.toString();
            int width = mediaItem.size.getWidth();
            int height = mediaItem.size.getHeight();
            message.url = uri;
            message.fields.put("url", uri);
            message.type2 = width;
            message.fields.put("width", width);
            message.extra = height;
            message.fields.put("height", height);
            String picture = mediaItem.toString();
            message.fields.put("picture", picture);
            // Each message is dispatched as soon as it is built, in the order the picker returned
            // the items.
            message.dispatch();
        }
    }

}
