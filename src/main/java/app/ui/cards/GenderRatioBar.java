/*
 * Draws a fixed-height bar split into two colored segments by the ratio of two counts, with a
 * caption for each count laid over it. When both counts are zero it shows a plain bar with a
 * loading caption instead. Paints and sizes are static and shared by every instance. updateLayouts
 * rebuilds the three captions and the split point from the measured width, and onMeasure calls it
 * so they follow size changes. splitX and the captions only change inside updateLayouts, so after
 * setting maleCount or femaleCount a caller has to call it again before the bar reflects them.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tellaria.Application;
import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.layout.LayoutFactory;
import app.util.Helpers;

public class GenderRatioBar extends RoundedView {
    public static final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint maleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint femaleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint emptyBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Read once at class load; onMeasure forces exactly this height whatever the parent asks for.
     */
    public static int barHeight = Dimens.barHeight;
    public static float barRadius = Dimens.cornerRadius;

    static {
        maleBarPaint.setColor(ThemeManager.colorForMode(1));
        femaleBarPaint.setColor(ThemeManager.colorForMode(2));
        emptyBarPaint.setColor(ThemeManager.colorForMode(3));

        // One label color, chosen to be readable against the male segment, is used for every
        // caption, including those drawn over the female segment and the empty bar.
        labelPaint.setColor(ThemeManager.getReadableTextColor(maleBarPaint.getColor()));
        labelPaint.setTypeface(ThemeManager.getInstance().boldFont);
        labelPaint.setTextSize(Dimens.textSize);
    }

    public StaticLayout maleLayout;
    public StaticLayout femaleLayout;
    public StaticLayout loadingLayout;

    public int maleCount = 0;
    public int femaleCount = 0;
    /**
     * X coordinate in pixels where the female segment ends and the male segment begins.
     */
    public float splitX = 0f;

    public GenderRatioBar(Context context) {
        super(context);

        setRadius(barRadius);
    }

    public final void updateLayouts() {
        if(getMeasuredWidth() == 0) {
            // View#getMeasuredWidth not complete yet, wait before continuing
            return;
        }

        // Three spaces on each side keep the right-aligned male caption and the left-aligned
        // female caption inset from the bar's ends.
        final CharSequence maleCaption = Helpers.newBuilderWith("   ")
                .append(AppUtils.formatCount(maleCount, R.string.man1, R.string.man2, R.string.man5))
                .append("   ")
                .toString();

        // Both captions span the full width; only their alignment puts the male count on the right
        // and the female count on the left.
        maleLayout = LayoutFactory.createLayout(maleCaption,
                getMeasuredWidth(), labelPaint, Layout.Alignment.ALIGN_OPPOSITE);

        final CharSequence femaleCaption = Helpers.newBuilderWith("   ")
                .append(AppUtils.formatCount(femaleCount, R.string.woman1, R.string.woman2, R.string.woman5))
                .append("   ")
                .toString();

        femaleLayout = LayoutFactory.createLayout(femaleCaption,
                getMeasuredWidth(), labelPaint, Layout.Alignment.ALIGN_NORMAL);

        loadingLayout = LayoutFactory.createLayout(Application.context.getString(R.string.loading),
                getMeasuredWidth(), labelPaint, Layout.Alignment.ALIGN_CENTER);

        // Female share of the total times the width: 3 women and 1 man on a 400 px bar give 400 *
        // 0.75 = 300, so female fills 0..300 and male 300..400. With both counts zero onDraw takes
        // the empty branch and never reads splitX.
        splitX = getMeasuredWidth()
                * (femaleCount / (float) (maleCount + femaleCount));

        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, height is pinned to barHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));

        updateLayouts();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Captions can still be null here if the view has not been measured yet, so each draw is
        // guarded.
        if(maleCount == 0 && femaleCount == 0) {
            // Empty
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), emptyBarPaint);

            if(loadingLayout != null) {
                canvas.save();
                // Centers the caption vertically in the bar, lifted by the shared baseline offset.
                canvas.translate(0, barHeight / 2f - loadingLayout.getHeight() / 2f - Dimens.textBaselineOffset);
                loadingLayout.draw(canvas);
                canvas.restore();
            }
        } else {
            canvas.drawRect(0, 0, splitX, barHeight, femaleBarPaint);
            canvas.drawRect(splitX, 0, getMeasuredWidth(), barHeight, maleBarPaint);

            if(femaleLayout != null) {
                canvas.save();
                canvas.translate(0, barHeight / 2f - femaleLayout.getHeight() / 2f - Dimens.textBaselineOffset);
                femaleLayout.draw(canvas);
                canvas.restore();
            }

            if(maleLayout != null) {
                canvas.save();
                canvas.translate(0, barHeight / 2f - maleLayout.getHeight() / 2f - Dimens.textBaselineOffset);
                maleLayout.draw(canvas);
                canvas.restore();
            }
        }
    }
}
