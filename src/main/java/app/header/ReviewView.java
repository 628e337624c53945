/*
 * Draws a comment row in which the sticker and both text layouts are painted in onDraw, and only
 * the color bar is a real child view. onMeasure takes the taller of the sticker and the stacked
 * texts, plus a margin above and below. nameLayout and textLayout are set from outside and either
 * may be null. The TextPaints are static, so each ReviewView constructed re-applies the current
 * theme to the same two paints.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * One comment under a post: the author's sticker on the left (avatar, drawn in avatar.b), a thin
 * bar in the author's color at the start edge, and beside the sticker the author's name
 * (nameLayout) above the comment text (textLayout). FeedAdapter lays both texts out
 * displayWidth - 3 * margin - avatar.b.right wide and calls requestLayout.
 */
public class ReviewView extends FrameLayout {
    public static final int margin = Dimens.padding;
    public static final int avatarSize = Dimens.dp(40);
    public static final int barWidth = Dimens.dp(3);
    public static final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    static {
        namePaint.setTextSize(Dimens.dp(14));
        textPaint.setTextSize(Dimens.dp(15));
    }

    public final d.d1.d_2 avatar;
    public final ColorBar colorBar;
    public StaticLayout nameLayout;
    public StaticLayout textLayout;

    public ReviewView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and the sticker and texts are
        // drawn only there.
        setWillNotDraw(false);
        ThemeManager theme = ThemeManager.getInstance();
        namePaint.setColor(theme.primaryColor);
        namePaint.setTypeface(theme.boldFont);
        textPaint.setColor(theme.primaryColor);
        textPaint.setTypeface(theme.regularFont);
        avatar = new d.d1.d_2(this);
        // The sticker bounds are set once here at the top-left margin; nothing here moves them
        // later.
        avatar.c(margin, margin, margin + avatarSize, margin + avatarSize);
        colorBar = new ColorBar(context);
        addView(colorBar, new LayoutParams(barWidth, LayoutParams.MATCH_PARENT, 0, margin, 0, margin));
        setBackground(theme.rippleBackground(theme.surfaceTint));
    }

    public int textHeight() {
        int height = nameLayout != null ? nameLayout.getHeight() : 0;
        if (textLayout != null) {
            // The 4dp gap counts only when a text layout exists, matching the gap onDraw adds
            // after the name.
            height += Dimens.dp(4) + textLayout.getHeight();
        }
        return height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 40px sticker, a 20px name and a 36px text, textHeight is 20+4+36 = 60, so the row
        // is 60 plus two margins; a name alone shorter than 40 gives 40 plus two margins. EXACTLY
        // makes the frame and its bar child take that height.
        int height = Math.max(avatarSize, textHeight()) + margin * 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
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
        super.onDraw(canvas);
        avatar.a(canvas);
        // Texts start one margin past avatar.b.right, whatever the name and text widths.
        int left = avatar.b.right + margin;
        int top = margin;
        if (nameLayout != null) {
            canvas.save();
            canvas.translate(left, top);
            nameLayout.draw(canvas);
            canvas.restore();
            top += nameLayout.getHeight() + Dimens.dp(4);
        }
        if (textLayout != null) {
            canvas.save();
            canvas.translate(left, top);
            textLayout.draw(canvas);
            canvas.restore();
        }
    }

    /** A rounded bar filled with one color. */
    public static class ColorBar extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ColorBar(Context context) {
            super(context);
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // A corner radius of half the width gives the bar fully round ends; a 3px bar uses
            // 1.5.
            float r = getWidth() / 2f;
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        }
    }
}
