/*
 * Draws a row of rounded segments, one per page, over a vertical gradient that fades from
 * translucent black to transparent. The segment at index is drawn white over a translucent track.
 * setCount divides the measured width among the segments and, if the view is not measured yet,
 * re-runs itself once it is. setIndex only changes which segment is highlighted. Nothing is drawn
 * for one page or none.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.core.AppUtils;
import app.core.Dimens;
import app.controller.ThemeManager;

public class PageIndicatorView extends RoundedView {
    public static final float cornerRadius = Dimens.smallSize;

    public static final float dotWidth = Dimens.spacing;
    public static final float dotTop = Dimens.spacing;
    public static final int dotHeight = Dimens.smallSize;

    public static final int viewHeight = Dimens.indicatorHeight;

    public static final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Runs from 40% black at the top to fully transparent at the view's height.
     */
    public static final LinearGradient dotGradient = new LinearGradient(
            0, 0, 0, viewHeight, ThemeManager.withAlpha(Color.BLACK, 0.4f),
            0, Shader.TileMode.MIRROR);

    static {
        trackPaint.setColor(ThemeManager.withAlpha(Color.BLACK, 0.2f));
        selectedPaint.setColor(Color.WHITE);
        backgroundPaint.setShader(dotGradient);
    }

    public int count = 0;
    public int index = 0;
    public float dotSpacing = 0f;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public void setCount(int count) {
        if(this.getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> setCount(count));
            return;
        }
        this.count = count;
        // Each segment's length is width / count minus dotWidth; for example width 300, count 3
        // and dotWidth 8 give 92.
        this.dotSpacing = (this.getMeasuredWidth() / (float) count) - dotWidth;

        invalidate();
    }

    public void setIndex(int index) {
        // Not range-checked; an index outside 0..count-1 highlights no segment, because the draw
        // loop never matches it.
        this.index = index;

        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed to viewHeight; width follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(count <= 1) {
            return;
        }

        canvas.drawPaint(backgroundPaint);

        // The translate and the restore below use the same condition, so save and restore stay
        // paired.
        if (getPaddingLeft() != 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), 0);
        }

        // Segments start at 1.5 dotWidth and are separated by half a dotWidth; continuing the
        // example, they start at 12, 108 and 204, and the last ends at 296.
        float left = dotWidth + (dotWidth / 2);
        for(int i = 0; i < count; i++) {
            canvas.drawRoundRect(left, dotTop, left + dotSpacing, dotTop + dotHeight,
                    cornerRadius, cornerRadius, trackPaint);

            // The selected segment is painted over its own track segment.
            if(i == index) {
                canvas.drawRoundRect(left, dotTop, left + dotSpacing, dotTop + dotHeight,
                        cornerRadius, cornerRadius, selectedPaint);
            }

            left += (dotWidth / 2) + dotSpacing;
        }

        if (getPaddingLeft() != 0) {
            canvas.restore();
        }
    }
}
