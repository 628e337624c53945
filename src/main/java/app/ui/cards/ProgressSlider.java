/*
 * Horizontal slider that draws a track, a filled part and a round thumb, and keeps progress within
 * 0..1 as the user touches it. onTouchEvent enlarges the thumb on press and shrinks it on release
 * or cancel. It reports start, change and stop to the optional SliderListener.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.controller.ThemeManager;
import app.core.Dimens;

public class ProgressSlider extends BaseView {

    public final static float TRACK_HALF_HEIGHT = Dimens.gap;
    public final static float DEFAULT_MIN_RADIUS = Dimens.spacing;
    public final static float DEFAULT_MAX_RADIUS = Dimens.thumbRadius;

    public SliderListener callback;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float progress = 0.0F;

    // This sets the size of the thumb.
    public float minRadius;
    public float maxRadius;
    /**
     * Current thumb radius, switched between minRadius and maxRadius by touch; it also narrows the
     * fill width.
     */
    public float thumbRadius;

    public ProgressSlider(final Context context) {
        super(context);

        minRadius = DEFAULT_MIN_RADIUS;
        maxRadius = DEFAULT_MAX_RADIUS;
        thumbRadius = minRadius;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        float yCenter = getMeasuredHeight() / 2.0F;

        canvas.drawRoundRect(0, yCenter - TRACK_HALF_HEIGHT, getMeasuredWidth(), yCenter + TRACK_HALF_HEIGHT, Dimens.cornerRadius, Dimens.cornerRadius, trackPaint);

        // Subtracting the thumb diameter keeps the thumb inside the view: a width of 500, a
        // thumbRadius of 20 and a progress of 0.5 give 230, so the thumb spans 230 to 270.
        float segmentWidth = (getMeasuredWidth() - thumbRadius * 2) * progress;

        canvas.drawRoundRect(0, yCenter - TRACK_HALF_HEIGHT, segmentWidth, yCenter + TRACK_HALF_HEIGHT, Dimens.cornerRadius, Dimens.cornerRadius, fillPaint);
        canvas.drawOval(segmentWidth, yCenter - thumbRadius, segmentWidth + thumbRadius * 2, yCenter + thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;

        // Stops a scrolling parent from taking over the drag once this view has the touch.
        getParent().requestDisallowInterceptTouchEvent(result);

        // Progress is updated before the switch, so every callback sees the new value. Touches
        // outside the view are clamped: x = -10 gives 0, and x = 600 on a 500-wide view gives 1.
        progress = Math.min(1, Math.max(0, event.getX() / getMeasuredWidth()));

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                thumbRadius = minRadius;

                if (callback != null) {
                    callback.onStopTracking();
                }

                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                thumbRadius = maxRadius;

                if (callback != null) {
                    callback.onStartTracking();
                }

                invalidate();
                break;

            // Any other action, such as a move, reports a change and redraws.
            default:
                if (callback != null) {
                    callback.onProgressChanged();
                }

                invalidate();
                break;
        }

        return result;
    }

    public void setCallback(final SliderListener callback) {
        this.callback = callback;
    }

    public void setProgress(final float p) {
        // Clamped like touch input, but no callback fires for changes made in code.
        progress = Math.min(1, Math.max(0, p));
        invalidate();
    }

    public void setTheme(final int color) {
        // The track uses the color at 40% alpha. There is no invalidate here, so the new colors
        // show on the next draw.
        trackPaint.setColor(ThemeManager.withAlpha(color, 0.4F));
        fillPaint.setColor(color);
        thumbPaint.setColor(color);
    }

    public interface SliderListener {
        void onStopTracking();
        void onProgressChanged();
        void onStartTracking();
    }
}
