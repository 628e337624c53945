/*
 * A fixed-height header. It draws the current user's sticker in a coloured circle on the left, a
 * title beside it, right-aligned action icons with an optional badge on the selected one, and a
 * bottom divider. reloadSticker builds a request from the user's profile code and installs the
 * resulting drawable. It runs at construction and again on each own-user-changed event while the
 * view is attached. Taps are resolved on touch down by hit-testing the action bounds. The
 * imageLoader f and g calls are paired with attach and detach, temporary detaches included.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.core.EventBus;
import app.header.AvatarProvider;
import app.sticker.StickerRenderer;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class TitledStickerView extends BaseView implements EventBus.EventObserver {

    public interface OnItemClickListener {
        void onItemSelected(int index);
    }

    /**
     * These paints and circleBounds are static, so all instances share them. The static block
     * fills the paints from the theme once per class load. The last sticker position or profile
     * colour set applies to every instance.
     */
    public static final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static final int stickerSize = Dimens.stickerSize;
    private static final int actionSize = Dimens.iconSize;
    private static final int actionMargin = Dimens.sideMargin;
    public static final int badgeMargin = Dimens.badgeMargin;
    public static final int badgeOffset = Dimens.badgeOffset;
    private static final int areaHeight = Dimens.headerHeight;
    private static final int badgeRadius = Dimens.badgeRadius;
    public static final TextPaint badgeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint stickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final RectF circleBounds = new RectF();

    /**
     * Drawn and hit-tested in list order. layoutActions puts index 0 rightmost.
     */
    public final List<Drawable> actions = new ArrayList<>();
    private final d.b1.g.i.b_2<d.b1.g.f.a_2> imageLoader;

    private StaticLayout titleLayout;
    public StaticLayout badgeLayout;

    private final GestureDetector gestureDetector;
    private OnItemClickListener clickListener;
    /**
     * Must be set whenever badgeLayout is set and selectedIndex points at an action, because draw
     * reads its width.
     */
    public RectF badgeRect;
    private Drawable stickerDrawable = null;
    /**
     * Index of the action that gets the badge. -1 shows no badge.
     */
    public int selectedIndex = -1;
    public boolean circular = false;

    static {
        titlePaint.setTypeface(ThemeManager.getInstance().boldFont);
        titlePaint.setTextSize(Dimens.titleTextSize);

        badgePaint.setColor(ThemeManager.getInstance().red);
        badgeTextPaint.setColor(ThemeManager.getReadableTextColor(ThemeManager.getInstance().red));
        badgeTextPaint.setTypeface(ThemeManager.getInstance().boldFont);
        badgeTextPaint.setTextSize(Dimens.smallTextSize);
    }

    public TitledStickerView(Context context) {
        super(context);
        imageLoader = AvatarProvider.createImageHolder(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                if (clickListener != null) {
                    for (int i = 0; i < actions.size(); i++) {
                        Drawable d = actions.get(i);
                        if (d.getBounds().contains((int) ev.getX(), (int) ev.getY())) {
                            clickListener.onItemSelected(i);
                            return true;
                        }
                    }
                }
                return false;
            }

        });
        reloadSticker();
    }

    /**
     * Header area plus the status bar height, since all content is shifted down by the status bar.
     */
    public static int getTotalHeight() {
        return areaHeight + Dimens.statusBarHeight();
    }

    /**
     * The old drawable's callback is cleared and it is unscheduled, so it can no longer redraw
     * this view. The new one sits at the left margin, centred in the area below the status bar.
     * With a status bar of 24, header 56 and sticker 40, top is 24 + 28 - 20 = 32. The callback
     * and verifyDrawable let an animated sticker redraw this view.
     */
    private void setStickerDrawable(Drawable sticker) {
        if (stickerDrawable != null) {
            stickerDrawable.setCallback(null);
            unscheduleDrawable(stickerDrawable);
            stickerDrawable = null;
        }

        stickerDrawable = sticker;
        if (stickerDrawable != null) {
            int topOffset = Dimens.statusBarHeight();
            int top = topOffset + areaHeight / 2 - stickerSize / 2;
            stickerDrawable.setBounds(actionMargin, top, actionMargin + stickerSize, top + stickerSize);
            circleBounds.set(actionMargin, top, actionMargin + stickerSize, top + stickerSize);
            stickerDrawable.setCallback(this);
        }
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        if (eventId == EventBus.EVENT_OWN_USER_CHANGED) {
            reloadSticker();
        }
    }

    private void reloadSticker() {
        Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);

        String code = profile.getCode();
        // An empty code, or the one literal code checked here, returns early and keeps the
        // previous sticker and circle colour.
        if (TextUtils.isEmpty(code) || code.equals("6;1;"))
            return;

        Uri httpStickerUri = StickerRenderer.getInstance().buildHttpUri(profile.getCode(), stickerSize);
        // The request's source is the sticker URI sized to stickerSize. The drawable returned by
        // imageLoader.d() then becomes the sticker.
        d.b1.g.c.c_2 requestBuilder = d.b1.g.a.a.b_2.a();
        requestBuilder.e = d.d1.g.b(httpStickerUri);
        requestBuilder.j = imageLoader.e;
        imageLoader.i(requestBuilder.a());
        setStickerDrawable(imageLoader.d());
        stickerPaint.setColor(profile.getColor());

        // Invalidates only once measured and attached. Before that, the first layout and draw pick
        // up the new state.
        if (getMeasuredWidth() > 0 && isAttachedToWindow())
            invalidate();
    }

    /**
     * Returns early before measurement, which is why onMeasure calls it again. Actions are placed
     * right to left, each centred in the header area. With width 400, margin 16 and icon 24, the
     * first spans 360 to 384 and the second 320 to 344.
     */
    public void layoutActions() {
        if (getMeasuredWidth() == 0 || actions.size() == 0)
            return;

        int rightEdge = getMeasuredWidth() - actionMargin;
        int topOffset = Dimens.statusBarHeight();
        int top = topOffset + areaHeight / 2 - actionSize / 2;
        for (int i = 0; i < actions.size(); i++) {
            Drawable d = actions.get(i);
            d.setBounds(rightEdge - actionSize, top, rightEdge, top + actionSize);
            rightEdge -= actionSize + actionMargin;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // In circular mode the circle and sticker are skipped, and only the background right of
        // the circle is filled.
        if (circular) {
            canvas.drawRect(circleBounds.right, 0, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
        } else {
            canvas.drawOval(circleBounds, stickerPaint);

            if (stickerDrawable != null)
                stickerDrawable.draw(canvas);
        }

        if (titleLayout != null) {
            int save = canvas.save();
            // The title starts one margin right of the sticker circle and is positioned up from
            // the bottom by titleOffset.
            canvas.translate(circleBounds.right + actionMargin, getTotalHeight() - Dimens.titleOffset);
            titleLayout.draw(canvas);
            canvas.restoreToCount(save);
        }

        for (int i = 0; i < actions.size(); i++) {
            Drawable action = actions.get(i);
            action.draw(canvas);

            if (selectedIndex == i && badgeLayout != null) {
                int save = canvas.save();
                // The badge is centred on the action's right edge and raised twice badgeOffset
                // above its top.
                canvas.translate(action.getBounds().right - badgeRect.width() / 2f, action.getBounds().top - badgeOffset * 2);
                canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, badgePaint);
                badgeLayout.draw(canvas);
                canvas.restoreToCount(save);
            }

        }

        canvas.drawRect(0, getMeasuredHeight() - Dimens.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        imageLoader.f();
        EventBus.getInstance().register(this, EventBus.EVENT_OWN_USER_CHANGED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        imageLoader.g();
        EventBus.getInstance().unregister(this, EventBus.EVENT_OWN_USER_CHANGED);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        imageLoader.f();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always getTotalHeight, whatever the parent asks. Actions are laid out
        // afterwards because their positions come from the measured width.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getTotalHeight(), MeasureSpec.EXACTLY));
        layoutActions();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        imageLoader.g();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setAction(int resId) {
        // The icon is tinted with the theme's surface colour.
        setAction(ThemeManager.getTintedDrawable(resId, ThemeManager.getInstance().surface));
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setTitle(String title) {
        // The layout is built for the display width, not the view width.
        titleLayout = b.e.b.b_2.E0(title, Dimens.displaySize.x, titlePaint, Layout.Alignment.ALIGN_NORMAL);
        if (getMeasuredWidth() > 0 && isAttachedToWindow())
            invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the sticker drawable's invalidations and scheduled frames reach this view.
        return who == stickerDrawable || super.verifyDrawable(who);
    }

    public void setAction(Drawable action) {
        // Replaces any existing actions, so exactly one action remains.
        actions.clear();
        actions.add(action);
        layoutActions();
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }
}
