package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.controller.ThemeManager;

/**
 * A screen's header strip: a band in the theme's surface colour with a divider line at its
 * bottom. The paints are shared; refresh recolors every instance after a theme change.
 */
public class HeaderView extends View {
    public static final Paint backgroundPaint = new Paint();
    public static final Paint dividerPaint = new Paint();

    public HeaderView(Context context) {
        super(context);
    }

    public static void refresh() {
        backgroundPaint.setColor(ThemeManager.getInstance().surface);
        dividerPaint.setColor(ThemeManager.getInstance().borderColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
    }
}
