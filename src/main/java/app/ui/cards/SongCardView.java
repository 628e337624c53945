/*
 * Profile card that stacks a round avatar, a centered name, an optional about text and a row of
 * album photos. setUser builds the text layouts and the avatar request, but only after the view
 * has a measured width, because layout widths come from it. While attached the view listens on
 * EventBus: a user update rebuilds the card through setUser, and a matching photo album replaces
 * the photo row. onMeasure derives the total height and the photo cell size, and onDraw paints the
 * parts in the same vertical order with the same spacing.
 */
package app.ui.cards;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.data.users.UserLoader;
import app.drawables.GradientPlaceholderDrawable;
import app.images.ImageSlot;
import app.media.Uris;
import app.chat.items.Profile;
import app.model.photos.PhotoAlbum;
import app.header.AvatarProvider;
import app.sticker.StickerRenderer;
import app.layout.LayoutFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SongCardView extends BaseView implements EventBus.EventObserver {
    public static final int avatarSize = Dimens.avatarSize;
    public static final int spacing = Dimens.spacingMedium;
    public static final int horizontalPadding = Dimens.horizontalPadding;
    public static final int photoSpacing = Dimens.spacingSmall;
    /**
     * Shared by every card; updateColors changes them for all instances at once.
     */
    public static final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint aboutPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public StaticLayout nameLayout;
    public StaticLayout aboutLayout;
    public long userId;
    public String about;
    /**
     * The caller's about value before it falls back to the user description; a user-update refresh
     * reuses it so an empty value falls back to the fresh description again.
     */
    private String passedAbout;
    public final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<ImageSlot> photos = new ArrayList<>();
    /**
     * Computed in onMeasure; zero until the first measure pass.
     */
    public int photoWidth = 0;
    public int photoHeight = 0;
    public final ImageSlot avatar;

    static {
        namePaint.setTypeface(ThemeManager.getInstance().boldFont);
        namePaint.setTextSize(Dimens.textSizeTitle);
        aboutPaint.setTypeface(ThemeManager.getInstance().regularFont);
        aboutPaint.setTextSize(Dimens.textSizeBody);
        updateColors();
    }

    public SongCardView(Context context) {
        super(context);
        avatar = new ImageSlot(AvatarProvider.createImageHolder(context), this);
    }

    public static void updateColors() {
        namePaint.setColor(ThemeManager.getInstance().primaryColor);
        aboutPaint.setColor(ThemeManager.getInstance().primaryColor);
    }

    public void setUser(long id, String about) {
        // Text layouts need the width, so an unmeasured view re-runs this call with the same
        // arguments once measured.
        if (getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> setUser(id, about));
            return;
        }
        // A placeholder profile stands in when the user is not in the database yet, so the card
        // can draw before loading finishes.
        Profile user = UserDatabase.getInstance().getUserOrPlaceholder(id);
        // Photos belong to the previous user, so they are dropped before rebuilding; a later album
        // event for this user fills them again.
        clearPhotos();
        this.about = about;
        passedAbout = about;
        userId = user.getId();
        avatarPaint.setColor(user.getColor());
        if (TextUtils.isEmpty(this.about)) {
            this.about = user.getDescription();
        }
        SpannableString name = user.getTitle();
        int measuredWidth = getMeasuredWidth();
        // Both layouts are centered within the width minus the horizontal padding on both sides.
        int padding = horizontalPadding * 2;
        nameLayout = LayoutFactory.createLayout(name, measuredWidth - padding, namePaint, Layout.Alignment.ALIGN_CENTER);
        if (!TextUtils.isEmpty(this.about)) {
            aboutLayout = LayoutFactory.createLayout(this.about, getMeasuredWidth() - padding, aboutPaint, Layout.Alignment.ALIGN_CENTER);
        } else {
            aboutLayout = null;
        }
        // The avatar is requested at avatarSize for the user's code; its bounds are set afterwards
        // so the drawable is placed centered.
        Uri uri = StickerRenderer.getInstance().buildHttpUri(user.getCode(), avatarSize);
        d.b1.g.c.c_2 builder = d.b1.g.a.a.b_2.a();
        builder.e = Uris.fromUri(uri);
        ImageSlot avatar = this.avatar;
        builder.j = avatar.holder.e;
        d.b1.g.c.b_2 controller = builder.a();
        avatar.holder.i(controller);
        avatar.setDrawable(avatar.holder.d());
        updateAvatarBounds();
        if (getMeasuredWidth() > 0) {
            requestLayout();
            // Loading is requested only for positive ids; its completion arrives as
            // EVENT_USER_UPDATED and refreshes this card.
            if (userId > 0L) {
                UserLoader.getInstance().load(userId);
            }
        }
        invalidate();
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.EVENT_USER_UPDATED) {
            long updatedId = (Long) args[0];
            long userId = this.userId;
            if (updatedId == userId) {
                // Rebuilds from the about that was passed in. This also clears the photo row.
                setUser(userId, passedAbout);
                return;
            }
        }
        if (id == EventBus.userPhotosLoaded) {
            PhotoAlbum album = (PhotoAlbum) args[0];
            // Albums for other users are ignored, so several cards can share the event.
            if (album != null && album.getUserId() == this.userId) {
                clearPhotos();
                for (int index = 0; index < album.getCount(); index++) {
                    Resources resources = getContext().getResources();
                    d.b1.g.f.b_2 hierarchyBuilder = new d.b1.g.f.b_2(resources);
                    int defaultScale = d.b1.g.e.q.a;
                    hierarchyBuilder.l = d.b1.g.e.r.b;
                    hierarchyBuilder.b = 0;
                    hierarchyBuilder.d_5 = GradientPlaceholderDrawable.createDefault();
                    d.b1.g.f.a_2 hierarchy = hierarchyBuilder.a();
                    d.b1.g.i.b_2<d.b1.g.f.a_2> holder = new d.b1.g.i.b_2<>(hierarchy);
                    ImageSlot slot = new ImageSlot(holder, this);
                    // Each photo slot gets rounded corners of photoCornerRadius and a gradient
                    // placeholder, and is loaded at 128 by 128.
                    int radius = Dimens.photoCornerRadius;
                    d.b1.g.h.b_2 slotHierarchy = slot.holder.d_5;
                    Objects.requireNonNull(slotHierarchy);
                    ((d.b1.g.f.a_2) slotHierarchy).t(d.b1.g.f.d_2.b(radius));
                    slot.holder.f();
                    slot.load(Uri.parse(album.get(index).getUrl()), new Size(128, 128));
                    photos.add(slot);
                }
                // After reversing, the last album item is drawn leftmost: items a, b, c appear as
                // c, b, a.
                Collections.reverse(photos);
                if (getMeasuredWidth() > 0) {
                    invalidate();
                    requestLayout();
                }
            }
        }
    }

    public final void clearPhotos() {
        // Each slot is released, its drawable unset and its pending requests cleared before the
        // list is emptied.
        for (int i = 0; i < photos.size(); i++) {
            ImageSlot slot = photos.get(i);
            slot.holder.g();
            slot.setDrawable(null);
            slot.requests.clear();
        }
        photos.clear();
    }

    public final void updateAvatarBounds() {
        if (getMeasuredWidth() == 0) {
            return;
        }
        // Centers the avatar horizontally at the top of the view; a width of 1080 and avatarSize
        // 200 give left 440 and right 640.
        int center = getMeasuredWidth() / 2;
        int size = avatarSize;
        int half = size / 2;
        avatar.setBounds(center - half, 0, center + half, size);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached; onDetachedFromWindow removes both registrations.
        EventBus.getInstance().register(this, EventBus.EVENT_USER_UPDATED);
        EventBus.getInstance().register(this, EventBus.userPhotosLoaded);
        avatar.holder.f();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).holder.f();
        }
        // Re-requesting the user on attach lets a card that was off-screen catch up on updates it
        // missed.
        if (userId > 0L) {
            UserLoader.getInstance().load(userId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this, EventBus.EVENT_USER_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.userPhotosLoaded);
        avatar.holder.g();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).holder.g();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setUser has built the name layout.
        if (this.nameLayout == null) {
            return;
        }
        Rect bounds = avatar.bounds;
        // The oval in the user's color sits behind the avatar image and shows while the image is
        // missing.
        canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, avatarPaint);
        Drawable avatarDrawable = avatar.drawable;
        if (avatarDrawable != null) {
            avatarDrawable.draw(canvas);
        }
        // The name starts below the avatar with twice the spacing, matching the base height in
        // onMeasure.
        int top = spacing * 2 + avatarSize;
        int save = canvas.save();
        canvas.translate(horizontalPadding, top);
        this.nameLayout.draw(canvas);
        int y = this.nameLayout.getHeight() + spacing + top;
        canvas.restoreToCount(save);
        if (aboutLayout != null) {
            int aboutSave = canvas.save();
            canvas.translate(horizontalPadding, y);
            aboutLayout.draw(canvas);
            y += aboutLayout.getHeight() + spacing;
            canvas.restoreToCount(aboutSave);
        }
        if (photos.size() > 0) {
            // Photo row, centered horizontally below the texts
            int photosSave = canvas.save();
            int cellWidth = this.photoWidth;
            int rowWidth = photos.size() * cellWidth;
            // The whole row is shifted so it is centered: row width is photo count times cell
            // width.
            canvas.translate(getMeasuredWidth() / 2.0F - rowWidth / 2.0F, 0.0F);
            int photoTop = y + spacing;
            int x = photoSpacing / 2;
            for (int i = 0; i < photos.size(); i++) {
                ImageSlot slot = photos.get(i);
                // Bounds are set on every draw. With photoSpacing 8 and photoWidth 100, the first
                // cell spans 8 to 100 and the second 108 to 200, leaving an 8-pixel gap between
                // cells.
                slot.setBounds(photoSpacing / 2 + x, photoTop, this.photoWidth - photoSpacing / 2 + x, photoHeight + photoTop);
                Drawable photoDrawable = photos.get(i).drawable;
                if (photoDrawable != null) {
                    photoDrawable.draw(canvas);
                }
                x += this.photoWidth;
            }
            canvas.restoreToCount(photosSave);
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        avatar.holder.f();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).holder.f();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced exact; height is computed here and ignores the parent's height spec.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        int height = spacing * 2 + avatarSize;
        StaticLayout nameLayout = this.nameLayout;
        if (nameLayout != null) {
            height += nameLayout.getHeight() + spacing;
        }
        StaticLayout aboutLayout = this.aboutLayout;
        if (aboutLayout != null) {
            height += aboutLayout.getHeight() + spacing;
        }
        super.onMeasure(widthSpec,
                View.MeasureSpec.makeMeasureSpec((photos.size() > 0 ? height + photoHeight + spacing : height) + spacing, View.MeasureSpec.EXACTLY));
        boolean firstMeasure = this.photoWidth == 0;
        // Six photo cells per row, each 1.2 times as high as wide
        photoHeight = (int) Math.ceil((this.photoWidth = (getMeasuredWidth() - photoSpacing / 2) / 6) * 1.2F);
        updateAvatarBounds();
        // On the first pass photoHeight was still zero when the height was computed, so one more
        // layout is requested to include the photo row.
        if (firstMeasure) {
            requestLayout();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        // Mirrors onDetachedFromWindow for the image holders but keeps the EventBus registrations.
        super.onStartTemporaryDetach();
        avatar.holder.g();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).holder.g();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        Drawable avatarDrawable = avatar.drawable;
        // Returning true for the avatar and photo drawables lets View.invalidateDrawable redraw
        // the card when those drawables change.
        boolean verified = (avatarDrawable != null && avatarDrawable == drawable) || super.verifyDrawable(drawable);
        if (!verified) {
            for (int i = 0; i < photos.size(); i++) {
                Drawable photoDrawable = photos.get(i).drawable;
                verified = photoDrawable != null && photoDrawable == drawable;
                if (verified) {
                    return true;
                }
            }
        }
        return verified;
    }
}
