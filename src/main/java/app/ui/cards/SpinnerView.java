/*
 * Loading spinner drawn as 24 rounded bars around the centre, rotating at a speed set by period
 * and driven by self-invalidation on every frame while visible and attached. Elapsed time between
 * frames advances the angle, so speed does not depend on frame rate. animateSizes changes bar
 * length, width, period and offset, either at once or over 240 ms.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.core.Dimens;
import app.controller.ThemeManager;

public class SpinnerView extends OutlineView {
    public static final float DEFAULT_LINES_WIDTH_SMALL = Dimens.spinnerSmallSize;
    public static final float DEFAULT_LINES_WIDTH = Dimens.spinnerLineWidth;
    public static final float DEFAULT_CIRCLE_RADIUS = Dimens.spinnerRadius;
    public static final float DEFAULT_LINES_LENGTH_SMALL = DEFAULT_LINES_WIDTH_SMALL;
    public static final float DEFAULT_LINES_LENGTH = Dimens.spinnerLineLength;

    // Shared by every spinner; AppStartupTask recolors it with the theme.
    public static final Paint paint = new Paint();
    /**
     * An offset of 0 means "not yet computed"; onDraw fills it in lazily from the measured width.
     */
    public float offset = 0;
    final public RectF arcRect;
    public float linesLength = DEFAULT_LINES_LENGTH, linesLengthSmall = DEFAULT_LINES_LENGTH_SMALL;
    public float linesWidth = DEFAULT_LINES_WIDTH, linesWidthSmall = DEFAULT_LINES_WIDTH_SMALL;
    public float angle = 0; // Our angle of the rotation.
    public float period = 20000; // Effectively our angular speed. How long to finish 1 cycle of rotation in ms
    public long lastFrameTime = 0; // Timer value last time we redrew the screen. For FPS independent speed
    public float circleRadius = DEFAULT_CIRCLE_RADIUS;
    /**
     * lastState changes only when an animated change starts, so an immediate change leaves it as
     * it was.
     */
    public int lastState = 0;
    /**
     * animator is non-null only while a size animation is running; its end listener sets it back
     * to null.
     */
    public ValueAnimator animator = null;

    public SpinnerView(Context context) {
        super(context);

        arcRect = new RectF();
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public final float computeOffset() {
        // Before measure this returns 0, so onDraw tries again on the next frame. It uses the
        // default length and width, not the current ones.
        if (getMeasuredWidth() == 0) return 0;
        return getMeasuredWidth() / 2.0f - DEFAULT_LINES_LENGTH - DEFAULT_LINES_WIDTH;
    }

    public void setCircleRadiusSmall(float _circleRadiusSmall) {
        circleRadius = _circleRadiusSmall;
    }

    public void setLinesLength(float length) {
        linesLength = length;
    }

    public void setLinesLengthSmall(float length) {
        linesLengthSmall = length;
    }

    public void setLinesWidth(float width) {
        linesWidth = width;
    }

    public void setLinesWidthSmall(float width) {
        linesWidthSmall = width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Returning early also skips the invalidate at the end, which stops the frame loop;
        // setVisibility and onAttachedToWindow restart it.
        if (getVisibility() != View.VISIBLE || !isAttachedToWindow()) return;

        if (offset == 0) {
            offset = computeOffset();
        }

        final float centerX = getMeasuredWidth() / 2.0f, centerY = getMeasuredHeight() / 2.0f;

        canvas.save();

        long newTime = java.lang.System.currentTimeMillis();
        // Elapsed time since the last frame: with period 20000, 1000 ms adds 1000 × 360 / 20000 =
        // 18 degrees.
        long frameTime = newTime - lastFrameTime;

        lastFrameTime = newTime;
        angle += frameTime * 360 / period; //Periodically increase angle by value proportional to the time elapsed

        canvas.rotate(angle, centerX, centerY);

        // Each bar points up from the centre, from offset to offset plus linesLength away,
        // linesWidth wide, with a corner radius of half the width for round ends.
        arcRect.left = centerX - linesWidth / 2.0f;
        arcRect.right = centerX + linesWidth / 2.0f;
        arcRect.top = centerY - offset - linesLength;
        arcRect.bottom = centerY - offset;
        float radius = linesWidth / 2.0f;

        // 24 bars turned 15 degrees apart make a full 360-degree ring.
        for (int i = 0; i < 24; ++i) {
            canvas.drawRoundRect(arcRect, radius, radius, paint);
            canvas.rotate(15, centerX, centerY);
        }

        // The restore undoes the base rotation and all 24 step rotations.
        canvas.restore();

        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Resetting the frame time stops the time spent hidden from showing up as a sudden jump in
        // angle.
        lastFrameTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastFrameTime = System.currentTimeMillis();
        invalidate();
    }

    public final void animateSizes(int newState, boolean animate, final float endLinesLength, final float endLinesWidth, final float endPeriod, final float endOffset) {
        // A call for the same state while an animation runs does nothing; otherwise any running
        // animation is cancelled.
        if (animator != null && newState == lastState) return;

        if (animator != null) {
            animator.cancel();
        }
        // The values are applied at once when animation is off or endOffset is not positive, NaN
        // included.
        if (!animate || !(endOffset > 0)) {
            offset = endOffset;
            linesLength = endLinesLength;
            period = endPeriod;
            linesWidth = endLinesWidth;
            invalidate();
        } else {
            // Start values come from the current fields, so an interrupted change continues
            // smoothly from where it was.
            final float beginOffset = offset;
            final float beginLinesLength = linesLength;
            final float beginPeriod = period;
            final float beginLinesWidth = linesWidth;
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(240);

            animator.addUpdateListener(new BoundsAnimatorUpdate(this, beginOffset, endOffset, beginLinesLength, endLinesLength,
                    beginPeriod, endPeriod, beginLinesWidth, endLinesWidth));

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean canceled) {
                    animator = null;
                }
            });


            animator.start();
            lastState = newState;
        }
    }
}
