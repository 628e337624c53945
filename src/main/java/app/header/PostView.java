/*
 * Draws a feed post by hand on one canvas instead of nesting child views. update() recolors the
 * paints, rebuilds the author layout, picks the flag icon and starts the sticker request, then
 * asks for layout and a redraw. onMeasure and onDraw walk the same vertical stack of header, 8dp
 * gap, text, 8dp gap and action label, so their spacing must change together. nameLayout and
 * actionLayout are only read here, and a null layout drops that block along with its gap.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.tellaria.R;

import app.chat.items.Post;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.sticker.StickerRenderer;

/**
 * One post in the feed: a card with the author's sticker and name, the post text (nameLayout,
 * laid out by FeedAdapter contentWidth - nameInset wide) and, under it, the action label
 * (actionLayout, right-aligned over contentWidth). FeedAdapter copies the post's flags onto the
 * view and calls update(): a flirting post (locked) is marked with a heart, a post pinned by its
 * author (hidden) with an arrow, and a post passed in fresh (visible) gets an accent outline.
 */
public class PostView extends View {
    public static final int margin = Dimens.padding;
    public static final int innerPadding = Dimens.padding;
    public static final int avatarSize = Dimens.dp(36);
    public static final int iconSize = Dimens.dp(18);
    /** Width the text and the action label are laid out in. */
    public static final int contentWidth = Math.max(1, Dimens.displaySize.x - margin * 2 - innerPadding * 2);
    /** Room kept at the end of the text for the flag icons. */
    public static final int nameInset = iconSize + Dimens.dp(8);
    /**
     * These paints are static and shared by every PostView; each update() call resets their color
     * and typeface from the current theme, so all posts follow the latest one.
     */
    public static final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint actionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint authorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    static {
        namePaint.setTextSize(Dimens.dp(16));
        actionPaint.setTextSize(Dimens.dp(14));
        authorPaint.setTextSize(Dimens.dp(14));
    }

    public Post post;
    public boolean locked;
    public boolean hidden;
    public boolean visible;
    public StaticLayout nameLayout;
    public StaticLayout actionLayout;
    public StaticLayout authorLayout;

    public final d.d1.d_2 avatar;
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF cardBounds = new RectF();
    public Drawable flagIcon;

