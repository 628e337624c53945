package app.ui.cards;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.header.AvatarProvider;
import app.images.PresenceTracker;
import app.sticker.StickerRenderer;

// Draws an image built from up to three labels
public class TextBadge {
    // Default badge icon size
    public static final int DEFAULT_SIZE = Dimens.defaultImageSize;
    // Contains current badge labels
    public final String[] labels = new String[3];
    // Boundaries of the badge
    public final Rect bounds = new Rect();
    // Parent image presenter
    public final PresenceTracker drawable;

    /**
     * All three slots start with the same default, so the joined string always has exactly three
     * "|"-separated parts.
     */
    public TextBadge(OutlineView parent) {
        // Default labels
        labels[2] = "6;1;";
        labels[1] = "6;1;";
        labels[0] = "6;1;";
        // Setup image presenter
        this.drawable = new PresenceTracker(AvatarProvider.getInstance(parent.getContext()), parent);
    }

    public void show() {
        // Start the image presenter
        this.drawable.loader.onAttached();
    }

    public void hide() {
        // Stop the image presenter
        this.drawable.loader.onDetached();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        // Store bounds of the badge
        this.bounds.left = left;
        this.bounds.top = top;
        this.bounds.right = right;
        this.bounds.bottom = bottom;
        // Apply bounds to drawable
        PresenceTracker trackingIcon = this.drawable;
        // The area is always stored. An icon that already exists gets the new bounds right away.
        trackingIcon.holder.b.set(left, top, right, bottom);
        Drawable downloadIcon = trackingIcon.drawable;
        if (downloadIcon != null) {
            downloadIcon.setBounds(trackingIcon.holder.b);
        }
    }

    /**
     * Labels beyond the third are ignored, and missing ones fall back to the default. The render
     * size is DEFAULT_SIZE only when both width and height are zero or less. Otherwise it is the
     * larger side: bounds 40x60 give 60, and 0x50 gives 50.
     */
    public void setLabels(String... textLabels) {
        // Reset badge labels
        labels[2] = "6;1;";
        labels[1] = "6;1;";
        labels[0] = "6;1;";

        // Determine final values
        for (int i = 0; i < labels.length; i++) {
            if (i >= textLabels.length) {
                labels[i] = "6;1;";
            } else {
                labels[i] = textLabels[i];
            }
        }

        // Build badge drawable
        drawable.setImage(StickerRenderer.getInstance().buildHttpUri(TextUtils.join(
                "|", labels), bounds.width() <= 0 && bounds.height() <= 0 ? DEFAULT_SIZE : Math.max(bounds.width(), bounds.height())), null);
    }

    // Use Codes extracted from profiles to display badge
    public void setUsers(long... userIds) {
        // Ids map to labels in order, and only the first three ids affect the badge.
        Profile[] profiles = new Profile[userIds.length];
        for (int i = 0; i < userIds.length; i++) {
            profiles[i] = UserDatabase.getInstance().getUserOrPlaceholder(userIds[i]);
        }
        String[] userCodes = new String[profiles.length];
        for (int i = 0; i < profiles.length; i++) {
            userCodes[i] = profiles[i].getCode();
        }
        setLabels(userCodes);
    }

    // Check if another drawable is currently being used as badge icon
    public boolean isShowing(Drawable drawable) {
        // This compares by reference, so an equal but separate drawable gives false, and a null
        // argument always gives false.
        Drawable tracked = this.drawable.drawable;
        return tracked != null && tracked == drawable;
    }
}
