/*
 * Shows progress as a white arc turning inside a scrim-colored disc. The drawable level (0 to
 * 10000) sets the target arc length, and onLevelChange animates sweep toward it through
 * ProgressUpdateListener. setBounds centers both circles and starts an endless 1.8-second rotation
 * fed through SpinUpdateListener. Once the level reaches 9990, stopAll runs shortly afterwards.
 * The paints are static and shared by all instances; each instance owns its own geometry and
 * animators.
 */
package app.drawables;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.tellaria.Application;

import app.core.AppUtils;
import app.core.Dimens;
import app.controller.ThemeManager;

public class SpinnerDrawable extends Drawable{
	public static final int strokeWidth = Dimens.SMALL;
	public static final int strokeInset = Dimens.STROKE_INSET;
	public static final int diameter = Dimens.DIAMETER;
	/**
	 * The arc's circle is narrower than the disc by strokeWidth + strokeInset. The stroke is
	 * centered on the arc, so it ends strokeInset/2 inside the disc edge.
	 */
	public static final int innerDiameter = diameter - (strokeWidth+strokeInset);
	public static final Paint fillPaint = new Paint(1);
	public static final Paint strokePaint = new Paint(1);
	/**
	 * A random value from 0.9 up to 0.96 that caps the drawn sweep, so the arc never closes into a
	 * full ring. Each instance gets a slightly different cap.
	 */
	public final float speedJitter;
	public final RectF circleBounds;
	public final RectF arcBounds;
	public final ValueAnimator spinAnimator;
	public float sweep; // fraction of the full circle, 0.1 to 1
	public ValueAnimator sweepAnimator;
	public float startAngle;
	public float rotation; // current rotation in degrees


	static {
			fillPaint.setColor(ThemeManager.scrimColor);
			strokePaint.setColor(Color.WHITE);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth((float) strokeWidth);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public SpinnerDrawable() {
		this.speedJitter = AppUtils.random.nextFloat() * 0.060000002F + 0.9F;
		this.circleBounds = new RectF();
		this.arcBounds = new RectF();
		this.spinAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 360.0F});
		this.sweep = 0.1F;
		this.sweepAnimator = null;
		// -90 degrees puts the arc's start at the top of the circle, because the platform's 0
		// degrees is at 3 o'clock and angles grow clockwise.
		this.startAngle = -90.0F;
		this.rotation = 0.0F;
	}

	/**
	 * Cancelling the running animator first means each new target animates from the sweep
	 * currently shown, not from the previous target. Each step runs for 220 ms.
	 */
	public void animateSweep(float to) {
		if (this.sweepAnimator != null) {
			this.sweepAnimator.cancel();
			this.sweepAnimator = null;
		}
		this.sweepAnimator = ValueAnimator.ofFloat(this.sweep, to);
		this.sweepAnimator.addUpdateListener(new ProgressUpdateListener(this));
		this.sweepAnimator.setDuration(220L);
		this.sweepAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				SpinnerDrawable.this.sweepAnimator.removeAllUpdateListeners();
			}
		});
		this.sweepAnimator.start();

	}

	public void startSpin() {
		// setBounds calls this on every bounds change; the guard keeps a running spin from
		// collecting duplicate listeners.
		if (!this.spinAnimator.isStarted() && !this.spinAnimator.isRunning()) {
			this.spinAnimator.setDuration(1800L);
			this.spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
			this.spinAnimator.setInterpolator(new LinearInterpolator());
			this.spinAnimator.addUpdateListener(new SpinUpdateListener(this));
			this.spinAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The listeners are dropped when the spin ends or is cancelled; a later
					// startSpin adds fresh ones.
					SpinnerDrawable.this.spinAnimator.removeAllUpdateListeners();
				}
			});
			this.spinAnimator.start();
		}
	}

	/**
	 * Cancels both animators, so the arc stays at its current length and angle.
	 */
	public void stopAll() {
		if (this.sweepAnimator != null) {
			this.sweepAnimator.cancel();
			this.sweepAnimator = null;
		}
		this.spinAnimator.cancel();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(this.circleBounds, fillPaint);
		// For example, sweep 0.5 and rotation 90 draw a 180-degree arc starting at 3 o'clock. With
		// sweep 1 and speedJitter 0.93, the arc spans 334.8 degrees.
		canvas.drawArc(this.arcBounds, this.startAngle + this.rotation, Math.min(this.speedJitter, this.sweep) * 360.0F, false, strokePaint);
	}

	@Override
	public boolean onLevelChange(int level) {
		// setLevel has already stored the new level when this runs, so getLevel returns it. For
		// example, level 5000 gives 0.5, and level 0 is clamped up to 0.1.
		this.animateSweep(Math.min(1.0F, Math.max(0.1F, (float) this.getLevel() / 10000.0F)));
		if (level >= 9990) {
			// Application.postDelayed is asked to run stopAll about 140 ms later.
			Application.postDelayed(this::stopAll, 140L);
		}

		// Returning true reports that the drawable's look has changed.
		return true;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Centering uses the width and height only, so the circles are placed relative to the
		// canvas origin rather than bounds.left and bounds.top. For example, a 100×100 bounds with
		// diameter 40 gives the disc (30,30)-(70,70).
		this.circleBounds.left = this.getBounds().width() / 2.0f - (float)diameter / 2.0F;
		this.circleBounds.top = this.getBounds().height() / 2.0F - (float)diameter / 2.0F;
		this.circleBounds.right = this.circleBounds.left + (float)diameter;
		this.circleBounds.bottom = this.circleBounds.top + (float)diameter;
		this.arcBounds.left = this.getBounds().width() / 2.0F - (float)innerDiameter / 2.0F;
		this.arcBounds.top = this.getBounds().height() / 2.0F - (float)innerDiameter / 2.0F;
		this.arcBounds.right = this.arcBounds.left + (float)innerDiameter;
		this.arcBounds.bottom = this.arcBounds.top + (float)innerDiameter;
		int offset = 0;
		this.circleBounds.left += (float)offset;
		this.circleBounds.right += (float)offset;
		this.arcBounds.left += (float)offset;
		this.arcBounds.right += (float)offset;
		this.invalidateSelf();
		// Repeated setBounds calls leave an already running spin untouched, because startSpin
		// checks first.
		this.startSpin();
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
}
