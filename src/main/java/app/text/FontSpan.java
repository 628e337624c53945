package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.tellaria.Application;

/** Draws its text in the app font the resource id names (R.font.*); the default font if it can't load. */
public class FontSpan extends MetricAffectingSpan {
    public final int fontRes;
    private Typeface typeface;

    public FontSpan(int fontRes) {
        this.fontRes = fontRes;
    }

    private Typeface typeface() {
        if (typeface == null) {
            try {
                typeface = Application.context.getResources().getFont(fontRes);
            } catch (Throwable e) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface());
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface());
    }
}
