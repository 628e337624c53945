/*
 * onDraw strokes two circles of the same size: a translucent white track, then a white arc whose
 * sweep is progress times 360 degrees. setProgress is the only input, and it redraws only when the
 * clamped value changes.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.core.Dimens;

/**
 * A ring drawn along the view's edge, filled clockwise from the top by the progress (0 to 1) over a
 * faint full track, as a playback position over a video card.
 */
public class ProgressRingView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public float progress = 0f;

    public ProgressRingView(Context context) {
        super(context);
        float stroke = Dimens.dp(3);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x40FFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.WHITE);
    }

    /** Values outside 0..1 are clamped. */
    public void setProgress(float progress) {
        float value = Math.max(0f, Math.min(1f, progress));
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is the largest centred square, inset by half the stroke so the stroke stays
        // inside the view. Example: 100 by 80 px with a 6 px stroke gives an oval from 13,3 to
        // 87,77.
        float half = ringPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, trackPaint);
        if (progress > 0f) {
            // The arc starts at −90 degrees, the top, and sweeps clockwise, so a progress of 0.25
            // ends at the right.
            canvas.drawArc(oval, -90f, 360f * progress, false, ringPaint);
        }
    }
}
