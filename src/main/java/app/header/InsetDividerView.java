/*
 * Draws a line in the border color at the vertical middle of the view, inset from each side. The
 * height comes from the parent's layout.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.controller.ThemeManager;

/**
 * A hairline centred in the view's height, inset by the given margin from both sides.
 */
public class InsetDividerView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int inset;

    public InsetDividerView(Context context, int inset) {
        super(context);
        this.inset = inset;
        paint.setColor(ThemeManager.getInstance().borderColor);
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Padding plays no part here; only inset shortens the line, equally at both ends.
        canvas.drawLine(inset, y, getWidth() - inset, y, paint);
    }
}