    public PostView(Context context) {
        super(context);
        avatar = new d.d1.d_2(this);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Dimens.dp(1.5f));
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
    }

    /** Redraws the view from post and the flags copied onto it. */
    public void update() {
        ThemeManager theme = ThemeManager.getInstance();
        namePaint.setColor(theme.primaryColor);
        namePaint.setTypeface(theme.regularFont);
        actionPaint.setColor(theme.accent);
        actionPaint.setTypeface(theme.boldFont);
        authorPaint.setColor(theme.primaryColor);
        authorPaint.setTypeface(theme.boldFont);
        cardPaint.setColor(ThemeManager.withAlpha(theme.primaryColor, 0.04f));
        // Color 0 is fully transparent, and onDraw also skips the outline when visible is false.
        outlinePaint.setColor(visible ? theme.accent : 0);

        String author = post != null ? post.getAuthorName() : null;
        // The width passed is the room right of the sticker, contentWidth less avatarSize and the
        // 8dp gap that onDraw puts before the author name; with no post the author is null.
        authorLayout = b.e.b.b_2.E0(author, contentWidth - avatarSize - Dimens.dp(8), authorPaint, Layout.Alignment.ALIGN_NORMAL);

        // locked is checked first, so a post that is both locked and hidden shows only the heart.
        if (locked) {
            flagIcon = ThemeManager.getTintedDrawable(R.drawable.ic_like, theme.red);
        } else if (hidden) {
            flagIcon = ThemeManager.getTintedDrawable(R.drawable.ic_up, theme.accent);
        } else {
            flagIcon = null;
        }

        if (post != null) {
            // Any failure while building or starting the sticker request is logged and skipped, so
            // the content description, layout and redraw below still happen.
            try {
                Uri uri = StickerRenderer.getInstance().buildContentUri(post.getUserSticker(), avatarSize);
                // The circle behind the sticker takes the author's color; onDraw fills it before
                // drawing the sticker over it.
                avatarPaint.setColor(UserDatabase.getInstance().getUserOrPlaceholder(post.getAuthorId()).getColor());
                d.b1.g.c.c_2 request = d.b1.g.a.a.b_2.a();
                request.e = d.d1.g.b(uri);
                request.j = avatar.a.e;
                avatar.a.i(request.a());
                avatar.b(avatar.a.d());
            } catch (Throwable t) {
                com.tellaria.Application.logError(t);
            }
            setContentDescription(post.getDisplayName());
        }
        // requestLayout is needed because a new author layout can change headerHeight and with it
        // the measured height.
        requestLayout();
        invalidate();
    }

    public int headerHeight() {
        // The header is as tall as the sticker unless the author name wraps taller: a 36px sticker
        // with a 20px author layout gives 36, and with a 50px layout it gives 50.
        return Math.max(avatarSize, authorLayout != null ? authorLayout.getHeight() : 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is summed top to bottom in the order onDraw places things: at density 1, with
        // margin and innerPadding of 16, header 36, a 40px text and a 20px label,
        // 16+16+36+8+40+8+20+16+16 = 176.
        int height = margin + innerPadding + headerHeight() + Dimens.dp(8);
        if (nameLayout != null) height += nameLayout.getHeight();
        if (actionLayout != null) height += Dimens.dp(8) + actionLayout.getHeight();
        height += innerPadding + margin;
        // Width is the spec's size whatever its mode; only the height is computed here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = margin + innerPadding;
        int top = margin + innerPadding;
        // These sticker bounds share their top-left corner and size with the colored circle onDraw
        // paints.
        avatar.c(left, top, left + avatarSize, top + avatarSize);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        avatar.a.f();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        avatar.a.g();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Dimens.cornerRadius;
        // The card is inset by margin on every side, which leaves a gap between neighbouring
        // posts.
        cardBounds.set(margin, margin, getWidth() - margin, getHeight() - margin);
        canvas.drawRoundRect(cardBounds, radius, radius, cardPaint);
        if (visible) {
            canvas.drawRoundRect(cardBounds, radius, radius, outlinePaint);
        }
        int left = margin + innerPadding;
        int top = margin + innerPadding;
        float r = avatarSize / 2f;
        canvas.drawCircle(left + r, top + r, r, avatarPaint);
        avatar.a(canvas);
        if (authorLayout != null) {
            canvas.save();
            // Centres the author layout on the sticker: a 36px sticker and a 20px layout start it
            // 8px below top, and a layout taller than the sticker gets a negative offset and rises
            // above it.
            canvas.translate(left + avatarSize + Dimens.dp(8), top + (avatarSize - authorLayout.getHeight()) / 2f);
            authorLayout.draw(canvas);
            canvas.restore();
        }
        if (flagIcon != null) {
            // The icon sits at the card's right inner edge, centred on the sticker: at density 1,
            // (36 - 18) / 2 = 9px below top.
            int iconLeft = getWidth() - margin - innerPadding - iconSize;
            int iconTop = top + (avatarSize - iconSize) / 2;
            flagIcon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            flagIcon.draw(canvas);
        }
        // y starts below the header and its 8dp gap, the same offset onMeasure counts.
        int y = top + headerHeight() + Dimens.dp(8);
        if (nameLayout != null) {
            canvas.save();
            canvas.translate(left, y);
            nameLayout.draw(canvas);
            canvas.restore();
            y += nameLayout.getHeight();
        }
        if (actionLayout != null) {
            y += Dimens.dp(8);
            canvas.save();
            canvas.translate(left, y);
            actionLayout.draw(canvas);
            canvas.restore();
        }
    }
}
