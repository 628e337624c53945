package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * A list's section title: one line of text at the start. The paint is shared, so a theme change
 * recolors every instance.
 */
public class ListHeaderView extends View {
    public static final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public String title = "";

    public ListHeaderView(Context context) {
        super(context);
        paint.setTextSize(Dimens.dp(14));
        paint.setTypeface(ThemeManager.getInstance().boldFont);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Dimens.dp(40));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(title, Dimens.dp(16), (getHeight() - fm.ascent - fm.descent) / 2f, paint);
    }
}
