/*
 * Draws a padded, square arc indicator in one of two modes and animates it. Mode 1 draws progress
 * × 360 degrees from startAngle plus rotation, and a repeating 2 s animator spins it. Mode 2 draws
 * sweepAngle degrees, driven by a chain of per-segment animators that restarts itself when it
 * finishes. onMeasure and onSizeChanged fix the square and the arc rectangle, and updatePaint
 * copies color and strokeWidth into the paint. The window callbacks stop any animation while
 * detached and resume it on reattach.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.util.Helpers;

public final class CircularProgressView extends BaseView {

    public        Paint             paint           = null;
    public        AnimatorSet       animatorSet     = null;
    public        ObjectAnimator    progressAnimator= null;
    public        RectF             arcBounds       = null;
    /**
     * Fraction of the circle drawn in mode 1; 0.4 gives 144 degrees. setProgressAnimation reaches
     * it through getProgress and setProgress by the property name progress.
     */
    public        float             progress        = 0.4F;
    private final int               SEGMENT_COUNT   = 3;
    private final int               ANIMATION_SPEED = 4000;
    private final float             START_ANGLE     = -90.0F;
    public        float             rotation;
    public        float             sweepAngle;
    public        int               measuredSize    = 0;
    /**
     * 1 picks the progress arc and 2 the spinner; onDraw draws nothing for other values. Change it
     * through setProgressType so the animation is rebuilt.
     */
    public        int               progressType    = 2;
    public        int               strokeWidth     = Dimens.progressStrokeWidth;
    private final int               PROGRESS_TYPE_CLASSIC = 1;
    public        int               segmentCount          = SEGMENT_COUNT;
    private final int               PROGRESS_TYPE_SPINNER = 2;

    /**
     * Set on detach when an animator set existed, so the next attach restarts the animation once.
     */
    private boolean restartOnAttach = false;

    public int color = ThemeManager.getInstance().surface;
    /**
     * One full mode 2 cycle in ms. Each of the 2 × segmentCount phases lasts duration /
     * segmentCount / 2 in integer math: 4000 with 3 segments gives 666 ms phases, about 4 s per
     * cycle.
     */
    public int duration = ANIMATION_SPEED;
    public float startAngle = START_ANGLE;

    public CircularProgressView(Context context) {
        super(context);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcBounds = new RectF();
        this.updatePaint();
    }

    public void restartAnimation() {
        ValueAnimator scaleAnim;

        // Type 1 spins once every 2 s forever. This animator is held in animatorSet, so
        // cancelAnimation stops it, and each call replaces the previous one.
        if (this.progressType == PROGRESS_TYPE_CLASSIC) {
            if (this.animatorSet != null) {
                this.animatorSet.cancel();
            }
            scaleAnim = ValueAnimator.ofFloat(0.0F, 360.0F);
            scaleAnim.setDuration(2000L);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            this.animatorSet = new AnimatorSet();
            this.animatorSet.play(scaleAnim);
            this.animatorSet.start();
            return;
        }

        // Cancelling fires the old set's RestartListener cancel callback, so it does not start
        // another cycle beside the new one.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }

        this.sweepAngle = 15.0F;
        this.animatorSet = new AnimatorSet();

        AnimatorSet set1 = null;

        int i = 0;

        while (i < this.segmentCount) {
            float segmentIndex = i;

            // With 3 segments: 2 × 360 / 3 + 15 = 255, the end value of growAnim, which starts at
            // 15.
            float sweepIncrement = (this.segmentCount - 1)
                    * 360.0F / this.segmentCount
                    + 15.0F;

            float endStartAngle = Helpers.lerpScaled(sweepIncrement,
                    15.0F, segmentIndex, START_ANGLE);

            ValueAnimator growAnim = ValueAnimator.ofFloat(15.0F, sweepIncrement);

            growAnim.setDuration(duration / this.segmentCount / 2);
            growAnim.setInterpolator(new DecelerateInterpolator(1.0F));

            GrowUpdateListener growUpdater = new GrowUpdateListener(this);

            growAnim.addUpdateListener(growUpdater);

            float[] segmentValues = new float[2];
            float ttlRotation = 360.0F * 2; // 720 degrees
            // Segment i rotates from i × 720 / n to (i + 0.5) × 720 / n, then translates on to (i
            // + 1) × 720 / n. With n = 3 that is 0→120→240, 240→360→480 and 480→600→720, two full
            // turns per cycle.
            float baseOffset = segmentIndex * ttlRotation / this.segmentCount;
            segmentValues[0] = baseOffset;

            float progressOffset = (0.5F + segmentIndex) * ttlRotation;

            segmentValues[1] = progressOffset / this.segmentCount;

            ValueAnimator rotationAnim = ValueAnimator.ofFloat(segmentValues);

            rotationAnim.setDuration(duration / this.segmentCount / 2);
            rotationAnim.setInterpolator(new LinearInterpolator());

            RotationUpdateListener scaleUpdater = new RotationUpdateListener(this);

            rotationAnim.addUpdateListener(scaleUpdater);

            ValueAnimator sweepAnim = ValueAnimator.ofFloat(
                    endStartAngle, endStartAngle + sweepIncrement - 15.0F);

            sweepAnim.setDuration(duration / this.segmentCount / 2);
            sweepAnim.setInterpolator(new DecelerateInterpolator(1.0F));

            TranslateUpdateListener sweepUpdater = new TranslateUpdateListener(
                    this, sweepIncrement, endStartAngle);

            sweepAnim.addUpdateListener(sweepUpdater);

            float[] tranlsateValues = new float[2];

            tranlsateValues[0] = progressOffset / this.segmentCount;
            tranlsateValues[1] = (segmentIndex + 1.0F) * 720.0F
                    / this.segmentCount;

            ValueAnimator translateAnim = ValueAnimator.ofFloat(tranlsateValues);

            translateAnim.setDuration(duration / this.segmentCount / 2);
            translateAnim.setInterpolator(new LinearInterpolator());

            ValueUpdateListener updateListener = new ValueUpdateListener(this);
            translateAnim.addUpdateListener(updateListener);

            // Grow and rotation start together; sweep and translate start when rotation ends, so a
            // segment is two phases back to back. Each segment set is then chained after the
            // previous one.
            AnimatorSet scaleSet = new AnimatorSet();
            android.animation.AnimatorSet.Builder scaleBuilder = scaleSet.play(growAnim);

            scaleBuilder.with(rotationAnim);
            scaleBuilder = scaleSet.play(sweepAnim);
            scaleBuilder.with(translateAnim).after(rotationAnim);

            AnimatorSet.Builder builder = this.animatorSet.play(scaleSet);

            if (set1 != null) {
                builder.after(set1);
            }

            set1 = scaleSet;

            i++;
        }

        // Cancelling an animator calls onAnimationCancel before onAnimationEnd. The flag lets a
        // cancelled cycle end quietly while a finished one starts the next, which keeps mode 2
        // looping.
        class RestartListener extends AnimatorListenerAdapter {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animator_unused) {
                cancelled = true;
                return;
            }

            @Override
            public void onAnimationEnd(final Animator animator_unused) {
                if (!cancelled) {
                    restartAnimation();
                    return;
                }
            }
        }

        this.animatorSet.addListener(new RestartListener());

        this.animatorSet.start();
    }

    /**
     * Nulling marks that no animation is running; onDetachedFromWindow reads this, and
     * restartAnimation then builds a fresh set.
     */
    public void cancelAnimation() {
        if (this.animatorSet == null) {
            return;
        }

        this.animatorSet.cancel();
        this.animatorSet = null;
    }

    public final void updatePaint() {
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getProgress() {
        return this.progress;
    }

    public int getType() {
        return this.progressType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.restartOnAttach) {
            this.restartOnAttach = false;
            this.restartAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Read before cancelAnimation nulls the set; a started animation of either mode leaves it
        // non-null.
        this.restartOnAttach = this.animatorSet != null;
        this.cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progressType = this.progressType;

        if (progressType != PROGRESS_TYPE_CLASSIC) {
            if (progressType != PROGRESS_TYPE_SPINNER) {
                return;
            }

            canvas.drawArc(this.arcBounds, this.startAngle + this.rotation,
                    this.sweepAngle, false, paint);
            return;
        }

        // Example: progress 0.25 gives a 90 degree arc; with the default startAngle of −90 and no
        // rotation it starts at the top.
        float alpha = this.progress * 360.0F;

        canvas.drawArc(this.arcBounds, this.startAngle + this.rotation,
                alpha, false, paint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec,
                          final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int paddingHorizontal = this.getPaddingLeft() + this.getPaddingRight();
        final int paddingVertical = this.getPaddingTop() + this.getPaddingBottom();
        // Both content sides exclude padding, and the smaller becomes the square side. Example:
        // 200 × 120 with 10 px padding on each side gives 180 and 100, so the view is 120 × 120.
        final int w = this.getMeasuredWidth() - paddingHorizontal;
        final int h = this.getMeasuredHeight() - paddingVertical;

        this.measuredSize = (w < h) ? w : h;

        this.setMeasuredDimension(this.measuredSize + paddingHorizontal,
                this.measuredSize + paddingVertical);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        if (w < h) {
            this.measuredSize = w;
        } else {
            this.measuredSize = h;
        }

        RectF rectF = this.arcBounds;
        int floatLeft = this.getPaddingLeft();
        int floatTop = this.getPaddingTop();
        int i = this.strokeWidth;
        // Here w and h include padding, unlike in onMeasure. The rectangle is inset by padding
        // plus one strokeWidth: size 120, padding 10 and stroke 4 give (14, 14, 106, 106).
        float floatRight = this.measuredSize - floatLeft - i;

        rectF.set(floatLeft + i, floatTop + i, floatRight,
                (this.measuredSize - floatTop) - i);
    }

    /**
     * updatePaint does not invalidate, so the new color shows on the next redraw.
     */
    public void setColor(final int color) {
        this.color = color;
        this.updatePaint();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * A running progress animation is cancelled first so two never write progress. Each frame goes
     * through setProgress, which invalidates. Runs 320 ms from the current progress.
     */
    public void setProgressAnimation(final float value) {
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }

        this.progressAnimator = ObjectAnimator.ofFloat(this, "progress",
            this.progress, value);
        this.progressAnimator.setDuration(320L);
        this.progressAnimator.start();
    }

    /**
     * The same type returns early and keeps the running animation; otherwise the old one is
     * stopped and the new mode's animation started.
     */
    public void setProgressType(final int type) {
        if (this.progressType == type) {
            return;
        }

        this.progressType = type;
        this.updatePaint();
        this.cancelAnimation();
        this.restartAnimation();
    }

    /**
     * Sets the stroke width, not the view size; arcBounds keeps its old inset until the next
     * onSizeChanged.
     */
    public void setSize(final int size) {
        this.strokeWidth = size;
        this.updatePaint();
    }

    @Override
    public void setVisibility(int value) {
        this.getVisibility();
        super.setVisibility(value);
    }
}
