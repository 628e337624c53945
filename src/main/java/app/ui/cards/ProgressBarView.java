/*
 * Draws a rounded track plus a filled bar that runs from the left edge to the end of the current
 * step, scaled by a progress fraction. The measured width is split evenly across total steps.
 */
package app.ui.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.controller.ThemeManager;

public class ProgressBarView extends OutlineView {

    public final Paint fillPaint;
    public final Paint trackPaint;
    public int total;
    public int index;
    public int stepWidth;
    public float progress;

    public ProgressBarView(Context context) {
        super(context);
        total = 0;
        index = 0;
        stepWidth = 0;
        progress = 0;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ThemeManager.getInstance().surface);
        trackPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().surface, 0.1f));
    }

    @SuppressLint("MissingSuperCall")
    @Override public void draw(Canvas canvas) {
        // The corner radii equal the height, which gives pill-shaped ends. super.draw is not
        // called, so only these two bars are painted.
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), getMeasuredHeight(), getMeasuredHeight(), trackPaint);
        // index is 1-based. Width 300 and total 3 give a stepWidth of 100, so setStep(2) fills
        // from 0 to 200.
        float start = (float) (index * stepWidth) - stepWidth;
        float end = start + stepWidth * progress;
        canvas.drawRoundRect(0, 0, end, getMeasuredHeight(), getMeasuredHeight(), getMeasuredHeight(), fillPaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() != 0 && total != 0) {
            // Integer division leaves remainder pixels unfilled at the right end. For example, a
            // width of 310 with total 3 gives a stepWidth of 103.
            stepWidth = getMeasuredWidth() / total;
        }
    }

    /**
     * total must be non-zero once the view has a width, because the measured width is divided by
     * it.
     */
    public void setMax(int _total) {
        this.total = _total;
        if (getMeasuredWidth() != 0) {
            stepWidth = getMeasuredWidth() / total;
        }
        invalidate();
    }

    public void setStep(int _index) {
        this.index = _index;
        this.progress = 1f; // Start full
        invalidate();
    }
}
