package app.ui.cards;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded outline in one color, drawn inside the bounds (a stamp-like frame around a label). The
 * stroke width is set on paint by the user.
 */
public class StrokeDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public StrokeDrawable(int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Inset by half the stroke so the whole line stays inside the bounds.
        float half = paint.getStrokeWidth() / 2f;
        rect.set(getBounds());
        rect.inset(half, half);
        float radius = paint.getStrokeWidth() * 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
