package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Keeps an empty place in a line of text for a badge that the row draws over it: the character it
 * covers takes marginStart + width + marginEnd pixels and draws nothing, and the line is at least
 * height tall.
 */
public class BadgeSpan extends ReplacementSpan {
    public final int marginStart;
    public final int height;
    public final int width;
    public final int marginEnd;

    public BadgeSpan(int marginStart, int height, int width, int marginEnd) {
        this.marginStart = marginStart;
        this.height = height;
        this.width = width;
        this.marginEnd = marginEnd;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null && height > 0) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            int extra = height - (metrics.descent - metrics.ascent);
            fm.ascent = metrics.ascent - Math.max(0, extra) / 2;
            fm.descent = metrics.descent + Math.max(0, extra) - Math.max(0, extra) / 2;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return marginStart + width + marginEnd;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The badge itself is drawn by the row, over the place kept here.
    }
}
