/*
 * Draws two rounded rectangles over its bounds: a base layer in the theme's iconTint and, on top,
 * a colour layer whose alpha is scaled by progress. animateTo fades progress over 100 ms through
 * colorAnimator, and setColor recolours the top layer at the current progress. DimmableButton
 * drives the same animator for colour changes, so the two kinds of animation must not run at once.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;

public class RoundRectDrawable extends Drawable {
    /**
     * fillPaint is the base layer, and colorPaint is the tinted layer drawn over it.
     */
    public final Paint fillPaint, colorPaint;
    public int color, radius;
    public final ValueAnimator colorAnimator;
    /**
     * progress runs from 0 to 1 and scales the colour layer's alpha; it starts at 1, which means
     * full colour.
     */
    public float progress;

    public RoundRectDrawable(int _color, int _radius) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorAnimator = ValueAnimator.ofFloat(0, 1);

        radius = _radius;
        color = _color;
        progress = 1.0f;
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is set without withAlpha because progress starts at 1.
        colorPaint.setColor(color);
        colorAnimator.setDuration(100);
        fillPaint.setColor(ThemeManager.getInstance().iconTint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void animateTo(final float target) {
        // The previous run is cancelled before its listeners are removed, so its end listener
        // settles first. The start value is then read from progress, letting an interrupted fade
        // continue from where it stopped.
        colorAnimator.cancel();
        colorAnimator.removeAllUpdateListeners();
        colorAnimator.removeAllListeners();
        final float fromProgress = progress;

        colorAnimator.addUpdateListener(new ColorFadeListener(this, fromProgress, target));
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the run ends, progress is set exactly to target and the colour is
                // reapplied, whatever value the last frame produced.
                progress = target;
                colorPaint.setColor(ThemeManager.withAlpha(color, progress));
                invalidateSelf();
            }
        });
        colorAnimator.start();
    }

    public void setColor(int _color) {
        color = _color;
        colorPaint.setColor(ThemeManager.withAlpha(color, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // A radius of 0 is replaced by the bounds height on the first draw and stored, so later
        // draws keep that value even if the bounds change; a radius this large makes the ends
        // fully round.
        if (radius == 0) radius = (int)rect.height();

        int inset = 0;
        rect.left += inset;
        rect.top += inset;
        rect.right += inset;
        rect.bottom += inset;

        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.drawRoundRect(rect, radius, radius, colorPaint);
    }
}
