/*
 * A fixed-width card for a group: an AvatarStackView at the top left, a color dot at the top right
 * and, below both, the title that onDraw draws from titleLayout. onMeasure takes the height from
 * the sticker row and the title, so titleLayout must be set before layout for the card to fit it.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * A small card for a group chat in a horizontal list: the members' stickers (avatarsView), the
 * group color as a dot in the corner (colorView) and the group title under them (titleLayout,
 * laid out by TextCellAdapter in titlePaint).
 */
public class GroupCardView extends FrameLayout {
    public static final int CARD_WIDTH = Dimens.dp(86);
    public static final int STICKER_SIZE = Dimens.dp(36);
    /**
     * Static and shared by all cards; each constructor sets its color and typeface again from the
     * current theme.
     */
    public static final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    static {
        titlePaint.setTextSize(Dimens.dp(13));
    }

    public final AvatarStackView avatarsView;
    public final ColorDotView colorView;
    public StaticLayout titleLayout;
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final int pad = Dimens.dp(8);

    public GroupCardView(Context context) {
        super(context);
        // Clears the will-not-draw flag so that onDraw runs and paints the card fill and the
        // title.
        setWillNotDraw(false);
        ThemeManager theme = ThemeManager.getInstance();
        titlePaint.setColor(theme.primaryColor);
        titlePaint.setTypeface(theme.boldFont);
        cardPaint.setColor(ThemeManager.withAlpha(theme.primaryColor, 0.05f));
        setBackground(theme.rippleBackground(theme.surfaceTint));

        avatarsView = new AvatarStackView(context, STICKER_SIZE);
        addView(avatarsView, new LayoutParams(LayoutParams.MATCH_PARENT, STICKER_SIZE, Gravity.TOP, pad, pad, pad, 0));

        colorView = new ColorDotView(context);
        int dot = Dimens.dp(10);
        addView(colorView, new LayoutParams(dot, dot, Gravity.TOP | Gravity.END, 0, pad, pad, 0));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content height is the sticker row and the title with three paddings around them.
        // With pad 8dp, stickers 36dp and no title that is 8+36+8+0+8 = 60dp.
        int height = pad + STICKER_SIZE + pad + (titleLayout != null ? titleLayout.getHeight() : 0) + pad;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // An exact height from the parent can only make the card taller; it never cuts the
            // card below its content.
            height = Math.max(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(CARD_WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float r = Dimens.cornerRadius;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, r, r, cardPaint);
        if (titleLayout != null) {
            canvas.save();
            canvas.translate(pad, pad + STICKER_SIZE + pad);
            // Clips to the title area: the width minus both side paddings, and the height below
            // the sticker row minus the bottom padding.
            canvas.clipRect(0, 0, getWidth() - pad * 2, getHeight() - pad * 3 - STICKER_SIZE);
            titleLayout.draw(canvas);
            canvas.restore();
        }
    }
}
