package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * Fills the status bar's height with the theme's surface colour. The paint is shared; refresh
 * recolors every instance after a theme change.
 */
public class StatusBarView extends View {
    public static final Paint paint = new Paint();

    public StatusBarView(Context context) {
        super(context);
    }

    public static void refresh() {
        paint.setColor(ThemeManager.getInstance().surface);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Dimens.statusBarHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
