/*
 * Loads avatar items from StickerSource and stores each one both in the ObjectStore preferences,
 * under a key built from sticker.id and its id, and in the static StickerRenderer.stickersById
 * map.
 */
package app.sticker;

import app.core.ObjectStore;
import app.data.StickerSource;
import emoji.avatar.AvatarItem;
import app.util.Helpers;

import java.util.List;

public final class StickerCacheTask implements Runnable {

    public final StickerRenderer registry;

    @Override
    public final void run() {
        AvatarItem avatar;

        StickerSource source = new StickerSource();
        List<AvatarItem> list = (List<AvatarItem>) source.load();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                avatar = list.get(i);
                // Example: id 42 gives the key sticker.id42.
                String key = Helpers.concatStringInt("sticker.id", avatar.id);

                ObjectStore.getInstance().prefs.putParcelable(key, avatar);
                StickerRenderer.stickersById.put(avatar.id, avatar);
            }
        }
    }

    public StickerCacheTask(StickerRenderer registry) {
        this.registry = registry;
    }
}
