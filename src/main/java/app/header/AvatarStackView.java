/*
 * Shows up to MAX_SHOWN user stickers in a row, each shifted right by two thirds of a sticker.
 * setUserIds rebuilds the children from the ids and sets a minimum width, and onMeasure fixes the
 * height at one sticker.
 */
package app.header;

import android.content.Context;

import com.widget.FrameLayout;

import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.ui.cards.StickerView;

/**
 * The stickers of up to three users, each overlapping the one before by a third: the members of
 * a group chat.
 */
public class AvatarStackView extends FrameLayout {
    public static final int MAX_SHOWN = 3;
    public final int stickerSize;

    public AvatarStackView(Context context, int stickerSize) {
        super(context);
        this.stickerSize = stickerSize;
    }

    public void setUserIds(long[] ids) {
        removeAllViews();
        int count = ids == null ? 0 : Math.min(MAX_SHOWN, ids.length);
        // Integer step between sticker origins: with stickerSize 36 it is 24, so each sticker
        // covers the last 12 of the one before.
        int step = stickerSize * 2 / 3;
        for (int i = 0; i < count; i++) {
            Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(ids[i]);
            StickerView sticker = new StickerView(getContext());
            sticker.setSticker(profile);
            addView(sticker, new LayoutParams(stickerSize, stickerSize, 0, 0, 0, 0));
            sticker.setTranslationX(i * step);
        }
        // Translation plays no part in layout, so the width is set here instead: three stickers of
        // 36 need 36 + 2 × 24 = 84, and null or empty ids give 0.
        setMinimumWidth(count == 0 ? 0 : stickerSize + (count - 1) * step);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(stickerSize, MeasureSpec.EXACTLY));
    }
}
