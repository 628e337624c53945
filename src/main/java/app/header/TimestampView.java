/*
 * Draws one line of text centred in the view. setUserId builds that text and requests a redraw,
 * while onMeasure and onDraw read the static paint that every instance shares.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import com.tellaria.R;

import app.controller.ThemeManager;

/**
 * One centred line "User ID: n". The paint is shared, so a theme change recolors every instance.
 */
public class TimestampView extends View {

    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public String text = "";

    public TimestampView(Context context) {
        super(context);
        // The paint is static, so each new instance reapplies these settings for all instances.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        textPaint.setTypeface(ThemeManager.getInstance().regularFont);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUserId(long id) {
        text = getContext().getString(R.string.user_id) + ": " + id;
        setContentDescription(text);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int pad = Math.round(getResources().getDisplayMetrics().density * 12);
        // Height is the font's height plus 12dp above and below. At density 2 with ascent -28 and
        // descent 7, that is 35 + 48 = 83 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) Math.ceil(fm.descent - fm.ascent) + pad * 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the glyphs' middle meets the view's middle. With a height of 83, y
        // = 41.5 - (-21 / 2) = 52.
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
