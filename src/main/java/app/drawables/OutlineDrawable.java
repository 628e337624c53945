/*
 * Draws a stroked round-rectangle border: the constructor sets color, stroke width and corner
 * radius on one paint, setBounds derives an inset rectangle, and draw strokes that rectangle.
 * Alpha and color filters are ignored.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Round rectangle border drawn with an {@link
 * android.graphics.Paint.Style#STROKE} paint, inset by half the stroke width
 * so the whole stroke stays inside the bounds.
 */
public class OutlineDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int radius;
    /**
     * Inset copy of the bounds that draw uses; it stays empty until setBounds runs.
     */
    public final RectF bounds = new RectF();

    public OutlineDrawable(int color, int radius, int strokeWidth) {
        this.radius = radius;
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) { // nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { // nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        float insec = paint.getStrokeWidth() / 2;
        // A stroke is centered on its path, so insetting by half its width keeps the outer edge on
        // the bounds; e.g. width 3 gives inset 1.5, and the int casts turn left 0 into 1 and right
        // 100 into 98.
        bounds.set((int) (left + insec), (int) (top + insec), (int) (right - insec), (int) (bottom - insec));
    }
}
