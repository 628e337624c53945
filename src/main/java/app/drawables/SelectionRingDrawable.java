/*
 * Draws a filled round rectangle that begins offset pixels from the left edge of the bounds, with
 * a faint primary-colored stroke just inside it. setBounds and setOffset both recompute the two
 * rectangles through updateRects, so draw only paints the cached rects. setOffset also
 * invalidates, so the new offset appears on the next frame.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.core.Dimens;
import app.controller.ThemeManager;

/**
 * Filled round rectangle with a translucent outline, starting at a left offset
 * inside the bounds.
 */
public class SelectionRingDrawable extends Drawable {
    public final static float cornerRadius = Dimens.cornerRadius;
    public final static int innerPadding = Dimens.innerPadding;
    /**
     * The default left offset equals ToggleDrawable's button size plus one spacing unit.
     */
    public final static int initialOffset = ToggleDrawable.thumbPadding + Dimens.spacing;
    public final static float strokeWidth = Dimens.strokeWidth;
    public final static float halfStroke = strokeWidth / 2f;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF outerRect = new RectF();
    public final RectF innerRect = new RectF();
    public int offset = initialOffset;
    public boolean selected = false;

    public SelectionRingDrawable() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, 0.2f));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ThemeManager.getInstance().iconTint);
    }

    public final void updateRects() {
        Rect r = getBounds();
        // Only the left edge moves; e.g. bounds 0..200 with offset 40 give outer 40..200, and a
        // stroke of 2 then gives inner 41..199.
        outerRect.set(r.left + offset, r.top + 0, r.right, r.bottom + 0);
        innerRect.set(outerRect.left + halfStroke, outerRect.top + halfStroke, outerRect.right - halfStroke, outerRect.bottom - halfStroke);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        updateRects();
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) { // nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { // nothing
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill goes first and the stroke on the inner rect second, so the stroke is drawn over
        // the fill and its outer edge meets the fill's edge.
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateRects();
    }
}
