/*
 * Draws a horizontal line in the theme's border color at the vertical middle of a band, between
 * the left and right padding. The band's height is fixed when the view is built.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.controller.ThemeManager;

/**
 * A hairline across the full width, centred in a band of the given height.
 */
public class DividerView extends View {

    public final Paint paint = new Paint();
    public final int bandHeight;

    public DividerView(Context context, int height) {
        super(context);
        this.bandHeight = height;
        paint.setColor(ThemeManager.getInstance().borderColor);
        // One density-independent pixel wide, but never thinner than one physical pixel.
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the band is always bandHeight tall and as wide as the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), bandHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
    }
}
