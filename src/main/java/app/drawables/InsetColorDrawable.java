/*
 * Fills its bounds with one color, as a plain or rounded rectangle. setBounds applies the insets,
 * so getBounds always returns the already shrunk rectangle. setInsets recovers the outer rectangle
 * by adding the old insets back before it stores the new ones. Callers write color, alpha and
 * cornerRadius directly and must call applyColor for a color or alpha change to reach the paint.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;

/**
 * Like a ColorDrawable, but with insets, optional rounded
 * corners and alpha.
 */
public class InsetColorDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setBounds subtracts these insets, so set them through setInsets if bounds already exist;
     * otherwise getBounds would keep the old shrink.
     */
    public int insetLeft = 0, insetTop = 0,
            insetRight = 0,
            insetBottom = 0,
            color = Color.TRANSPARENT;
    public float cornerRadius = 0.0f,
        alpha = 1.0f;

    /**
     * Copies color into the paint and folds in alpha only when it differs from 1, then asks for a
     * redraw.
     */
    public final void applyColor() {
        if (alpha != 1.0f) {
            paint.setColor(ThemeManager.withAlpha(color, alpha));
        }
        else paint.setColor(color);
        invalidateSelf();
    }

    public void setInsets(int left, int top, int right, int bottom) {
        Rect b = getBounds();
        // For example, insets of 4 with bounds (4,4)-(96,96) give the outer rectangle
        // (0,0)-(100,100). New insets of 10 then make setBounds store (10,10)-(90,90).
        int outerLeft = b.left - insetLeft, outerTop = b.top - insetTop,
                outerRight = b.right + insetRight, outerBottom = b.bottom + insetBottom;
        this.insetLeft = left; this.insetTop = top;
        this.insetRight = right; this.insetBottom = bottom;
        setBounds(outerLeft, outerTop, outerRight, outerBottom);
        applyColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // An exact zero radius chooses the plain rectangle; any other value draws rounded corners.
        if (cornerRadius == 0.0f) {
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
        }
        else canvas.drawRoundRect(bounds.left, bounds.top,
                bounds.right, bounds.bottom,
                cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int integer) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left + insetLeft, top + insetTop,
                right - insetRight, bottom - insetBottom);
    }
}
