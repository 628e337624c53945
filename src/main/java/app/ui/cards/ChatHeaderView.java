/*
 * Draws a chat header entirely on its own canvas: a back icon, a round avatar, the peer's name
 * with a status line under it, an optional "more" icon and a bottom divider. The paints, icons and
 * avatar square are static, so every instance shares them and refreshColors recolors all headers
 * at once. While attached, the view listens for online-status and activity events and keeps only
 * those whose first argument equals peerId. updateStatus, setActivity and setDesc each replace the
 * single status line, so the last one called decides what is shown.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.chat.items.Marker;
import app.controller.OnlineController;
import app.controller.ThemeManager;
import app.data.prefs.SettingsStore;
import app.header.AvatarProvider;
import app.images.PresenceTracker;
import app.ui.PressHighlightListener;

public class ChatHeaderView extends OutlineView implements EventBus.EventObserver {
    /**
     * Only circlePaint is per instance; any change to these static paints affects every header at
     * once.
     */
    public final static Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ids of zero or below are stored, but setPeerId does no status lookup for them.
     */
    public long peerId;
    /**
     * Either layout may be null, and onDraw then skips it; statusLayout holds whichever of
     * updateStatus, setActivity or setDesc ran last.
     */
    public StaticLayout nameLayout, statusLayout;

    public static final TextPaint nameTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG),
            offlineTextPaint  = new TextPaint(Paint.ANTI_ALIAS_FLAG),
            onlineTextPaint  = new TextPaint(Paint.ANTI_ALIAS_FLAG),
            statusTextPaint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * ICON_TOP centres an ICON_SIZE icon in the bar below the status bar. CONTENT_WIDTH is the
     * avatar side: bar height minus padding on both sides, so a 56-pixel bar with 8-pixel padding
     * gives 40.
     */
    public static final int
        ICON_MARGIN = Dimens.iconMargin,
        ICON_TOP = TopBar.BAR_HEIGHT /2 - IconBadgeView.ICON_SIZE /2 + Dimens.statusBarHeight(),
        TEXT_PADDING = Dimens.avatarPadding,
        CONTENT_WIDTH = TopBar.BAR_HEIGHT - TEXT_PADDING *2;

    /**
     * textBounds is the avatar square, computed once in the static block and shared by all
     * instances.
     */
    public final static Rect textBounds = new Rect();
    public static final Drawable backIcon, moreIcon;

    static {
        backIcon = ThemeManager.getTintedDrawable(R.drawable.ic_arrow_back, Color.WHITE);
        moreIcon = ThemeManager.getTintedDrawable(R.drawable.ic_more_horizontal, Color.WHITE);
        // Only the back icon gets bounds here because it sits at a fixed left position; moreIcon
        // depends on the measured width and is placed in onMeasure.
        backIcon.setBounds(ICON_MARGIN, ICON_TOP, ICON_MARGIN + IconBadgeView.ICON_SIZE, ICON_TOP + IconBadgeView.ICON_SIZE);

        // The avatar square starts one icon margin to the right of the back icon and is padded
        // down from the status bar.
        textBounds.left = backIcon.getBounds().right + ICON_MARGIN;
        textBounds.top =  Dimens.statusBarHeight() + TEXT_PADDING;
        textBounds.right = textBounds.left + CONTENT_WIDTH;
        textBounds.bottom = textBounds.top + CONTENT_WIDTH;
        nameTextPaint.setTypeface(ThemeManager.getInstance().boldFont);
        nameTextPaint.setTextSize(Dimens.titleTextSize);

        offlineTextPaint.setTypeface(ThemeManager.getInstance().regularFont);
        offlineTextPaint.setTextSize(Dimens.subtitleTextSize);

        onlineTextPaint.setTypeface(ThemeManager.getInstance().regularFont);
        onlineTextPaint.setTextSize(Dimens.subtitleTextSize);

        statusTextPaint.setTypeface(ThemeManager.getInstance().boldFont);
        statusTextPaint.setTextSize(Dimens.subtitleTextSize);

        // This runs last so the colours are applied once typefaces and sizes are set, before any
        // instance exists.
        refreshColors();
    }

    public final PresenceTracker avatarPresence;
    public final TextBadge avatarLoader;
    public final GestureDetector gestureDetector;
    public TopBar.ActionListener listener;
    public boolean showingAlternate = false, moreHidden = false;

    public ChatHeaderView(Context context) {
        super(context);

        setForeground(ThemeManager.getInstance().applyRipple(null, ThemeManager.getInstance().dimColor));
        avatarLoader = new TextBadge(this);
        // Both avatar sources get the same square, so onDraw can paint either one inside the
        // circle.
        avatarLoader.setBounds(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);

        avatarPresence = new PresenceTracker(AvatarProvider.getInstance(context), this);
        avatarPresence.setBounds(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);

        gestureDetector = new GestureDetector(context, new app.ui.HeaderPressListener(this) {

        });
        // Long presses are not detected, so a held finger is not reported as a long press.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * This only sets colours and does not redraw, so headers that are already visible must be
     * invalidated after a theme change.
     */
    public static void refreshColors() {
        backgroundPaint.setColor(ThemeManager.getInstance().iconTint);
        dividerPaint.setColor(ThemeManager.getInstance().rippleColor);
        nameTextPaint.setColor(ThemeManager.getInstance().primaryColor);
        offlineTextPaint.setColor(ThemeManager.getInstance().surfaceTint);
        onlineTextPaint.setColor(ThemeManager.getInstance().surface);
        statusTextPaint.setColor(ThemeManager.getInstance().surface);
        backIcon.setColorFilter(ThemeManager.getInstance().surface, PorterDuff.Mode.SRC_ATOP);
        moreIcon.setColorFilter(ThemeManager.getInstance().surface, PorterDuff.Mode.SRC_ATOP);
    }

    public final void updateStatus() {
        final Marker profile = OnlineController.getInstance().getProfile(peerId);
        // Active peers show "online" in onlineTextPaint. Otherwise a positive time is shown as a
        // last-seen value, and a time of zero or below falls back to "offline"; both use
        // offlineTextPaint.
        if (profile.active) {
            statusLayout = b.e.b.b_2.E0(getContext().getString(R.string.online), Dimens.displaySize.x, onlineTextPaint, Layout.Alignment.ALIGN_NORMAL);
        } else {
            if (profile.time > 0) {
                statusLayout = b.e.b.b_2.E0(AppUtils.formatLastSeen(profile.time), Dimens.displaySize.x, offlineTextPaint, Layout.Alignment.ALIGN_NORMAL);
            } else {
                statusLayout = b.e.b.b_2.E0(getContext().getString(R.string.offline), Dimens.displaySize.x, offlineTextPaint, Layout.Alignment.ALIGN_NORMAL);
            }
        }
        invalidate();
    }

    public void setName(CharSequence name) {
        // No invalidate here, so a new name appears only on the next redraw.
        nameLayout = b.e.b.b_2.E0(name, Dimens.displaySize.x, nameTextPaint, Layout.Alignment.ALIGN_NORMAL);
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;

        if (0 < peerId) {
            updateStatus();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Claiming the avatar drawables lets their invalidateSelf calls redraw this view; the
        // presence drawable is compared only when it is non-null.
        return (avatarPresence.drawable != null && avatarPresence.drawable == who)
                || avatarLoader.isShowing(who)
                || super.verifyDrawable(who);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each start and register here has a matching step in onDetachedFromWindow, so a detached
        // header gets no events.
        avatarPresence.loader.onAttached();
        avatarLoader.show();

        EventBus
                .getInstance()
                .register(this, EventBus.ONLINE_STATUS_CHANGED);
        EventBus
                .getInstance()
                .register(this, EventBus.EVENT_ACTIVITY_CHANGED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        avatarPresence.loader.onDetached();
        avatarLoader.hide();

        EventBus
                .getInstance()
                .unregister(this, EventBus.ONLINE_STATUS_CHANGED);
        EventBus
                .getInstance()
                .unregister(this, EventBus.EVENT_ACTIVITY_CHANGED);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: background first, then icons, avatar and text, with the divider
        // last so it lies on top.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
        backIcon.draw(canvas);
        // The circlePaint oval is drawn under the avatar and shows through while no avatar
        // drawable is present.
        canvas.drawOval(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, circlePaint);
        // showingAlternate swaps the presence avatar for the TextBadge drawable; each one is drawn
        // only when it exists.
        if (showingAlternate) {
            if (avatarLoader.drawable.drawable != null) {
                avatarLoader.drawable.drawable.draw(canvas);
            }
        } else if (avatarPresence.drawable != null) {
            avatarPresence.drawable.draw(canvas);
        }

        // The text column starts to the right of the avatar, and y starts below the status bar.
        int y = Dimens.statusBarHeight() + Dimens.textTop,
                x = textBounds.right + Dimens.textStart;

        if (nameLayout != null) {
            // Save, translate and restore let the layout draw at (x, y) without shifting later
            // drawing; the name's height pushes the status line below it.
            int collapse = canvas.save();
            canvas.translate(x, y);
            nameLayout.draw(canvas);
            y += nameLayout.getHeight();
            canvas.restoreToCount(collapse);
        }
        if (statusLayout != null) {
            int collapse = canvas.save();
            canvas.translate(x, y);
            statusLayout.draw(canvas);
            canvas.restoreToCount(collapse);
        }
        if (!moreHidden) {
            moreIcon.draw(canvas);
        }
        canvas.drawRect(0, getMeasuredHeight() - Dimens.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    public void onFinishTemporaryDetach() {
        // A temporary detach does not call onDetachedFromWindow, so only the loader and badge
        // resume here; the event subscription stays as it was.
        super.onFinishTemporaryDetach();
        avatarPresence.loader.onAttached();
        avatarLoader.show();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the status bar plus bar height whatever the parent asks, and the
        // width spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                TopBar.getTotalHeight(), MeasureSpec.EXACTLY
        ));

        // moreIcon is static, so whichever header was measured last sets its right-aligned bounds,
        // mirroring the back icon's margin.
        moreIcon.setBounds(
                getMeasuredWidth() - (ICON_MARGIN + IconBadgeView.ICON_SIZE),
                ICON_TOP,
                getMeasuredWidth() - (ICON_MARGIN),
                ICON_TOP + IconBadgeView.ICON_SIZE);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        avatarPresence.loader.onDetached();
        avatarLoader.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether the event is
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void setActivity(byte activity) {
        final SettingsStore prefs = SettingsStore.getInstance();
        // Null or empty activity text falls back to the presence status; other text is shown in
        // the bold statusTextPaint.
        final String infoText = prefs.getActivityText(activity);
        if (TextUtils.isEmpty(infoText)) {
            updateStatus();
        } else {
            statusLayout = b.e.b.b_2.E0(infoText, Dimens.displaySize.x, statusTextPaint, Layout.Alignment.ALIGN_NORMAL);
            invalidate();
        }
    }

    @Override
    public void onEvent(int id, Object... args) {
        // Both events carry the peer id first; other peers' changes are ignored.
        if (args.length == 0 || !(args[0] instanceof Long) || (Long) args[0] != peerId) {
            return;
        }
        if (id == EventBus.ONLINE_STATUS_CHANGED) {
            updateStatus();
        } else if (id == EventBus.EVENT_ACTIVITY_CHANGED && args.length > 1 && args[1] instanceof Byte) {
            setActivity((Byte) args[1]);
        }
    }

    public void setDesc(String desc) {
        // The description replaces the status line in offline style until the next status or
        // activity event for this peer.
        statusLayout = b.e.b.b_2.E0(desc, Dimens.displaySize.x, offlineTextPaint, Layout.Alignment.ALIGN_NORMAL);
        invalidate();
    }
}
