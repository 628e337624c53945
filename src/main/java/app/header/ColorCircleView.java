package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * A color swatch of the avatar editor: a filled circle in colorPaint inside a wider ring in
 * selectionPaint. AvatarOptionAdapter sets both paints; a selection color of 0 hides the ring.
 * The cell is square, as wide as its grid column.
 */
public class ColorCircleView extends View {
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int ringWidth = Dimens.dp(4);

    public ColorCircleView(Context context) {
        super(context);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - Dimens.dp(2);
        if (selectionPaint.getColor() != 0) {
            canvas.drawCircle(cx, cy, outer, selectionPaint);
        }
        canvas.drawCircle(cx, cy, Math.max(0, outer - ringWidth), colorPaint);
    }
}
